package com.renvivel.mobile

import android.os.Build
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the JSON adapter at build time; property names become JSON keys, so renaming one
 * changes the serialised form.
 */
@JsonClass(generateAdapter = true)
data class SystemInfo(
    val osVersion: String, val sdkInt: Int, val device: String, /* The name of the industrial design. Value: String */
    val model: String, /* The end-user-visible name for the end product. Value: String */
    val product: String, /* The name of the overall product. Value: String */
    val release: String, /* The user-visible version string. Value: String e.g. "1.0" or "3.2.1" */
    val brand: String, /* The consumer-visible brand with which the product/hardware will be associated, if any. Value: String */
    val display: String, /* A build ID string meant for displaying to the user Value: String */
    val cpuAbi: List<String>, /* The supported instruction sets (CPU type + ABI convention) of native code. Value: List<String> */
    val unknown: String, /* Always Build.UNKNOWN. Value: String */
    val hardware: String, /* The name of the hardware (from the kernel command line or /proc). Value: String */
    val buildId: String, /* Either a changelist number, or a label like "M4-rc20". Value: String */
    val manufacturer: String, /* The manufacturer of the product/hardware. Value: String */
    val user: String, /* The name of the user that built the current build. Value: String */
    val host: String, /* The name of the host that built the current build. Value: String */
    val bootloader: String, /* The system bootloader version number. Value: String */
    val board: String, /* The name of the underlying board, like "goldfish". Value: String */
    val buildTags: String, /* Comma-separated tags describing the build, like "unsigned,debug". Value: String */
    val buildType: String, /* The type of build, like "user" or "eng". Value: String */
    val userAgent : String?
) {
    companion object {
        /**
         * Snapshots the Build constants; userAgent is left null for callers to fill with copy().
         */
        fun fromBuild(): SystemInfo {
            // Throws if the os.version property is absent. Joined with the incremental build, e.g.
            // "4.14.186" and "1234" give "4.14.186 1234".
            val osVersion = System.getProperty("os.version")!!
            // Arguments are positional and most are Strings, so a reordering still compiles but
            // fills the wrong fields.
            return SystemInfo(
                (osVersion + " " + Build.VERSION.INCREMENTAL),
                Build.VERSION.SDK_INT,
                Build.DEVICE,
                Build.MODEL,
                Build.PRODUCT,
                Build.VERSION.RELEASE,
                Build.BRAND,
                Build.DISPLAY,
                Build.SUPPORTED_ABIS.toList(),
                Build.UNKNOWN,
                Build.HARDWARE,
                Build.ID,
                Build.MANUFACTURER,
                Build.USER,
                Build.HOST,
                Build.BOOTLOADER,
                Build.BOARD,
                Build.TAGS,
                Build.TYPE, null
            )
        }
    }
}
