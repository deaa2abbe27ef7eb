/*
 * Builds a RegistrationFragmentPresenter by resolving two dependencies from Kodein, passed in
 * token order to match the presenter's constructor parameters.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.RegistrationFragmentPresenter

internal object RegistrationPresenterBinding : Function1<NoArgBindingKodein, RegistrationFragmentPresenter> {
	override fun invoke(binding: NoArgBindingKodein): RegistrationFragmentPresenter = RegistrationFragmentPresenter(binding.kodein.Instance(RegistrationPresenterBindingToken1()) , binding.kodein.Instance(RegistrationPresenterBindingToken2()))
}
