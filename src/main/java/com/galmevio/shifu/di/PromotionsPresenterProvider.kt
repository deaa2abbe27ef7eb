/*
 * Creates a new PromotionsPresenter on each call from the container's preferences manager and
 * basket use case, passed in that order to match the constructor.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.presenter.impl.PromotionsPresenter

object PromotionsPresenterProvider : (NoArgBindingKodein) -> PromotionsPresenter {
    override fun invoke(k: NoArgBindingKodein): PromotionsPresenter
            = PromotionsPresenter(k.instance<IPreferencesManager>(), k.instance<BasketUseCase>())
}
