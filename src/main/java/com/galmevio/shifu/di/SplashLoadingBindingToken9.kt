package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings

/**
 * Same IFirebaseSettings type as other tokens, so same binding resolves.
 */
class SplashLoadingBindingToken9 : TypeReference<IFirebaseSettings>()
