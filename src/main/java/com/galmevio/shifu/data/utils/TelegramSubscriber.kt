package com.galmevio.shifu.data.utils

import android.util.Log
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Posts each message of a subject to a Telegram chat through the Bot API's sendMessage, at
 * Constants' Telegram base URL, one at a time off the main thread. A failed post is dropped.
 */
class TelegramSubscriber(private val okHttpClient: OkHttpClient) {

    private val constants: Constants = KodeinX.kodein.instance()

    operator fun invoke(
        messageSubject: PublishSubject<String>,
        telegramToken: String,
        telegramChatId: String
    ): Disposable = messageSubject
        .observeOn(Schedulers.io())
        .subscribe { message ->
            val request = Request.Builder()
                .url(constants.telegramBaseUrl + "bot" + telegramToken + "/sendMessage")
                .post(FormBody.Builder().add("chat_id", telegramChatId).add("text", message).build())
                .build()
            try {
                okHttpClient.newCall(request).execute().close()
            } catch (e: Exception) {
                Log.w(TAG, "Telegram message dropped", e)
            }
        }

    companion object {
        private const val TAG = "TelegramSubscriber"
    }
}
