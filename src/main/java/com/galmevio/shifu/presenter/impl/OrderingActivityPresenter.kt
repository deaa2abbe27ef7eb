package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.APIIikoInterface
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class OrderingActivityPresenter(
    private val basketUseCase: BasketUseCase,
    private val apiIiko: APIIikoInterface,
    private val yandexKassaAPI: IYandexKassaAPI,
    private val preferencesManager: IPreferencesManager,
    private val apiPanda: IApiPanda,
    private val thinkersAPI: IThinkersAPI,
    private val firebaseSettings: IFirebaseSettings,
    private val saveAddressDataBase: ISaveAddressDataBase,
    private val plaziusAPI: IPlaziusAPI,
    private val wayForPay: WayForPayInterface
)
