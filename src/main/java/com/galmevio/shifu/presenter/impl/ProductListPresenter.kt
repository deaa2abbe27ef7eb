package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class ProductListPresenter(
    private val basketUseCase: BasketUseCase,
    private val databaseDelivery: IDatabaseDelivery,
    private val preferencesManager: IPreferencesManager,
    private val wishListDataBase: WishListDataBase
)
