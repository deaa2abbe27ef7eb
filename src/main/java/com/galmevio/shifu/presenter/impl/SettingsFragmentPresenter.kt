package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class SettingsFragmentPresenter(
    private val preferencesManager: IPreferencesManager,
    private val basketDataBase: BasketDataBase,
    private val wishListDataBase: WishListDataBase
)
