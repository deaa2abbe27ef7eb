/*
 * Shows the modifier screen for one product. newIntent puts the product into the intent's extra,
 * and onCreate reads it back and places a ProductModifierFragment built from it into the
 * container.
 */
package com.galmevio.shifu.view.activity.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.activity.base.BaseActivity
import com.galmevio.shifu.view.fragment.impl.ProductModifierFragment

/**
 * Hosts the modifier screen of one product.
 */
class ProductModifierActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_modifier)
        // This runs only on a first creation. After a recreation the fragment manager restores the
        // fragment it already holds, so replacing here would put a fresh one over it.
        if (savedInstanceState == null) {
            // The !! throws if the activity was started without the extra, so start it through
            // newIntent.
            val product: Product = intent.getParcelableExtra(EXTRA_PRODUCT)!!
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, ProductModifierFragment.newInstance(product))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_PRODUCT = "product"

        fun newIntent(context: Context, product: Product): Intent =
            Intent(context, ProductModifierActivity::class.java).putExtra(EXTRA_PRODUCT, product)
    }
}
