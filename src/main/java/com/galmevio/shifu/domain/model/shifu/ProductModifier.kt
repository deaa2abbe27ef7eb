/*
 * Holds one modifier with its chosen amount and passes it between screens as a Parcelable or as a
 * copy. Its price counts amount times.
 */
package com.galmevio.shifu.domain.model.shifu

import android.os.Parcel
import android.os.Parcelable

/**
 * A modifier of a product (a topping, a sauce): its price is counted amount times.
 */
class ProductModifier(
    var modifierId: String,
    var name: String,
    var price: Double,
    var minAmount: Int = 0,
    var maxAmount: Int = 0,
    var required: Boolean = false,
) : Parcelable {

    /**
     * amount is not in the primary constructor, so the copy constructor and the parcel constructor
     * set it after delegating. Neither of those paths starts it at 0.
     */
    var amount: Int = 0

    constructor(modifier: ProductModifier) : this(
        modifier.modifierId,
        modifier.name,
        modifier.price,
        modifier.minAmount,
        modifier.maxAmount,
        modifier.required,
    ) {
        amount = modifier.amount
    }

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() == 1,
    ) {
        // amount is read last because writeToParcel writes it last, after the six constructor
        // fields. Adding a field means keeping both orders in step.
        amount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modifierId)
        parcel.writeString(name)
        parcel.writeDouble(price)
        parcel.writeInt(minAmount)
        parcel.writeInt(maxAmount)
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(amount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductModifier> {
        override fun createFromParcel(parcel: Parcel): ProductModifier = ProductModifier(parcel)

        override fun newArray(size: Int): Array<ProductModifier?> = arrayOfNulls(size)
    }
}
