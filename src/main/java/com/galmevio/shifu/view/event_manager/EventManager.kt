package com.galmevio.shifu.view.event_manager

import com.galmevio.shifu.domain.model.shifu.Product

/**
 * Hands the rows' and screens' events to the one listening screen, MainActivity.
 */
class EventManager {

    interface Listener {
        fun onItemClick(product: Product)
        fun onBtnAllReviewsClick(product: Product)
        fun showAlert(isWishList: Boolean)
        fun notifyTotalSumHasChanged()
        fun notifyThatProductAdded()
        fun showAdditionalFragmentGalereya()
    }

    var listener: Listener? = null

    fun onItemClick(product: Product) {
        listener?.onItemClick(product)
    }

    fun onBtnAllReviewsClick(product: Product) {
        listener?.onBtnAllReviewsClick(product)
    }

    /** The sign-in-needed dialog, for the wish list or for the basket. */
    fun showAlert(isWishList: Boolean) {
        listener?.showAlert(isWishList)
    }

    fun notifyTotalSumHasChanged() {
        listener?.notifyTotalSumHasChanged()
    }

    fun notifyThatProductAdded() {
        listener?.notifyThatProductAdded()
    }

    /** Ends the sauce upsell step. */
    fun showAdditionalFragmentGalereya() {
        listener?.showAdditionalFragmentGalereya()
    }

    companion object {
        val instance = EventManager()
    }
}
