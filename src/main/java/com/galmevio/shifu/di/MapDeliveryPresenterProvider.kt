/*
 * Builds a MapDeliveryPresenter from two container bindings, the delivery database and the
 * IThinkersAPI, which are fetched in constructor order each time Kodein invokes this provider.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.presenter.impl.MapDeliveryPresenter

object MapDeliveryPresenterProvider : (NoArgBindingKodein) -> MapDeliveryPresenter {
    override fun invoke(k: NoArgBindingKodein): MapDeliveryPresenter
            = MapDeliveryPresenter(k.instance<IDatabaseDelivery>(), k.instance<IThinkersAPI>())
}
