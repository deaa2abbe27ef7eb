package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.posterAPI.deliveryDB.IDatabaseDelivery

/**
 * Captures IDatabaseDelivery as a reified lookup key for Kodein.
 */
class SplashLoadingBindingToken5 : TypeReference<IDatabaseDelivery>()
