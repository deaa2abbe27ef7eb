package com.galmevio.shifu.data.net.api.iikoAPI.iikoInterface

/**
 * iiko server API; no member is called in this flavour.
 */
interface APIIikoInterface
