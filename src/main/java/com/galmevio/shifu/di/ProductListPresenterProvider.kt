/*
 * Assembles a ProductListPresenter from four container bindings: the basket use case, delivery
 * database, preferences manager and wish-list database.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.ProductListPresenter

object ProductListPresenterProvider : (NoArgBindingKodein) -> ProductListPresenter {
    /**
     * The bindings resolve left to right in constructor order on every call, and the wish-list
     * database is looked up by its concrete class.
     */
    override fun invoke(k: NoArgBindingKodein): ProductListPresenter
            = ProductListPresenter(k.instance<BasketUseCase>(), k.instance<IDatabaseDelivery>(), k.instance<IPreferencesManager>(), k.instance<WishListDataBase>())
}
