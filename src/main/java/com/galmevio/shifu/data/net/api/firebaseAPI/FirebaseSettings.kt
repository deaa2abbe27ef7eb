/*
 * Downloads settings.json with a blocking OkHttp GET on the io scheduler and parses it into
 * Settings with Gson. A non-2xx status or an empty body ends the stream with an IOException.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings
import com.galmevio.shifu.view.utils.constants.Constants
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads settings.json through the Firebase database's REST endpoint at Constants' Firebase base
 * URL (the SDK's database client is not used).
 */
open class FirebaseSettings : IFirebaseSettings {

    private val constants: Constants = KodeinX.kodein.instance()

    /**
     * fromCallable waits for a subscriber, so each subscription fetches the file anew.
     */
    override fun settings(): Flowable<Settings> = Flowable.fromCallable {
        val request = Request.Builder().url(constants.firebaseBaseUrl + "settings.json").build()
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("settings.json: HTTP " + response.code())
            // Gson returns null for an empty document, so the elvis turns that into an error
            // rather than a null emission.
            Gson().fromJson(response.body()!!.charStream(), Settings::class.java)
                ?: throw IOException("settings.json is empty")
        }
    }.subscribeOn(Schedulers.io())
}
