/*
 * Builds a Retrofit proxy of IDimPyvaApi whose calls return RxJava2 Singles with Gson-parsed
 * bodies.
 */
package com.galmevio.shifu.data.net.dimpyva

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the DimPyva API on OkHttp at Constants' DimPyva base URL.
 */
class DimPyvaClient {
    fun build(): IDimPyvaApi {
        // Each build call reads the base URL and makes a new OkHttpClient; Retrofit rejects a base
        // URL that lacks a trailing slash.
        val constants: Constants = KodeinX.kodein.instance()
        return Retrofit.Builder()
            .baseUrl(constants.dimPyvaBaseUrl)
            .client(OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(IDimPyvaApi::class.java)
    }
}
