package com.galmevio.shifu.view.fragment.impl

import android.view.View
import android.widget.TextView
import com.galmevio.shifu.domain.model.shifu.ProductModifier

/**
 * Refreshes a modifier row's amount part: shown, with the amount, while the modifier is taken;
 * minus works only above the modifier's minimum.
 */
class ChildItemUpdate(
    private val modifier: ProductModifier,
    private val btnMinus: View,
    private val amountContainer: View,
    private val tvAmount: TextView
) : () -> Unit {
    override fun invoke() {
        tvAmount.text = modifier.amount.toString()
        amountContainer.visibility = if (modifier.amount > 0) View.VISIBLE else View.GONE
        btnMinus.isEnabled = modifier.amount > modifier.minAmount
    }
}
