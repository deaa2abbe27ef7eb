package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.presenter.contracts.BonusLevelContract

/**
 * Drives the bonus card screen.
 */
interface IBonusLevelPresenter {
    /** Loads the signed-in user and shows the card through the contract. */
    fun bindView(contract: BonusLevelContract)
    fun unbindView()
    fun onBtnCloseClick()
    fun onBtnBonusLevelsClick()
    fun onBtnCardPrClick()
}
