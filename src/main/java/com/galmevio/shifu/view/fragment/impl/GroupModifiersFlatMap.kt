/*
 * Works as an RxJava flatMap function. For each modifier group it builds one view block from title
 * and rows made by ProductModifierFragment, then emits it once. The block is built on the thread
 * that subscribes. Only the step that appends it to the fragment's lvGroupModifiersContainer moves
 * to the main thread.
 */
package com.galmevio.shifu.view.fragment.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import com.galmevio.shifu.domain.model.shifu.ProductGroupModifier
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

/**
 * A titled block per group, added to the fragment's group container on the main thread: radio
 * rows for a single-choice group (maxAmount 1), rows with amounts otherwise.
 */
class GroupModifiersFlatMap(
    private val fragment: ProductModifierFragment,
    private val inflater: LayoutInflater,
    private val padding: Int,
    private val layoutParams: ViewGroup.LayoutParams
) : Function<ProductGroupModifier, Observable<View>> {

    /**
     * fromCallable defers building until subscription and emits exactly one view. The doOnNext
     * after observeOn adds that view to the container as it passes.
     */
    override fun apply(groupModifier: ProductGroupModifier): Observable<View> = Observable.fromCallable {
        val context = inflater.context
        val block = LinearLayout(context)
        block.orientation = LinearLayout.VERTICAL
        block.setPadding(padding, padding, padding, padding)
        block.addView(TextView(context).apply { text = groupModifier.name }, layoutParams)
        // A group that allows one pick gets radio buttons in a RadioGroup, which lets only one be
        // checked at a time. Any other maxAmount, including 0, gets the fragment's rows with
        // amounts.
        if (groupModifier.maxAmount == 1) {
            val radioGroup = RadioGroup(context)
            groupModifier.modifiers.forEach { modifier ->
                val radio = fragment.createGroupModifierChildRadioItem(modifier, groupModifier)
                // Preselects the radio of a modifier already taken, meaning its amount is above
                // zero.
                radio.isChecked = modifier.amount > 0
                radioGroup.addView(radio, layoutParams)
            }
            block.addView(radioGroup, layoutParams)
        } else {
            groupModifier.modifiers.forEach { modifier ->
                block.addView(fragment.createGroupModifierChildItem(modifier, groupModifier, inflater), layoutParams)
            }
        }
        // The cast widens the callable's result to View so the Observable's type matches the
        // declared return.
        block as View
    }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnNext { fragment.lvGroupModifiersContainer.addView(it, layoutParams) }
}
