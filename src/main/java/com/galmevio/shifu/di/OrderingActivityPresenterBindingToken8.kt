package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.ISaveAddressDataBase

/**
 * Resolves ISaveAddressDataBase by its interface type, not an implementation.
 */
class OrderingActivityPresenterBindingToken8 : TypeReference<ISaveAddressDataBase>()
