/*
 * Gives activities a shared helper that swaps a fragment into a container view.
 */
package com.galmevio.shifu.view.activity.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : AppCompatActivity() {

    companion object {
        /** Shows fragment, with args as its arguments, in the container in place of what is there. */
        fun showFragment(
            activity: FragmentActivity,
            fragment: Fragment,
            containerId: Int,
            args: Bundle?,
            addToBackStack: Boolean
        ) {
            fragment.arguments = args
            val transaction = activity.supportFragmentManager.beginTransaction()
                .replace(containerId, fragment)
            // With addToBackStack, Back reverses the replace and shows the previous fragment.
            // Without it, the replaced fragment is gone for good.
            if (addToBackStack) {
                transaction.addToBackStack(null)
            }
            // commit schedules the transaction on the main thread; it does not run at once.
            transaction.commit()
        }
    }
}
