/*
 * Context extensions that inspect the active network through ConnectivityManager, plus thin
 * wrappers that delegate sp/dp conversion to DisplayUtils and color lookup to ContextCompat.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import app.util.DisplayUtils

fun Context.getNetworkType(): String {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    // activeNetwork needs API 23, so older devices report "Unknown". Cellular is checked first, so
    // a network that has both cellular and WiFi transports reports "Cellular".
    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        "Unknown"
    } else {
        val network = connectivityManager?.activeNetwork
        val networkCapabilities = connectivityManager?.getNetworkCapabilities(network)
        when {
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true -> "Cellular"
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true -> "WiFi"
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true -> "Ethernet"
            else -> "Unknown"
        }
    }
}


fun Context.isVpnConnected(): Boolean {
    val connectivityManager =
        getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
         false
    } else {
        val network = connectivityManager?.activeNetwork

        // Any null along the chain (no manager, no active network or no capabilities) yields
        // false. Only the active network is checked for a VPN transport.
        network?.let {
            connectivityManager?.getNetworkCapabilities(it)?.hasTransport(
                NetworkCapabilities.TRANSPORT_VPN
            )
        } ?: return false
    }

}

/**
 * The result is whole pixels as returned by DisplayUtils.
 */
fun Context.spToPx(spValue: Float): Int {
    return DisplayUtils.spToPx(this, spValue)
}

fun Context.dpToPx(dpValue: Float): Int {
    return DisplayUtils.dpToPx(this, dpValue)
}

fun Context.getColorRes(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}
