/*
 * Stores each Settings value it receives into the shared Constants; a null value throws instead of
 * clearing the field.
 */
package com.galmevio.shifu.di

import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import com.galmevio.shifu.view.utils.constants.Constants

import io.reactivex.functions.Consumer

internal class ConstantsSettingsConsumer(private val constants: Constants) : Consumer<Settings> {
	override fun accept(settings: Settings?) {
		constants.settings = settings!!
	}
}
