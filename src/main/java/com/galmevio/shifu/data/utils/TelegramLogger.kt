package com.galmevio.shifu.data.utils

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.BuildConfig
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class TelegramLogger {

    private val pref: IPreferencesManager = KodeinX.kodein.instance()

    private var logIdentifier: String? = null
    private val telegramChatId = "-1001466790064"
    private val telegramToken = "TELEGRAM_BOT_TOKEN"
    private val telegramChatIdForInstance = "-468215453"

    private var telegramSubject: PublishSubject<String> = PublishSubject.create()
    private var instanceLogger: PublishSubject<String> = PublishSubject.create()
    private var logFromInstance: Boolean? = null // Whether logs also go to the instance chat

    private val constants: Constants = KodeinX.kodein.instance()

    val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            forceLog(message)
        }
    }).apply {
        level = HttpLoggingInterceptor.Level.BODY
    }

    fun forceLog(message: String) {
        sendMessageToTelegram(message)
    }

    fun log(message: String) {
        if (constants.settings.sendTelegramLog) {
            sendMessageToTelegram(message)
        }
    }

    private fun sendMessageToTelegram(message: String) {
        sendMessageToTelegram(telegramSubject, message)
        if (logFromInstance == null) {
            logFromInstance = pref.instanceId == pref.telegramLogFromInstance
        }

        if (logFromInstance == true) {
            sendMessageToTelegram(instanceLogger, message)
        }
    }

    private fun sendMessageToTelegram(subject: PublishSubject<String>, message: String) {
        if (logIdentifier == null) {
            logIdentifier =
                "Android " + BuildConfig.VERSION_NAME + " " + pref.userNumber + "\n" + BuildConfig.APPLICATION_ID + "\n" + pref.instanceId + "\n\n"
        }

        var messageValue = message
        if (!message.startsWith(logIdentifier!!)) {
            messageValue = logIdentifier + messageValue
        }
        // Sent in chunks of at most 4000 characters, each starting with the identifier
        while (messageValue.length > logIdentifier!!.length) {
            val part = messageValue.substring(0, if(messageValue.length > 4000) 4000 else messageValue.length)
            subject.onNext(part)
            messageValue = logIdentifier + messageValue.substring(part.length, messageValue.length)
        }
    }

    init {
        val interceptor =
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
            }

        val okhttpClient = OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(interceptor)
            .build()

        val telegramSubscriber = TelegramSubscriber(okhttpClient)
        telegramSubscriber(
            messageSubject = telegramSubject,
            telegramToken = telegramToken,
            telegramChatId = telegramChatId
        )

        telegramSubscriber(
            messageSubject = instanceLogger,
            telegramToken = telegramToken,
            telegramChatId = telegramChatIdForInstance
        )
    }

}
