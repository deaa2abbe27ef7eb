package com.galmevio.shifu.data.net.api.pandaAPI.interfaces

/**
 * Panda server API; no member is called in this flavour.
 */
interface IApiPanda
