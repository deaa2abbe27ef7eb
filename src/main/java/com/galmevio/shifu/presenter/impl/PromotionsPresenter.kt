package com.galmevio.shifu.presenter.impl

import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase

/**
 * Built by its provider in di/; this slice of the app calls none of its members.
 */
class PromotionsPresenter(
    private val preferencesManager: IPreferencesManager,
    private val basketUseCase: BasketUseCase
)
