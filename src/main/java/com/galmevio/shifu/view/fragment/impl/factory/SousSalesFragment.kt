/*
 * Shows a two-column grid of sauce products that the user can add to the basket, and opens the
 * basket fragment from its button. On init it reads the sauce list from ProductListSingleton,
 * binds itself to SousSalesPresenter and lets the presenter filter that list. The filtered list
 * and the presenter's basket use case feed AdditionalSalesGridAdapter. When the filtered list is
 * empty, and again whenever the view is destroyed, it raises showAdditionalFragmentGalereya
 * through EventManager. The presenter is bound in init before getAdditionalProducts is used, and
 * unbound in onDestroyView.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.OnClick

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.Singleton.ProductListSingleton
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.impl.SousSalesPresenter
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.activity.impl.MainActivity
import com.galmevio.shifu.view.adapter.adapters.AdditionalSalesGridAdapter
import com.galmevio.shifu.view.event_manager.EventManager
import com.galmevio.shifu.view.fragment.base.BaseFragment

class SousSalesFragment : BaseFragment() {

    private val mSousSalesPresenter: SousSalesPresenter = KodeinX.kodein.instance()
    /**
     * Starts empty, so the presenter still gets a list when the singleton holds null.
     */
    private var mSousList: List<Product> = ArrayList()

    @BindView(R.id.additionalProducts)
    lateinit var mGridView: GridView

    @BindView(R.id.tv_sousGalereyaSushi)
    lateinit var tvSous: TextView


    override fun inject() {

    }

    override fun setLayoutRes(): Int {
        return R.layout.additional_sales_fragment
    }

    override fun init(v: View) {
        val list = ProductListSingleton.getInstance().mSousProducts
        if (list!=null) {
            mSousList = list
        }



        mSousSalesPresenter.setView(this)
        // getAdditionalProducts runs twice on the same input: once to test for emptiness and once
        // to fill the adapter.
        if (mSousSalesPresenter.getAdditionalProducts(mSousList).isNotEmpty()) {
            val adapter = AdditionalSalesGridAdapter(
                activity,
                mSousSalesPresenter.getAdditionalProducts(mSousList),
                mSousSalesPresenter.getBasketUseCase()
            )
            mGridView.numColumns = 2
            mGridView.adapter = adapter
        } else {
            EventManager.instance.showAdditionalFragmentGalereya()
        }

        tvSous.text="Мы не включаем соевый соус в цену роллов. В Вашем заказе его совсем нет" +
                " Сколько соевого соуса Вам добавить?"


    }

    @OnClick(R.id.btn_toBasket)
    internal fun onClick() {
        val data = Bundle()
        // The basket fragment receives isClose = true in its arguments.
        data.putBoolean("isClose", true)

            val hostActivity = activity
            if (hostActivity!=null){
                // The cast on the container id assumes the host is a MainActivity; any other host
                // throws ClassCastException.
                val basketFragment: Fragment = FragmentFactory.getInstance()
                    .createFragment(FragmentFactory.BASKET)

                BaseActivity.showFragment(
                    hostActivity,
                    basketFragment, (activity as MainActivity).containerId,data,false)


            }



    }

    override fun onDestroyView() {
        super.onDestroyView()
        mSousSalesPresenter.unbindView()
        EventManager.instance.showAdditionalFragmentGalereya()
    }

}
