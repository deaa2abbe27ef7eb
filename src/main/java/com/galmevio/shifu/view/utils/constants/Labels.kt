package com.galmevio.shifu.view.utils.constants

/**
 * The labels a product may carry, as the server names them.
 */
object Labels {
    const val CHILI = "chili"
    const val TOP = "top"
    const val DISCOUNT = "discount"
    const val VEGAN = "vegan"
    const val NEW = "new"
}
