package com.galmevio.shifu.view.activity.impl

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase
import com.galmevio.shifu.data.repository.base.IDataRepository
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.SplashLoadingPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.adapter.adapters.ProductListAdapter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.impl.factory.SousSalesFragment
import com.galmevio.shifu.view.utils.TextHelper
import com.galmevio.shifu.view.utils.constants.Constants
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The launcher: the catalogue, and a toolbar with the basket's count and total and the actions
 * that open the wish list, the bonus card and the basket.
 */
class MainActivity : BaseActivity(), EventManager.Listener {

    private val constants: Constants = KodeinX.kodein.instance()
    private val dataRepository: IDataRepository = KodeinX.kodein.instance()
    private val basketUseCase: BasketUseCase = KodeinX.kodein.instance()
    private val wishListDataBase: WishListDataBase = KodeinX.kodein.instance()
    private val splashLoadingPresenter: SplashLoadingPresenter = KodeinX.kodein.instance()
    private lateinit var toolbar: Toolbar
    private lateinit var adapter: ProductListAdapter
    private var catalogueDisposable: Disposable? = null

    /** The FrameLayout that shows fragments over the catalogue. */
    val containerId = R.id.container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar)
        toolbar.inflateMenu(R.menu.main_menu)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_wish_list -> startActivity(Intent(this, WishListActivity::class.java))
                R.id.menu_bonus_card -> startActivity(Intent(this, BonusCardActivity::class.java))
                R.id.menu_basket -> showFragment(this, SousSalesFragment(), containerId, null, true)
                else -> return@setOnMenuItemClickListener false
            }
            true
        }
        // The basket takes the upsell's place off the back stack, so it leaves with the upsell's entry.
        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount == 0) {
                supportFragmentManager.findFragmentById(containerId)?.let {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                }
                adapter.notifyDataSetChanged()
            }
        }
        adapter = ProductListAdapter(supportFragmentManager)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        loadCatalogue()
    }

    override fun onResume() {
        super.onResume()
        EventManager.instance.listener = this
        adapter.notifyDataSetChanged()
        notifyTotalSumHasChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        catalogueDisposable?.dispose()
        if (EventManager.instance.listener === this) {
            EventManager.instance.listener = null
        }
    }

    /**
     * Shows the catalogue, marks the wished products, offers the sauce category in the upsell and
     * restores the stored basket once per process: the basket is the container's, so a later
     * MainActivity finds it filled.
     */
    private fun loadCatalogue() {
        catalogueDisposable = dataRepository.getProducts()
            .toList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ loaded ->
                if (basketUseCase.productList.isEmpty()) {
                    splashLoadingPresenter.restoreBasket(loaded)
                }
                // A basket entry with no modifications takes its product's place, so that the
                // rows change that entry, as they do before a restart.
                val products = loaded.map { p ->
                    basketUseCase.productList.firstOrNull { it.id == p.id && !it.hasModifications() } ?: p
                }
                val wished = wishListDataBase.getProductIds()
                products.forEach { it.isWishCheck = it.id in wished }
                ProductListSingleton.getInstance().mProducts = products
                ProductListSingleton.getInstance().mSousProducts =
                    products.filter { it.categoryId == constants.sousCategoryId }
                adapter.products = products
                adapter.notifyDataSetChanged()
                notifyTotalSumHasChanged()
            }, { AppLogger.e(it) })
    }

    override fun onItemClick(product: Product) {
        startActivity(ProductModifierActivity.newIntent(this, product))
    }

    override fun onBtnAllReviewsClick(product: Product) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.reviews_message, product.averageReviews.rating, product.averageReviews.reviewsCount))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun showAlert(isWishList: Boolean) {
        AlertDialog.Builder(this)
            .setMessage(if (isWishList) R.string.sign_in_needed_wish_list else R.string.sign_in_needed_basket)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The toolbar's subtitle shows the basket's count and total. */
    override fun notifyTotalSumHasChanged() {
        toolbar.subtitle = getString(
            R.string.basket_total,
            basketUseCase.productList.size,
            TextHelper.getInstance().formatDoubleToPriceString(basketUseCase.getTotal()),
            getString(R.string.currency)
        )
    }

    override fun notifyThatProductAdded() {
        notifyTotalSumHasChanged()
    }

    /** Ends the sauce upsell: the basket screen takes its place, as "В КОРЗИНУ" does. */
    override fun showAdditionalFragmentGalereya() {
        val fragment = supportFragmentManager.findFragmentById(containerId)
        if (fragment is SousSalesFragment && !fragment.isRemoving) {
            fragment.onClick()
        }
    }

    /** Which screen the app opens first; the wish list sets 16. */
    object FirstFragmentIdHolder {
        @JvmStatic
        var firstFragmentId: Int = 0
    }
}
