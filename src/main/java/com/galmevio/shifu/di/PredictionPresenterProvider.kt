/*
 * Returns a new PredictionPresenter per call and ignores the Kodein argument, since the
 * constructor takes no dependencies.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.PredictionPresenter

object PredictionPresenterProvider : (NoArgBindingKodein) -> PredictionPresenter {
    override fun invoke(k: NoArgBindingKodein): PredictionPresenter = PredictionPresenter()
}
