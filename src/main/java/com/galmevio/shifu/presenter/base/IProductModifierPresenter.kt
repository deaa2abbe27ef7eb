/*
 * Declares the events the product-modifier screen sends to its presenter. bindView hands over the
 * view contract and the product being edited. The rest report taps on single modifiers, group
 * modifiers and their child modifiers, container amounts, product variants, quantity buttons, and
 * the close and add buttons. unbindView ends the binding.
 */
package com.galmevio.shifu.presenter.base

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier
import com.galmevio.shifu.presenter.contracts.ProductModifierContract

interface IProductModifierPresenter {
    fun bindView(contract : ProductModifierContract, product : Product)
    fun unbindView()
    fun onProductSelected(product: Product)
    fun onModifierItemClick(modifier: ProductModifier)
    fun onModifierBtnPlusClick(modifier: ProductModifier)
    fun onModifierBtnMinusClick(modifier: ProductModifier)
    /**
     * Group events pass both the group and the tapped modifier inside it.
     */
    fun onGroupModifierItemClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onContainerAmountChanged(container : Product)
    fun onGroupModifierBtnMinusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onGroupModifierBtnPlusClick(groupModifier: ProductGroupModifier, modifier: ProductModifier)
    fun onChildModifierSelected(groupModifier : ProductGroupModifier, modifier : ProductModifier)
    fun onBtnPlusClick()
    fun onBtnMinusClick()
    fun onBtnCloseClick()
    fun onBtnAddClick()
}
