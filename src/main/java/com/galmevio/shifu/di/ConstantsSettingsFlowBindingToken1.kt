// Kodein 4 declares TypeReference internal; this key subclasses it as Kodein's own tokens do.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.firebaseAPI.IFirebaseSettings

/**
 * Key for the settings source read by ConstantsSettingsFlow.
 */
class ConstantsSettingsFlowBindingToken1 : TypeReference<IFirebaseSettings>()
