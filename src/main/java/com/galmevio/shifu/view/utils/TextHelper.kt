package com.galmevio.shifu.view.utils

import android.content.Context
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.MeasureUnit
import com.galmevio.shifu.domain.model.shifu.Product
import java.util.Locale

/**
 * Texts shown for products and prices.
 */
class TextHelper {

    /** "In stock: N". */
    fun createStorageLeftoversText(context: Context, product: Product): String =
        context.getString(R.string.storage_leftovers, formatDouble(product.storageLeftovers))

    fun createNameForProduct(context: Context, product: Product): String = product.name

    /** The name with the amount taken, in the product's unit. */
    fun createFullNameForProduct(context: Context, product: Product): String {
        val unit = when (product.measureUnit) {
            MeasureUnit.SERVING -> R.string.measure_unit_serving
            MeasureUnit.GRAM -> R.string.measure_unit_gram
            MeasureUnit.MILLILITER -> R.string.measure_unit_milliliter
        }
        return product.name + " (" + product.amount + " " + context.getString(unit) + ")"
    }

    /** A variant's name with its price. */
    fun createFullNameForProductVariant(context: Context?, product: Product): String =
        product.name + " - " + createPriceForProductString(context!!, product)

    /** Whole prices without decimals, others with two: 120, 12.50. */
    fun formatDoubleToPriceString(value: Double): String = formatDouble(value)

    companion object {
        private val instance = TextHelper()

        @JvmStatic
        fun getInstance(): TextHelper = instance

        private fun formatDouble(value: Double): String =
            if (value % 1.0 == 0.0) value.toLong().toString() else String.format(Locale.US, "%.2f", value)

        /** An award product's price in awards, any other's in money, discount taken off. */
        @JvmStatic
        fun createPriceForProductString(context: Context, product: Product): String =
            if (product.needAwards) {
                product.needAwardsCount.toString() + " " + context.getString(R.string.item_award_awards)
            } else {
                formatDouble(product.price) + " " + context.getString(R.string.currency)
            }

        /** The digits of a Ukrainian number in international form: 0501234567 gives 380501234567. */
        @JvmStatic
        fun formatPhoneNumber(phone: String): String {
            val digits = phone.filter { it.isDigit() }
            return when {
                digits.length == 10 && digits.startsWith("0") -> "38$digits"
                digits.length == 9 -> "380$digits"
                else -> digits
            }
        }
    }
}
