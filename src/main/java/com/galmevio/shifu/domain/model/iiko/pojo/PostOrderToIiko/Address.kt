package com.galmevio.shifu.domain.model.iiko.pojo.PostOrderToIiko

/**
 * Delivery address, for a flavour that checks addresses.
 */
class Address
