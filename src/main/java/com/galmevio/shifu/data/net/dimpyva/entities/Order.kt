package com.galmevio.shifu.data.net.dimpyva.entities

/**
 * An order as the DimPyva server takes it: sums are sent as text with two decimals.
 */
class Order {
    var spotId: Int = 0
    var phone: String = ""
    var name: String = ""
    var sum: String = ""
    var bonusUsed: String = ""
    var comment: String? = null
    var products: MutableList<OrderProduct> = mutableListOf()
}
