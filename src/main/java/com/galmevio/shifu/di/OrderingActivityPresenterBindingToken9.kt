package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI

/**
 * Type key that resolves IPlaziusAPI through Kodein.
 */
class OrderingActivityPresenterBindingToken9 : TypeReference<IPlaziusAPI>()
