package com.galmevio.shifu.epayments.yandex.api

/**
 * Yandex.Kassa payments; no member is called in this flavour.
 */
interface IYandexKassaAPI
