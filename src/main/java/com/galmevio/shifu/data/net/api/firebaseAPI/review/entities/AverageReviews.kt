/*
 * Rating and review count, made Parcelable so they can travel in a Parcel.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.review.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * A product's average rating and how many reviews it rests on.
 */
class AverageReviews(
    var rating: Double = 0.0,
    var reviewsCount: Int = 0
) : Parcelable {

    /**
     * Reads the double, then the int, in the same order writeToParcel writes them; changing one
     * order without the other scrambles both values.
     */
    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(rating)
        parcel.writeInt(reviewsCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AverageReviews> {
        override fun createFromParcel(parcel: Parcel): AverageReviews = AverageReviews(parcel)

        override fun newArray(size: Int): Array<AverageReviews?> = arrayOfNulls(size)
    }
}
