/*
 * Creates a ProductDetailsPresenter per invocation, resolving the basket use case, preferences
 * manager and wish-list database from the Kodein container passed in.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.ProductDetailsPresenter

object ProductDetailsPresenterProvider : (NoArgBindingKodein) -> ProductDetailsPresenter {
    /**
     * WishListDataBase is requested by its concrete class, so the container must bind that exact
     * type.
     */
    override fun invoke(k: NoArgBindingKodein): ProductDetailsPresenter
            = ProductDetailsPresenter(k.instance<BasketUseCase>(), k.instance<IPreferencesManager>(), k.instance<WishListDataBase>())
}
