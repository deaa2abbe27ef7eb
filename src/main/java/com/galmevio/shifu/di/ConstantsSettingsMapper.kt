/*
 * Replaces each Settings item with the Constants given at construction. Placed after
 * ConstantsSettingsConsumer, it passes on the already updated Constants.
 */
package com.galmevio.shifu.di

import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.functions.Function

internal class ConstantsSettingsMapper(private val constants: Constants) : Function<Settings, Constants> {
	override fun apply(settings: Settings): Constants = constants
}
