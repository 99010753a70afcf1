/*
 * Sets up the bridge window and plugins on create, and on each start shows a blocking upgrade
 * dialog when the WebView's Chrome major version, parsed from its user agent, is below 64.
 */
package com.renvivel.mobile

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import com.getcapacitor.BridgeActivity
import com.getcapacitor.community.fcm.FCMPlugin
import io.brasania.appversion.AppVersion

class MainActivity : BridgeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Before API 23 the status bar is made translucent; from API 23 adding 0 changes nothing
        // and light status bar icons are requested instead.
        window.addFlags(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) 0 else WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = -16647
        window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0

        // register plugins
        this.init(savedInstanceState, ArrayList(listOf(
            AppVersion::class.java,
            FCMPlugin::class.java)))
    }

    override fun onStart() {
        super.onStart()
        val ua: String = findViewById<WebView>(R.id.webview).settings.userAgentString
        // The first run of digits after "Chrome/" is the major version, so a user agent with
        // "Chrome/63.0.3239.111" yields 63.
        val match: MatchResult = "Chrome/(\\d+)".toRegex().find(ua, 0)!!

        val (versionString) = match.destructured
        val version : Int = versionString.toInt()

        // A Chrome major version below 64 in the WebView triggers the upgrade prompt, unless it is already shown.
        if(version < 64 && supportFragmentManager.findFragmentByTag("upgrade") == null){
            Log.d(
                "WebViewVersionCheck", "got version $versionString from UA: $ua"
            )
            val sysinfo = SystemInfo.fromBuild().copy(userAgent = ua)
            val currentPackage = WebViewCompat.getCurrentWebViewPackage(this)
            // The "upgrade" tag must match the lookup above, which keeps repeated starts from
            // showing a second copy.
            UpgradeDialog.mkdialog(currentPackage!!.packageName).show(supportFragmentManager, "upgrade")
        }
    }
}
