package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings

/**
 * Key for the settings source read by ConstantsSettingsFlow.
 */
class ConstantsSettingsFlowBindingToken1 : TypeReference<IFirebaseSettings>()
