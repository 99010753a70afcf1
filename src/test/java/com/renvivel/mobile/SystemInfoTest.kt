/*
 * Serializes a SystemInfo taken from Robolectric's Build values with a plain Moshi instance, then
 * checks the JSON's full key set and a sample of its values.
 */
package com.renvivel.mobile

import android.os.Build
import com.squareup.moshi.Moshi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SystemInfoTest {
    @Test
    fun generatedAdapterWritesBuildSnapshot() {
        // Moshi has no Kotlin reflection factory added here, so this works only if SystemInfo has
        // a generated adapter.
        val adapter = Moshi.Builder().build().adapter(SystemInfo::class.java)
        // userAgent is replaced by "UA" so it can be compared exactly.
        val json = JSONObject(adapter.toJson(SystemInfo.fromBuild().copy(userAgent = "UA")))
        // Both sides are sorted, so field order is ignored, but any added, dropped or renamed
        // property fails.
        assertEquals(listOf("osVersion", "sdkInt", "device", "model", "product", "release", "brand", "display", "cpuAbi",
            "unknown", "hardware", "buildId", "manufacturer", "user", "host", "bootloader", "board", "buildTags",
            "buildType", "userAgent").sorted(), json.keys().asSequence().sorted().toList())
        // osVersion is the kernel "os.version" property and Build.VERSION.INCREMENTAL joined by
        // one space.
        assertEquals(System.getProperty("os.version") + " " + Build.VERSION.INCREMENTAL, json["osVersion"])
        assertEquals(Build.VERSION.SDK_INT, json["sdkInt"])
        assertEquals(Build.MODEL, json["model"])
        assertEquals(Build.ID, json["buildId"])
        assertEquals(Build.TYPE, json["buildType"])
        assertEquals("UA", json["userAgent"])
    }
}
