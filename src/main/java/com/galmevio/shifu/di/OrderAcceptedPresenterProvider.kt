/*
 * Supplies a fresh OrderAcceptedPresenter whenever Kodein invokes it, pulling the preferences
 * manager and the basket use case from the container, so a missing binding for either means no
 * presenter is built.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.OrderAcceptedPresenter

object OrderAcceptedPresenterProvider : (NoArgBindingKodein) -> OrderAcceptedPresenter {
    override fun invoke(k: NoArgBindingKodein): OrderAcceptedPresenter
            = OrderAcceptedPresenter(k.instance<IPreferencesManager>(), k.instance<BasketUseCase>())
}
