/*
 * Shows BasketUseCase's product list through a ProductListAdapter and writes the basket total
 * beside it. Both are read once in init, which BaseFragment calls after the views are bound.
 * Nothing here refreshes them later, so they show the basket as it was when the view was created.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.view.adapter.adapters.ProductListAdapter
import com.galmevio.shifu.view.fragment.base.BaseFragment
import com.galmevio.shifu.view.utils.TextHelper

/**
 * The basket: its products as rows, and the total.
 */
class BasketFragment : BaseFragment() {

    private val basketUseCase: BasketUseCase = KodeinX.kodein.instance()

    @BindView(R.id.recycler)
    lateinit var recycler: RecyclerView

    @BindView(R.id.tv_total)
    lateinit var tvTotal: TextView

    override fun setLayoutRes(): Int = R.layout.fragment_basket

    /**
     * Empty because basketUseCase is already taken from the container when the fragment is
     * constructed.
     */
    override fun inject() {
    }

    override fun init(v: View) {
        recycler.layoutManager = LinearLayoutManager(context)
        // The rows get childFragmentManager, so any fragment they show through it belongs to this
        // fragment.
        recycler.adapter = ProductListAdapter(childFragmentManager, basketUseCase.productList)
        // The total is formatted by TextHelper: 240.0 prints as "240" and 240.5 as "240.50", then
        // goes into basket_fragment_total with the currency string.
        tvTotal.text = getString(
            R.string.basket_fragment_total,
            TextHelper.getInstance().formatDoubleToPriceString(basketUseCase.getTotal()),
            getString(R.string.currency)
        )
    }
}
