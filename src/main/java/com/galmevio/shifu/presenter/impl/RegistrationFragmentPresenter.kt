package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.repository.base.IDataRepository

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class RegistrationFragmentPresenter(
    private val preferencesManager: IPreferencesManager,
    private val dataRepository: IDataRepository
)
