package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class MapDeliveryPresenter(
    private val databaseDelivery: IDatabaseDelivery,
    private val thinkersAPI: IThinkersAPI
)
