package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface.impl.APIIikoObservers

/**
 * Subclassing keeps APIIikoObservers in the generic supertype, readable despite erasure.
 */
class APIIikoObserversTypeReference : TypeReference<APIIikoObservers>()
