package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings

/**
 * Shares the IFirebaseSettings type with the splash and constants tokens.
 */
class OrderingActivityPresenterBindingToken7 : TypeReference<IFirebaseSettings>()
