/*
 * Builds a new BonusLevelPresenter on each call and takes nothing from the Kodein container it
 * receives.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.BonusLevelPresenter

object BonusLevelsPresenterProvider : (NoArgBindingKodein) -> BonusLevelPresenter {
    override fun invoke(k: NoArgBindingKodein): BonusLevelPresenter = BonusLevelPresenter()
}
