/*
 * Backs every IPreferencesManager value with one private SharedPreferences file: strings, ints and
 * a boolean are stored directly, and the user as Gson JSON. Writes use apply, so memory updates at
 * once and the disk copy later. initialize must run first, since every accessor goes through
 * prefs.
 */
package com.galmevio.shifu.data.preference.impl

import android.content.Context
import android.content.SharedPreferences
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.model.shifu.User
import com.google.gson.Gson
import java.util.UUID

/**
 * IPreferencesManager on SharedPreferences; App initializes it before anything reads it.
 */
class PreferencesManager private constructor() : IPreferencesManager {

    /**
     * Touching any property before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    fun initialize(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * A missing key reads as the empty string.
     */
    private fun string(key: String) = prefs.getString(key, "")!!

    private fun put(key: String, value: String) = prefs.edit().putString(key, value).apply()

    override var userNumber: String
        get() = string(KEY_USER_NUMBER)
        set(value) = put(KEY_USER_NUMBER, value)

    override var userIdIiko: String
        get() = string(KEY_USER_ID_IIKO)
        set(value) = put(KEY_USER_ID_IIKO, value)

    override var userCityName: String
        get() = string(KEY_USER_CITY_NAME)
        set(value) = put(KEY_USER_CITY_NAME, value)

    /**
     * A missing key gives null. Setting null stores the JSON text null, which also reads back as
     * null.
     */
    override var user: User?
        get() = prefs.getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) }
        set(value) = put(KEY_USER, Gson().toJson(value))

    /**
     * Unset int preferences, this one and orderLimit, read as 0.
     */
    override var discountPercent: Int
        get() = prefs.getInt(KEY_DISCOUNT_PERCENT, 0)
        set(value) = prefs.edit().putInt(KEY_DISCOUNT_PERCENT, value).apply()

    override var orderLimit: Int
        get() = prefs.getInt(KEY_ORDER_LIMIT, 0)
        set(value) = prefs.edit().putInt(KEY_ORDER_LIMIT, value).apply()

    /**
     * A fresh install reads true until false is stored.
     */
    override var isFirstInit: Boolean
        get() = prefs.getBoolean(KEY_FIRST_INIT, true)
        set(value) = prefs.edit().putBoolean(KEY_FIRST_INIT, value).apply()

    /**
     * An empty or missing id is replaced by a random UUID, which is saved and returned; later
     * reads return that saved value.
     */
    override val instanceId: String
        get() = string(KEY_INSTANCE_ID).ifEmpty { UUID.randomUUID().toString().also { put(KEY_INSTANCE_ID, it) } }

    override var telegramLogFromInstance: String
        get() = string(KEY_TELEGRAM_LOG_FROM_INSTANCE)
        set(value) = put(KEY_TELEGRAM_LOG_FROM_INSTANCE, value)

    /** The numeric id of the stored user, 0 when there is none. */
    override fun getUserId(): Int = user?.id?.toIntOrNull() ?: 0

    companion object {
        private const val PREFS_NAME = "shifu_preferences"
        private const val KEY_USER_NUMBER = "userNumber"
        private const val KEY_USER_ID_IIKO = "userIdIiko"
        private const val KEY_USER_CITY_NAME = "userCityName"
        private const val KEY_USER = "user"
        private const val KEY_DISCOUNT_PERCENT = "discountPercent"
        private const val KEY_ORDER_LIMIT = "orderLimit"
        private const val KEY_FIRST_INIT = "firstInit"
        private const val KEY_INSTANCE_ID = "instanceId"
        private const val KEY_TELEGRAM_LOG_FROM_INSTANCE = "telegramLogFromInstance"

        /**
         * Made eagerly with the companion. KodeinX binds this same object, so the container and
         * getInstance callers share state.
         */
        private val instance = PreferencesManager()

        @JvmStatic
        fun getInstance(): PreferencesManager = instance
    }
}
