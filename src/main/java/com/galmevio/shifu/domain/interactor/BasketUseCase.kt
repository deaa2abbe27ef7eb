package com.galmevio.shifu.domain.interactor

import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.domain.model.shifu.Product

/**
 * The basket: its products in memory, written through to BasketDataBase.
 */
class BasketUseCase(private val basketDataBase: BasketDataBase) {

    val productList: MutableList<Product> = mutableListOf()

    /**
     * Callers lower the amount by one just before, so increase raises it back as the product is
     * stored.
     */
    fun addProduct(product: Product, increase: Boolean) {
        if (increase) {
            product.amount += 1
        }
        productList.add(product)
        basketDataBase.addProduct(product)
    }

    fun updateProductDB(product: Product) {
        basketDataBase.updateProductInDB(product)
    }

    /** Removes this one entry. */
    fun removeOnceProduct(product: Product) {
        productList.remove(findSameProduct(product) ?: product)
        basketDataBase.removeProductFromDB(product)
    }

    /** Removes every entry of this product. */
    fun removeProduct(product: Product) {
        productList.filter { it.id == product.id }.forEach {
            productList.remove(it)
            basketDataBase.removeProductFromDB(it)
        }
    }

    /** What the basket's entries cost together. */
    fun getTotal(): Double = productList.sumByDouble { it.getPriceForQuantity() }

    /** The entry with the same id and the same modifiers, or null. */
    fun findSameProduct(product: Product): Product? =
        productList.firstOrNull { Product.areProductsSame(it, product) }
}
