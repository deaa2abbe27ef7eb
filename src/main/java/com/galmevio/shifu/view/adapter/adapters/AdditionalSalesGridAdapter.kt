/*
 * Binds one grid cell per sauce and changes the basket from its plus and minus buttons. add and
 * take change the Product's amount in place, then call BasketUseCase to add, update or remove its
 * basket entry. Both end in changed(), which reports the new total through EventManager and
 * redraws the grid.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.utils.TextHelper

/**
 * A grid cell per sauce: name, price, amount, and buttons that add one to the basket and take one
 * out.
 */
class AdditionalSalesGridAdapter(
    private val activity: Activity?,
    private val products: List<Product>,
    private val basketUseCase: BasketUseCase
) : BaseAdapter() {

    override fun getCount(): Int = products.size

    override fun getItem(position: Int): Product = products[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled cell is reused as it is. Every text and both listeners are set again below,
        // so nothing from its previous sauce remains.
        val view = convertView
            ?: LayoutInflater.from(activity ?: parent.context).inflate(R.layout.item_additional_sale, parent, false)
        val product = getItem(position)
        view.findViewById<TextView>(R.id.tv_name).text = product.name
        view.findViewById<TextView>(R.id.tv_price).text =
            TextHelper.createPriceForProductString(parent.context, product)
        view.findViewById<TextView>(R.id.tv_amount).text = product.amount.toString()
        view.findViewById<View>(R.id.btn_plus).setOnClickListener { add(product) }
        view.findViewById<View>(R.id.btn_minus).setOnClickListener { take(product) }
        return view
    }

    private fun add(product: Product) {
        // At amount 0 the sauce is ticked and goes into the basket through addProduct. Before that
        // call, amount is lowered by one after increaseQuantity. Any later press only raises the
        // quantity and rewrites the stored entry.
        if (product.amount == 0) {
            product.isCheck = true
            product.increaseQuantity()
            product.amount -= 1
            basketUseCase.addProduct(product, true)
        } else {
            product.increaseQuantity()
            basketUseCase.updateProductDB(product)
        }
        changed()
    }

    private fun take(product: Product) {
        // A press at zero returns early, with no basket call, no total notice and no redraw.
        if (product.amount == 0) {
            return
        }
        product.decreaseQuantity()
        // Reaching zero unticks the sauce and removes its basket entry. Above zero, the stored
        // entry is updated with the new amount.
        if (product.amount == 0) {
            product.isCheck = false
            basketUseCase.removeOnceProduct(product)
        } else {
            basketUseCase.updateProductDB(product)
        }
        changed()
    }

    /**
     * Runs after each change. The listening screen learns that the total changed, and the cells
     * are rebound so their amount texts show the new values.
     */
    private fun changed() {
        EventManager.instance.notifyTotalSumHasChanged()
        notifyDataSetChanged()
    }
}
