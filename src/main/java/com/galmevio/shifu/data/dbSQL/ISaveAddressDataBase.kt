package com.galmevio.shifu.data.dbSQL

/**
 * Saved delivery addresses; this flavour stores none, so no member is called.
 */
interface ISaveAddressDataBase
