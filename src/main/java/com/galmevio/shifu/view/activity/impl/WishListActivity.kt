/*
 * Lists the wished products. onCreate keeps those catalogue products from ProductListSingleton
 * whose ids the wish-list database returns, then hands them to the inner adapter. Rows, holders
 * and this activity share one mutable products list. Tapping a row's wish button unticks that
 * product, posts an EventRemoveProductDB on EventBus and drops the product from the list, and the
 * adapter redraws. showProductDetailsFragment puts a ProductModifierFragment for a product into
 * the container through BaseActivity's showFragment.
 */
package com.galmevio.shifu.view.activity.impl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.adapter.viewHolder.WishListHolder
import com.galmevio.shifu.view.event_manager.callback.EventRemoveProductDB
import com.galmevio.shifu.view.fragment.impl.ProductModifierFragment
import org.greenrobot.eventbus.EventBus

/**
 * The wished products of the catalogue; unticking the heart takes one off the list.
 */
class WishListActivity : BaseActivity() {

    private val wishListDataBase: WishListDataBase = KodeinX.kodein.instance()
    private val preferencesManager: IPreferencesManager = KodeinX.kodein.instance()
    private val basketUseCase: BasketUseCase = KodeinX.kodein.instance()
    /**
     * This list backs the rows. The adapter reads it and removes from it directly, so it is filled
     * before the adapter is set and only shrinks afterwards.
     */
    private val products = mutableListOf<Product>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wish_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.arrow_back)
        toolbar.setNavigationOnClickListener { finish() }
        val wished = wishListDataBase.getProductIds()
        // The order follows the catalogue, not the wish list, and wished ids with no catalogue
        // product are skipped. For example, catalogue [A, B, C] and wished {C, A, X} show A then
        // C. A null catalogue gives an empty list.
        products.addAll(ProductListSingleton.getInstance().mProducts.orEmpty().filter { it.id in wished })
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = WishListAdapter()
    }

    fun showProductDetailsFragment(product: Product) {
        val fragment = ProductModifierFragment.newInstance(product)
        showFragment(this, fragment, R.id.container, fragment.arguments, true)
    }

    private inner class WishListAdapter : RecyclerView.Adapter<WishListHolder>() {
        /**
         * Each holder gets the activity's own fragment manager along with its inflated
         * item_product view.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WishListHolder =
            WishListHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_product, parent, false),
                supportFragmentManager
            )

        /**
         * Every bind sets the wish button's listener again. A recycled holder therefore acts on
         * the product captured at its latest bind, not on an earlier one.
         */
        override fun onBindViewHolder(holder: WishListHolder, position: Int) {
            val product = products[position]
            holder.bind(product, preferencesManager, basketUseCase)
            holder.wishAddButton.setOnClickListener {
                // The flag is cleared on the catalogue's own Product object, so other code holding
                // that same instance sees it unticked.
                product.isWishCheck = false
                EventBus.getDefault().post(EventRemoveProductDB(product))
                // remove drops the first element equal to the product. notifyDataSetChanged then
                // rebinds all rows, so the positions match the shortened list.
                products.remove(product)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = products.size
    }
}
