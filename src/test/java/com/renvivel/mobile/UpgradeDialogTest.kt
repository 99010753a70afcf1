/*
 * Checks the prompt MainActivity shows for a WebView older than Chrome 64. Its positive button
 * must open the Play Store listing for the WebView, and it must show the upgrade message and
 * refuse to be cancelled.
 */
package com.renvivel.mobile

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class UpgradeDialogTest {
    /**
     * Throws if the "upgrade" fragment is absent, so callers must launch with a version below 64.
     */
    private fun prompt(activity: MainActivity) =
        (activity.supportFragmentManager.findFragmentByTag("upgrade") as DialogFragment).dialog as AlertDialog

    @Test
    fun okOpensStoreListingOfWebViewPackage() {
        // Each pair maps the installed package to the expected listing id. com.android.webview is
        // sent to com.google.android.webview, while org.chromium.webview keeps its own name.
        for ((webViewPackage, listed) in listOf("com.android.webview" to "com.google.android.webview",
                "org.chromium.webview" to "org.chromium.webview")) {
            val activity = launch("60.0", webViewPackage)
            prompt(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Idling first lets the click's work start the activity before it is read.
            ShadowLooper.idleMainLooper()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=$listed"), intent.data)
        }
    }

    @Test
    fun promptIsNotCancelable() {
        val activity = launch("60.0")
        val dialog = prompt(activity)
        assertEquals(activity.getString(R.string.upgrade_webview_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Not cancelable, so the back key or an outside tap can't dismiss it.
        assertFalse(shadowOf(dialog).isCancelable)
    }
}
