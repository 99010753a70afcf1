/*
 * Drives MainActivity under Robolectric. launch picks the WebView package and puts a chosen Chrome
 * version into the user agent. call posts a plugin message to the bridge's JavaScript interface
 * and reads back the JavaScript the WebView last evaluated. The tests cover plugin registration,
 * status bar styling, the Chrome 64 upgrade threshold, and the replies of the AppVersion and FCM
 * plugins.
 */
package com.renvivel.mobile

import android.content.pm.PackageInfo
import android.view.View
import android.webkit.WebView
import com.getcapacitor.MessageHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWebView

/**
 * launch is top-level, so UpgradeDialogTest uses it too. The user agent is set after create and
 * before start, so the version check behind the upgrade prompt sees the value given here.
 */
fun launch(chrome: String = "120.0", webViewPackage: String = "com.android.webview"): MainActivity {
    ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = webViewPackage })
    val controller = Robolectric.buildActivity(MainActivity::class.java).create()
    controller.get().findViewById<WebView>(R.id.webview).settings.userAgentString =
        "Mozilla/5.0 (Linux; Android 11; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/$chrome Mobile Safari/537.36"
    controller.start().resume().visible()
    // Idling runs posted work, such as the upgrade fragment's transaction, so tests can look it up
    // as soon as launch returns.
    ShadowLooper.idleMainLooper()
    return controller.get()
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * The message JSON is built by interpolation, so options must already be a JSON literal.
     * callbackId stays at 7 because each test reads only the latest reply.
     */
    private fun MainActivity.call(pluginId: String, method: String, options: String = "{}"): String {
        val webView = shadowOf(findViewById<WebView>(R.id.webview))
        (webView.getJavascriptInterface("androidBridge") as MessageHandler).postMessage(
            """{"callbackId":"7","pluginId":"$pluginId","methodName":"$method","options":$options}""")
        // Two idle passes over every looper let work that one looper posts to another finish
        // before the reply is read.
        repeat(2) { ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() } }
        return webView.lastEvaluatedJavascript
    }

    @Test
    fun launchRegistersPluginsAndColoursStatusBar() {
        val activity = launch()
        assertNotNull(activity.bridge.getPlugin("AppVersion"))
        assertNotNull(activity.bridge.getPlugin("FCM"))
        // The expected colour is an ARGB value compared as a signed int.
        assertEquals(-16647, activity.window.statusBarColor)
        assertTrue(activity.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
    }

    @Test
    fun webViewBelowChrome64ShowsUpgradePrompt() {
        // "60.0" is below the threshold and gets the "upgrade" fragment. "64.0" is the lowest
        // version shown without it.
        assertNotNull(launch("60.0").supportFragmentManager.findFragmentByTag("upgrade"))
        assertNull(launch("64.0").supportFragmentManager.findFragmentByTag("upgrade"))
    }

    @Test
    fun userAgentWithoutChromeVersionThrows() {
        // A user agent reading "Chrome/none" makes launch throw NullPointerException, and this
        // test pins that outcome.
        assertThrows(NullPointerException::class.java) { launch("none") }
    }

    @Test
    fun getVersionAnswersManifestVersionName() {
        val js = launch().call("AppVersion", "getVersion")
        assertTrue(js, js.contains("\"success\":true,\"data\":{\"version\":\"1.0\"}"))
    }

    @Test
    fun subscribeToResolvesValidTopicAndRejectsInvalid() {
        val activity = launch()
        val ok = activity.call("FCM", "subscribeTo", """{"topic":"news"}""")
        assertTrue(ok, ok.contains("\"success\":true,\"data\":{\"message\":\"Subscribed to topic news\"}"))
        // The space breaks the FCM topic pattern, so the failed task makes the plugin answer with
        // success false.
        val bad = activity.call("FCM", "subscribeTo", """{"topic":"no spaces"}""")
        assertTrue(bad, bad.contains("\"success\":false"))
    }
}
