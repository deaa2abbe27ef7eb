package com.galmevio.shifu.view.fragment.impl

import android.widget.CheckBox
import com.galmevio.shifu.domain.model.shifu.ProductModifier

/**
 * Refreshes a whole modifier row: the checkbox is ticked while the modifier is taken, then the
 * amount part through callback.
 */
class ChildItemUpdateItem(
    private val callback: () -> Unit,
    private val checkbox: CheckBox,
    private val modifier: ProductModifier
) : () -> Unit {
    override fun invoke() {
        checkbox.isChecked = modifier.amount > 0
        callback()
    }
}
