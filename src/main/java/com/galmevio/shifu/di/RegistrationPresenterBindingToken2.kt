// Kodein 4 declares TypeReference internal; this key subclasses it as Kodein's own tokens do.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.galmevio.shifu.di

import com.github.salomonbrys.kodein.TypeReference
import com.galmevio.shifu.data.repository.base.IDataRepository

/**
 * Type key for the untagged data repository, the registration presenter's second argument.
 */
class RegistrationPresenterBindingToken2 : TypeReference<IDataRepository>()
