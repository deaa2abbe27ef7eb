package com.galmevio.shifu.data.net.api.apiIThinkers.iThinkersInterface

/**
 * IThinkers server API; no member is called in this flavour.
 */
interface IThinkersAPI
