/*
 * Creates a WishListPresenter on each invocation from three container bindings: the preferences
 * manager, the basket use case, and the wish-list database looked up by its concrete class.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.WishListPresenter

object WishListPresenterProvider : (NoArgBindingKodein) -> WishListPresenter {
    override fun invoke(k: NoArgBindingKodein): WishListPresenter
            = WishListPresenter(k.instance<IPreferencesManager>(), k.instance<BasketUseCase>(), k.instance<WishListDataBase>())
}
