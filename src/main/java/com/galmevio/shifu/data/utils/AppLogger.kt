package com.galmevio.shifu.data.utils

import android.util.Log
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.google.gson.Gson

/**
 * Writes to Logcat and hands each line to the Telegram log, the container's singleton, made on
 * first use.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    private val telegramLogger: TelegramLogger
        get() = KodeinX.kodein.instance()

    @JvmStatic
    fun log(message: String) {
        Log.d(TAG, message)
        telegramLogger.log(message)
    }

    @JvmStatic
    fun log(value: Double) {
        log(value.toString())
    }

    @JvmStatic
    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
        telegramLogger.log(Log.getStackTraceString(throwable))
    }

    @JvmStatic
    fun asJson(value: Any?) {
        log(Gson().toJson(value))
    }

    /** Firebase Crashlytics is not served by the registries this build reaches, so the error is logged as by e. */
    @JvmStatic
    fun toCrashlytics(throwable: Throwable) {
        e(throwable)
    }
}
