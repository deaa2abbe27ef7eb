/*
 * Reply to createOrder; orderId stays 0 when the reply omits it.
 */
package com.galmevio.shifu.data.net.dimpyva.entities

class CreateOrderResponse {
    var orderId: Long = 0
}
