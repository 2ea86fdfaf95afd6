package com.quavavel.helper

import android.app.ProgressDialog
import android.content.Context

/**
 * Shows a "please wait" dialog. Only one is on screen at a time, shared by all helpers, so any
 * helper's hideProgressDialog closes the one another helper opened.
 */
@Suppress("DEPRECATION")
class ProgressBarHelper(private val context: Context, private val cancelable: Boolean) {

    fun showProgressDialog() {
        // A second show while one is up does nothing, even with a different cancelable setting.
        if (dialog?.isShowing == true) return
        dialog = ProgressDialog(context).apply {
            setMessage("Please wait...")
            setCancelable(cancelable)
            show()
        }
    }

    fun hideProgressDialog() {
        dialog?.dismiss()
        // Cleared so that the next show builds a new dialog on its own context.
        dialog = null
    }

    companion object {
        private var dialog: ProgressDialog? = null
    }
}
