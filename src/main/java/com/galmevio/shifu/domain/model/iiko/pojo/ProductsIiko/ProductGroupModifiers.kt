/*
 * Holds one modifier group of a product as read from iiko JSON, filled by Gson through the
 * serialized names, and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order: max, min, id, required flag, restrictions
 * flag, child list. CREATOR is how the platform rebuilds an instance from that parcel.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductGroupModifiers() :  Parcelable {

    @Expose
    @SerializedName("maxAmount")
    var maxAmount: Int?  = null

    @Expose
    @SerializedName("minAmount")
    var minAmount: Int?  = null

    @Expose
    @SerializedName("modifierId")
    var modifierId: String? = null

    @Expose
    @SerializedName("required")
    var required: Boolean? = null

    @Expose
    @SerializedName("childModifiersHaveMinMaxRestrictions")
    var childModifiersHaveMinMaxRestrictions: Boolean? = null

    @Expose
    @SerializedName("childModifiers")
    var childModifiers: List<ProductChildModifiers>? = null

    constructor(parcel: Parcel) : this() {
        // Amounts travel as plain ints, so a null amount comes back as 0 after a round trip.
        maxAmount = parcel.readInt()
        minAmount = parcel.readInt()
        modifierId = parcel.readString()
        // Flags travel as 1 or 0, so a flag that was null comes back false, never null.
        required = parcel.readInt() == 1
        childModifiersHaveMinMaxRestrictions = parcel.readInt() == 1
        // readList fills an existing list, so an empty one is made first; a list that was null
        // before parcelling comes back empty.
        childModifiers = ArrayList()
        parcel.readList(childModifiers!!, ProductChildModifiers::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A field that the server left out travels as 0 or false.
        parcel.writeInt(maxAmount ?: 0)
        parcel.writeInt(minAmount ?: 0)
        parcel.writeString(modifierId)
        parcel.writeInt(if (required == true) 1 else 0)
        parcel.writeInt(if (childModifiersHaveMinMaxRestrictions == true) 1 else 0)
        parcel.writeList(childModifiers)
    }

    override fun describeContents(): Int {
        // Returns 0 because no field holds a file descriptor.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductGroupModifiers> {
        override fun createFromParcel(parcel: Parcel): ProductGroupModifiers {
            return ProductGroupModifiers(parcel)
        }

        override fun newArray(size: Int): Array<ProductGroupModifiers?> {
            return arrayOfNulls(size)
        }
    }
}
