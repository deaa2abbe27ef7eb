package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.BonusLevelsPresenter

/**
 * Builds a fresh presenter per call; nothing is resolved from k.
 */
object BonusLevelsPresenterProvider : (NoArgBindingKodein) -> BonusLevelsPresenter {
    override fun invoke(k: NoArgBindingKodein): BonusLevelsPresenter = BonusLevelsPresenter()
}
