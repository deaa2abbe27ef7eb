package com.galmevio.shifu.data.net.api.posterAPI.deliveryDB

/**
 * Delivery zones kept by the Poster backend; no member is called in this flavour.
 */
interface IDatabaseDelivery
