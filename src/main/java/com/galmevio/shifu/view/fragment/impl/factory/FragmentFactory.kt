/*
 * Builds screens from an int id through one shared instance; BASKET is the only id it knows.
 */
package com.galmevio.shifu.view.fragment.impl.factory

import androidx.fragment.app.Fragment

/**
 * Makes the app's screens by number.
 */
class FragmentFactory {

    /**
     * Any other id throws IllegalArgumentException, for example createFragment(5).
     */
    fun createFragment(id: Int): Fragment = when (id) {
        BASKET -> BasketFragment()
        else -> throw IllegalArgumentException("No screen $id")
    }

    companion object {
        const val BASKET = 6

        private val instance = FragmentFactory()

        fun getInstance(): FragmentFactory = instance
    }
}
