/*
 * Builds a SettingsFragmentPresenter from three Kodein lookups, passed in token order. A missing
 * binding for any token's type makes resolution fail when the presenter is requested.
 */
package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.presenter.impl.SettingsFragmentPresenter

internal object SettingsPresenterBinding : Function1<NoArgBindingKodein, SettingsFragmentPresenter> {
	override fun invoke(binding: NoArgBindingKodein): SettingsFragmentPresenter = SettingsFragmentPresenter(binding.kodein.Instance(SettingsPresenterBindingToken1()) , binding.kodein.Instance(SettingsPresenterBindingToken2()) , binding.kodein.Instance(SettingsPresenterBindingToken3()))
}
