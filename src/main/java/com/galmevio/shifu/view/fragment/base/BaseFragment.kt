/*
 * The app's fragments share one view setup in onCreateView, so a subclass supplies only its layout
 * id and the two hooks.
 */
package com.galmevio.shifu.view.fragment.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife

/**
 * Inflates setLayoutRes(), binds its views and clicks, then calls inject() and init(view).
 */
abstract class BaseFragment : Fragment() {

    abstract fun setLayoutRes(): Int

    abstract fun inject()

    abstract fun init(v: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(setLayoutRes(), container, false)
        // Binding comes before inject and init, so @BindView fields, such as BasketFragment's, are
        // set by the time init uses them.
        ButterKnife.bind(this, view)
        inject()
        init(view)
        return view
    }
}
