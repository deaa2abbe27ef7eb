package com.galmevio.shifu.data.net.api.apiPlazius.interfacePlazius

/**
 * Plazius loyalty API; no member is called in this flavour.
 */
interface IPlaziusAPI
