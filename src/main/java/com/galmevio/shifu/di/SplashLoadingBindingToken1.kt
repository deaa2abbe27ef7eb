package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.IDataBaseUseCase

/**
 * Typed key that keeps IDataBaseUseCase visible to Kodein despite erasure.
 */
class SplashLoadingBindingToken1 : TypeReference<IDataBaseUseCase>()
