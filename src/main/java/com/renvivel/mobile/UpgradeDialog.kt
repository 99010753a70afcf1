/*
 * Builds a non-cancelable alert that opens the Play Store page of the WebView package in use; the
 * factory stores the store URI in the fragment arguments and the OK button reads it back, so
 * instances must come from the factory.
 */
package com.renvivel.mobile

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

class UpgradeDialog : DialogFragment() {

    companion object {
        fun mkdialog(packageId: String): DialogFragment {
            val f = UpgradeDialog()
            // Non-cancelable here and on the builder, so back presses and outside taps cannot
            // dismiss the prompt.
            f.isCancelable = false
            // The framework package "com.android.webview" is redirected to
            // "com.google.android.webview"; any other package name is used as is.
            val id = if (packageId == "com.android.webview") {
                "com.google.android.webview"
            } else {
                packageId
            }
            val args = Bundle()
            args.putParcelable("uri", Uri.parse("https://play.google.com/store/apps/details?id=${id}"))
            f.arguments = args
            return f
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // Use the Builder class for convenient dialog construction
            val builder = AlertDialog.Builder(it)
            builder.setMessage(R.string.upgrade_webview_message)
                .setPositiveButton(android.R.string.ok,
                    DialogInterface.OnClickListener { _, _ ->
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = arguments!!.getParcelable("uri")
                        startActivity(intent)
                    })
                .setCancelable(false)
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
