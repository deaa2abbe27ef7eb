package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface

/**
 * Type key for WayForPayInterface, retained despite generic erasure.
 */
class OrderingActivityPresenterBindingToken10 : TypeReference<WayForPayInterface>()
