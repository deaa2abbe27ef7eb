/*
 * Returns a new ReservationTablePresenter each time without resolving anything from the Kodein
 * argument.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.ReservationTablePresenter

object ReservationTablePresenterProvider : (NoArgBindingKodein) -> ReservationTablePresenter {
    override fun invoke(k: NoArgBindingKodein): ReservationTablePresenter = ReservationTablePresenter()
}
