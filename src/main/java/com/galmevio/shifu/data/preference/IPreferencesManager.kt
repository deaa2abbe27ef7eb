package com.galmevio.shifu.data.preference

import com.galmevio.shifu.domain.model.shifu.User

/**
 * What the app keeps between launches.
 */
interface IPreferencesManager {
    /** The signed-in user's phone number; empty when nobody is signed in. */
    var userNumber: String
    var userIdIiko: String
    var userCityName: String
    var user: User?
    var discountPercent: Int
    /** Open-app alert state: 0 not yet shown, 1 shown. */
    var orderLimit: Int
    /** True until the first launch has been logged. */
    var isFirstInit: Boolean
    /** This install's id, made on first read. */
    val instanceId: String
    /** The install whose logs also go to the instance chat. */
    var telegramLogFromInstance: String

    fun getUserId(): Int
}
