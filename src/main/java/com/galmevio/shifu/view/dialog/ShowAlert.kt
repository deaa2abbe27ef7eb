package com.galmevio.shifu.view.dialog

import android.app.AlertDialog
import android.content.Context

/**
 * A message with an OK button; OK calls the callback.
 */
class ShowAlert(private val callback: AlertCallback) {

    interface AlertCallback {
        fun onOk()
    }

    fun showAlertOk(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback.onOk() }
            .show()
    }
}
