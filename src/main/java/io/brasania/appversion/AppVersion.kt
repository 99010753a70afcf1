/*
 * Exposes a Capacitor plugin method that answers a JavaScript call with an object holding the
 * running app's version name.
 */
package io.brasania.appversion

import android.content.pm.PackageManager
import com.getcapacitor.JSObject
import com.getcapacitor.NativePlugin
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod

@NativePlugin
class AppVersion : Plugin() {

    @PluginMethod(returnType = PluginMethod.RETURN_CALLBACK)
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersion(call: PluginCall) {
        val ret = JSObject()
        // Flags 0 request only the basic package info, which is looked up under the app's own
        // package name.
        ret.put("version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
        call.success(ret)
    }

}
