package com.galmevio.shifu.epayments.wayforpay

/**
 * WayForPay payments; no member is called in this flavour.
 */
interface WayForPayInterface
