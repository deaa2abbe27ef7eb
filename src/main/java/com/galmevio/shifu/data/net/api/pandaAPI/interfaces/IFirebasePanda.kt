package com.galmevio.shifu.data.net.api.pandaAPI.interfaces

/**
 * Panda data kept in Firebase; no member is called in this flavour.
 */
interface IFirebasePanda
