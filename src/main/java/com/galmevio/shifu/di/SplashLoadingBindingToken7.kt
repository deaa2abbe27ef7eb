package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase

/**
 * Keys on concrete WishListDataBase, so its binding must match exactly.
 */
class SplashLoadingBindingToken7 : TypeReference<WishListDataBase>()
