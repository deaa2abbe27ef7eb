/*
 * Describes a product's modifier group and passes it between screens as a Parcelable. The copy
 * constructor makes a deep copy, so the modifiers of the copy can change without touching the
 * source group.
 */
package com.galmevio.shifu.domain.model.shifu

import android.os.Parcel
import android.os.Parcelable

/**
 * A group of modifiers of which the user picks between minAmount and maxAmount in all (a maxAmount
 * of 0 sets no limit). A hidden group is not shown on the modifier screen.
 */
class ProductGroupModifier(
    var modifierId: String,
    var modifiers: MutableList<ProductModifier> = mutableListOf(),
    var name: String = "",
    var minAmount: Int = 0,
    var maxAmount: Int = 0,
    var required: Boolean = false,
    var hidden: Boolean = false,
) : Parcelable {

    /**
     * Each modifier goes through ProductModifier's copy constructor, amount included, so editing
     * the amounts on the copy leaves the source's amounts as they were.
     */
    constructor(group: ProductGroupModifier) : this(
        group.modifierId,
        group.modifiers.map { ProductModifier(it) }.toMutableList(),
        group.name,
        group.minAmount,
        group.maxAmount,
        group.required,
        group.hidden,
    )

    /**
     * Reads the fields in the order writeToParcel writes them: id, modifier list, name, min, max,
     * then the two flags.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.createTypedArrayList(ProductModifier.CREATOR)!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() == 1,
        parcel.readInt() == 1,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modifierId)
        parcel.writeTypedList(modifiers)
        parcel.writeString(name)
        parcel.writeInt(minAmount)
        parcel.writeInt(maxAmount)
        // Booleans travel as 1 or 0, and the parcel constructor reads them back by comparing with
        // 1.
        parcel.writeInt(if (required) 1 else 0)
        parcel.writeInt(if (hidden) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ProductGroupModifier> {
        override fun createFromParcel(parcel: Parcel): ProductGroupModifier = ProductGroupModifier(parcel)

        override fun newArray(size: Int): Array<ProductGroupModifier?> = arrayOfNulls(size)
    }
}
