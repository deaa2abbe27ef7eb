package com.galmevio.shifu.domain.interactor

/**
 * Local catalogue cache; no member is called in this flavour.
 */
interface IDataBaseUseCase
