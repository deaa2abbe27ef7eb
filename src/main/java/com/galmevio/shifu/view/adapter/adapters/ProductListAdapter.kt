/*
 * Binds product rows for a RecyclerView. Each ProductListViewHolder gets its product, the fragment
 * manager passed in, and the preferences manager and BasketUseCase that the adapter takes from the
 * Kodein container when it is built. products is a public var, and assigning it does not notify
 * the adapter, so the caller must do that.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.adapter.viewHolder.ProductListViewHolder

/**
 * Product rows, for the catalogue and the basket.
 */
class ProductListAdapter(
    private val fragmentManager: FragmentManager,
    var products: List<Product> = emptyList()
) : RecyclerView.Adapter<ProductListViewHolder>() {

    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val basketUseCase: BasketUseCase = KodeinX.kodein.instance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductListViewHolder =
        ProductListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false))

    /**
     * All row behaviour lives in the holder's bind; the adapter keeps no per-row state.
     */
    override fun onBindViewHolder(holder: ProductListViewHolder, position: Int) {
        holder.bind(products[position], preferencesManager, basketUseCase, fragmentManager)
    }

    /**
     * An empty list, the default, shows no rows.
     */
    override fun getItemCount(): Int = products.size
}
