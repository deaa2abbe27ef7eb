package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.bindings.NoArgBindingKodein
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.Flowable
import io.reactivex.functions.Function

// Loads the remote settings into the given constants and emits the constants afterwards.
internal class ConstantsSettingsFlow(private val binding: NoArgBindingKodein) : Function<Constants, Flowable<Constants>> {
	/**
	 * doOnNext runs before map, so each emitted Constants already holds the new settings; every
	 * emission overwrites them.
	 */
	override fun apply(constants: Constants): Flowable<Constants> = binding.kodein.Instance(ConstantsSettingsFlowBindingToken1()).settings().doOnNext(ConstantsSettingsConsumer(constants)).map(ConstantsSettingsMapper(constants))
}
