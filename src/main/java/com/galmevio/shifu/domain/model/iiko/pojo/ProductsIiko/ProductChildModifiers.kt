/*
 * Holds one child-modifier rule of a product, as Gson reads it from JSON, and passes it between
 * components as a Parcelable. The parcel carries the four fields in a fixed order, so the parcel
 * constructor and writeToParcel must change together.
 */
package com.galmevio.shifu.domain.model.iiko.pojo.ProductsIiko

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ProductChildModifiers() : Parcelable {

    @Expose
    @SerializedName("maxAmount")
    var maxAmount: Int? = null

    @Expose
    @SerializedName("minAmount")
    var minAmount: Int? = null

    @Expose
    @SerializedName("modifierId")
    var modifierId: String? = null

    @Expose
    @SerializedName("required")
    var required: Boolean? = null

    /**
     * Fields are read in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        // Nulls do not survive a round trip: a null maxAmount or minAmount comes back as 0 and a
        // null required as false. Only modifierId keeps a null.
        maxAmount = parcel.readInt()
        minAmount = parcel.readInt()
        modifierId = parcel.readString()
        required = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A field that the server left out travels as 0 or false.
        parcel.writeInt(maxAmount ?: 0)
        parcel.writeInt(minAmount ?: 0)
        parcel.writeString(modifierId)
        parcel.writeInt(if (required == true) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the name CREATOR, which the companion object carries.
     */
    companion object CREATOR : Parcelable.Creator<ProductChildModifiers> {
        override fun createFromParcel(parcel: Parcel): ProductChildModifiers {
            return ProductChildModifiers(parcel)
        }

        override fun newArray(size: Int): Array<ProductChildModifiers?> {
            return arrayOfNulls(size)
        }
    }
}
