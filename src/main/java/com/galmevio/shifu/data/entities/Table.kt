package com.galmevio.shifu.data.entities

/**
 * Reservable table, for a flavour that offers reservations.
 */
class Table
