// Kodein 4 declares TypeReference internal; this key subclasses it as Kodein's own tokens do.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase

/**
 * Typed key that keeps IDataBaseUseCase visible to Kodein despite erasure.
 */
class SplashLoadingBindingToken1 : TypeReference<IDataBaseUseCase>()
