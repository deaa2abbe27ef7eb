package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface.IThinkersAPI

/**
 * Type key resolving IThinkersAPI from the container.
 */
class OrderingActivityPresenterBindingToken6 : TypeReference<IThinkersAPI>()
