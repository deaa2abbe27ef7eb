package com.galmevio.shifu.data.net.dimpyva.entities

/**
 * A product as the DimPyva server lists it. needContainer is 1 for products sold by the
 * millilitre, whose containers are the products of containerCategoryId; measure "кг" marks a
 * product sold by weight in steps of step kg.
 */
class ProductDimPyva {
    var id: String = ""
    var name: String = ""
    var price: Double = 0.0
    var weight: Double = 0.0
    var description: String = ""
    var categoryId: Int = 0
    var categoryName: String? = null
    var image: String? = null
    var volume: Double = 0.0
    var needContainer: Int = 0
    var containerCategoryId: Int = 0
    var measure: String = ""
    var step: Double = 1.0
    var spots: List<SpotPrice> = emptyList()

    /** The price at one spot (restaurant). */
    class SpotPrice {
        var spotId: Int = 0
        var price: Double = 0.0
    }
}
