package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase

/**
 * Keys on concrete BasketDataBase, separate from the BasketUseCase key.
 */
class SplashLoadingBindingToken8 : TypeReference<BasketDataBase>()
