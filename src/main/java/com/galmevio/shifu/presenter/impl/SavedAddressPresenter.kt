package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers
import com.galmevio.shifu.data.preference.IPreferencesManager

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class SavedAddressPresenter(
    private val saveAddressDataBase: ISaveAddressDataBase,
    private val preferencesManager: IPreferencesManager,
    private val apiIiko: APIIikoObservers
)
