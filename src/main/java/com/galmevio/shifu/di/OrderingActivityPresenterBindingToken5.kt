// Kodein 4 declares TypeReference internal; this key subclasses it as Kodein's own tokens do.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.pandaAPI.interfaces.IApiPanda

/**
 * Keeps the IApiPanda type available at runtime for Kodein lookup.
 */
class OrderingActivityPresenterBindingToken5 : TypeReference<IApiPanda>()
