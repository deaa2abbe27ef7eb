package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.data.entities.BonusLevel

/**
 * View side of the bonus card screen.
 */
interface BonusLevelContract {
    fun showProgress()
    fun hideProgress()
    fun showBonuses(bonuses: Double)
    /** The QR code of the card: the user's id, a bar and the current minute. */
    fun showQrCode(code: String?)
    fun showBonusLevel(level: BonusLevel)
    fun showBonusLevels()
    fun showProgressCardPr()
    fun hideProgressCardPr()
    fun showBtnCardPr()
    fun hideBtnCardPr()
    /** Opens the wallet-card link. */
    fun showUrl(url: String)
    fun close()
}
