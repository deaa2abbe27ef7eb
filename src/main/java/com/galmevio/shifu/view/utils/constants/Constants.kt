package com.galmevio.shifu.view.utils.constants

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.firebaseModel.AppSettings
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings

/**
 * The values the app reads, bound in the container as this flavour's FlavorConstants. Tests and
 * the start may change them, the base URLs above all: each server's defaults to the local stub
 * server.
 */
open class Constants {
    /** Which backend identifies users: this flavour identifies them by phone number. */
    var isIiko: Boolean = false
    var isFirebase: Boolean = true
    var isFrontPad: Boolean = false

    var isWishList: Boolean = true
    var isBonuses: Boolean = true
    var isDiscounts: Boolean = false
    var loadRating: Boolean = true
    var blockModifiers: Boolean = false
    var showHiddenGroupModifiers: Boolean = false
    var hiddenModifierGroups: List<String>? = null

    /** Null keeps the device's language. */
    var defaultAppLanguage: String? = null

    var spotId: String = "1"
    var delivery: Double = 0.0
    var deliveryFreeLimit: Double = 0.0

    /** The awards the user holds, which award products are bought with. */
    var awardsCount: Int = 0

    /** The catalogue category whose products the sauce upsell offers. */
    var sousCategoryId: String = "3"

    /** Remote settings, replaced when settings.json loads. */
    var settings: Settings = Settings()
    val app: AppSettings
        get() = settings.appSettings

    var dimPyvaBaseUrl: String = "$STUB_SERVER/dimpyva/"
    var firebaseBaseUrl: String = "$STUB_SERVER/firebase/"
    var telegramBaseUrl: String = "$STUB_SERVER/telegram/"
    var cardPrBaseUrl: String = "$STUB_SERVER/cardpr/"

    private var defaultProducts: List<String> = emptyList()
    private var defaultProductsZero: List<String> = emptyList()

    /** Products that stay in the basket unchecked at amount 1. */
    fun getDefaultProducts(): List<String> = defaultProducts

    /** Products that keep their basket entry at amount 0. */
    fun getDefaultProductsZero(): List<String> = defaultProductsZero

    companion object {
        const val STUB_SERVER = "http://127.0.0.1:8765"

        val instance: Constants
            get() = KodeinX.kodein.instance()
    }
}
