package com.galmevio.shifu.presenter.impl

import androidx.fragment.app.Fragment
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * The sauce upsell on the way to the basket.
 */
class SousSalesPresenter(private val basketUseCase: BasketUseCase) {

    private var view: Fragment? = null

    fun setView(view: Fragment) {
        this.view = view
    }

    /** The sauces that can be offered now: visible and priced. */
    fun getAdditionalProducts(products: List<Product>): List<Product> =
        products.filter { it.visible && it.price > 0 }

    fun getBasketUseCase(): BasketUseCase = basketUseCase

    fun unbindView() {
        view = null
    }
}
