package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius.IPlaziusAPI

/**
 * The superclass type argument survives erasure, letting Kodein recover IPlaziusAPI reflectively.
 */
class IPlaziusAPITypeReference : TypeReference<IPlaziusAPI>()
