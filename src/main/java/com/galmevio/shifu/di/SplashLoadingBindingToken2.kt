package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.domain.interactor.BasketUseCase

/**
 * Subclassing keeps the BasketUseCase type argument available at runtime.
 */
class SplashLoadingBindingToken2 : TypeReference<BasketUseCase>()
