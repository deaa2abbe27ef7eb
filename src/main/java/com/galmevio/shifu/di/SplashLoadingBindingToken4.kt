package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.preference.IPreferencesManager

/**
 * Runtime-visible type key used to look up IPreferencesManager.
 */
class SplashLoadingBindingToken4 : TypeReference<IPreferencesManager>()
