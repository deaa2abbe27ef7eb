/*
 * Builds a SplashLoadingPresenter from nine dependencies resolved through Kodein type tokens,
 * passed in order one to nine.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenter

internal object SplashLoadingPresenterBinding : Function1<NoArgBindingKodein, SplashLoadingPresenter> {
	/**
	 * Tokens 3, 7 and 8 name concrete classes rather than interfaces, so bindings must exist for
	 * those exact types. Token 9 shares its type with the settings tokens used elsewhere.
	 */
	override fun invoke(binding: NoArgBindingKodein): SplashLoadingPresenter = SplashLoadingPresenter(binding.kodein.Instance(SplashLoadingBindingToken1()) , binding.kodein.Instance(SplashLoadingBindingToken2()) , binding.kodein.Instance(SplashLoadingBindingToken3()) , binding.kodein.Instance(SplashLoadingBindingToken4()) , binding.kodein.Instance(SplashLoadingBindingToken5()) , binding.kodein.Instance(SplashLoadingBindingToken6()) , binding.kodein.Instance(SplashLoadingBindingToken7()) , binding.kodein.Instance(SplashLoadingBindingToken8()) , binding.kodein.Instance(SplashLoadingBindingToken9()))
}
