/*
 * Lists what a presenter can ask the product-modifier screen to do. It fills the lists of
 * modifiers, group modifiers, containers and variants, and shows the name, sum and quantity. It
 * shows messages about stock, added products, container volume and a group's minimum, then closes
 * with or without a result.
 */
package com.galmevio.shifu.presenter.contracts

import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import com.galmevio.shifu.domain.model.shifu.ProductModifier

interface ProductModifierContract {
    fun setModifiers(productModifiers: List<ProductModifier>)
    fun setProductName(name: String)
    fun showOutOfStockMsg()
    fun showProductAddedMessage(product: Product)
    fun setSum(sum: Double)
    fun setQuantity(quantity: Int)
    fun setContainers(containers: List<Product>)
    fun showNeedMoreContainersMessage(volume: Double)
    fun showNeedLessContainersMessage(volume: Double)
    fun setProductVariants(productVariants: List<Product>)
    fun close()
    fun closeWithResult()
    fun setGroupModifiers(productGroupModifiers: List<ProductGroupModifier>)
    fun showMinAmountForGroupMsg(categoryName: String, minAmount: Int)
}
