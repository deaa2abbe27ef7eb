package com.galmevio.shifu.domain.model.shifu

/**
 * The restaurant terminal (spot) that delivers an order.
 */
class DeliveryTerminal(var terminalID: String)
