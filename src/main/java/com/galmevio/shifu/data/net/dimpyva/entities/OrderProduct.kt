/*
 * One order line; count is a Double, so quantities may be fractional.
 */
package com.galmevio.shifu.data.net.dimpyva.entities

class OrderProduct {
    var productId: String = ""
    var count: Double = 0.0
}
