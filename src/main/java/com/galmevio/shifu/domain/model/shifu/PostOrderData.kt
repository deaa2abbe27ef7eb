package com.galmevio.shifu.domain.model.shifu

/**
 * An order as the basket screen sends it: money is what the user pays, delivery included and
 * bonuses taken off.
 */
class PostOrderData(
    var user: User,
    var products: List<Product>,
    var money: Double
) {
    var bonuses: Double = 0.0
    var isDelivery: Boolean = false
    var deliveryId: DeliveryTerminal? = null
    var city: String? = null
    var comment: String? = null
}
