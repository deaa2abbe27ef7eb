package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IFirebasePanda

/**
 * Type key for IFirebasePanda; lookup is by this exact type.
 */
class SplashLoadingBindingToken6 : TypeReference<IFirebasePanda>()
