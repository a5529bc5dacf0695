/*
 * Collects device and app facts for display: each Labeled method fetches a raw value and formats
 * it into a string resource, returning null when no context is given. Raw values come from the
 * package manager, Build constants, display metrics and configuration, the connectivity service
 * and the app's external files directory. The object keeps no state, so its methods can be called
 * in any order.
 */
package org.welraria.dcam.ui.about

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import androidx.fragment.app.FragmentActivity
import org.welraria.dcam.R

object EnvironmentInfo {
     fun getVersionStringLabeled(context: Context?): String? {
        return context?.getString(R.string.version, getVersionString(context))
    }

    fun getOsVersionStringLabeled(context: Context?): String? {
        return context?.getString(R.string.os_version, getOsVersionString())
    }

    fun getDeviceStringLabeled(context: Context?): String? {
        return context?.getString(R.string.device, getDeviceString())
    }

    fun getDisplayStringLabeled(context: Context?): String? {
        return context?.getString(R.string.display, getDisplayString(context))
    }

    fun getNetworkStringLabeled(context: Context?): String? {
        return context?.getString(R.string.network, getNetworkString(context))
    }

    fun getDiskStringLabeled(context: FragmentActivity?): String? {
        // Stays 0 when there is no activity, application or external files directory, so the label
        // then shows zero.
        var freeDiskBytes = 0f
        if ((context != null) && (context.application != null) && (context.application.getExternalFilesDir(null) != null)) {
            val file = context.application.getExternalFilesDir(null)!!
            freeDiskBytes = file.usableSpace.toFloat()
        }
        // Dividing by 1048576 (1024 × 1024) turns bytes into MiB, e.g. 2147483648 usable bytes
        // gives 2048.0; the float keeps any fraction.
        return context?.getString(R.string.disk, (freeDiskBytes / 1048576))
    }

     fun getVersionString(context: Context): String {
        try {
            // Looks up this app's own package; flags 0 asks for no extra package details.
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            return pInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            // Normally would never happen
            return context.getString(R.string.version_unknown)
        }
    }

     fun getOsVersionString(): String {
        return Build.VERSION.RELEASE
    }

    private fun getDeviceString(): String {
        return Build.MANUFACTURER + " " + Build.MODEL
    }

    private fun getDisplayString(context: Context): String {
        val dm = context.resources.displayMetrics
        val conf = context.resources.configuration
        val density = getDensityCode(dm)
        val size = getSizeCode(conf)
        // Height comes before width, e.g. a 1080×2400 portrait screen at 440 dpi with a normal
        // layout gives "2400x1080 normal-xxhdpi".
        return dm.heightPixels.toString() + "x" + dm.widthPixels + " " + size + "-" + density
    }

    private fun getDensityCode(dm: DisplayMetrics): String {
        val dpi = dm.densityDpi
        // Each bound is inclusive, so 160 dpi is mdpi and 161 is hdpi; anything above 480 falls
        // through to xxxhdpi.
        return if (dpi <= 120) {
            "ldpi"
        } else if (dpi <= 160) {
            "mdpi"
        } else if (dpi <= 240) {
            "hdpi"
        } else if (dpi <= 320) {
            "xhdpi"
        } else if (dpi <= 480) {
            "xxhdpi"
        } else {
            "xxxhdpi"
        }
    }

    private fun getSizeCode(conf: Configuration): String {
        // Masking keeps only the size bits of screenLayout, discarding the other flags packed into
        // the same int.
        val size = conf.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        var sizeStr = ""

        // A size that matches none of the four cases leaves the empty string, so the display line
        // reads like "2400x1080 -xxhdpi".
        when (size) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> sizeStr = "small"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> sizeStr = "normal"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> sizeStr = "large"
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> sizeStr = "xlarge"
        }
        return sizeStr
    }

    private fun getNetworkString(context: Context): String {
        val connManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

        val network = connManager?.activeNetwork
        // No connectivity service or no active network leaves the capabilities null, which yields
        // "not connected".
        val networkCapabilities = if (network != null) {
            connManager?.getNetworkCapabilities(network)
        } else {
            null
        }

        val status = if (networkCapabilities != null) {
            // Transports are tested in the order Wi-Fi, cellular, Ethernet, so a network reporting
            // several is named by the first match; any other transport is reported as not
            // connected.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                context.getString(R.string.connected, context.getString(R.string.wifi))
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                context.getString(R.string.connected, context.getString(R.string.mobile))
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                context.getString(R.string.connected, context.getString(R.string.wired))
            } else {
                context.getString(R.string.not_connected)
            }
        } else {
            context.getString(R.string.not_connected)
        }

        return status
    }
}
