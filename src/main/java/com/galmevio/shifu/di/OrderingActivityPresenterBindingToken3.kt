package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI

/**
 * Runtime-retained type key for the IYandexKassaAPI binding.
 */
class OrderingActivityPresenterBindingToken3 : TypeReference<IYandexKassaAPI>()
