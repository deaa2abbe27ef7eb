package com.galmevio.shifu.data.dbSQL.dbObject

/**
 * A stored modifier row of a basket item: productId is the BasketTable row id, groupId is null
 * for a plain modifier.
 */
class Modifier {
    var amount: Int = 0
    var productId: Int = 0
    var modifierId: String = ""
    var groupId: String? = null

    companion object {
        const val TABLE_NAME = "Modifier"
        const val COL_AMOUNT = "amount"
        const val COL_MODIFIER_ID = "modifierId"
        const val COL_GROUP_ID = "groupId"
        const val COL_PRODUCT_ID = "productId"
    }
}
