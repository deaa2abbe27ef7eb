/*
 * Result of posting an order: its id, its sum and a status flag.
 */
package com.galmevio.shifu.domain.model.shifu

class PostOrderResponse {
    var orderId: String = ""
    var sum: Double = 0.0
    var status: Boolean = false
}
