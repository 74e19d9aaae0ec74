/*
 * Offers two connectivity helpers: showDialog warns the user they are offline, and its Setting
 * button opens the system Wi-Fi picker. CheckInternet answers whether the active network is a
 * connected Wi-Fi or mobile link.
 */
package learn.language.japanese.jlpt.listening.utilt

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

import androidx.core.content.ContextCompat

import com.google.android.material.dialog.MaterialAlertDialogBuilder

fun showDialog(context: Context) {
    MaterialAlertDialogBuilder(context)
        .setTitle("No Internet Connection")
        .setMessage("You are offline please check your internet connection")
        .setPositiveButton("Setting") { dialog, which ->
            val intent = Intent(WifiManager.ACTION_PICK_WIFI_NETWORK)
            ContextCompat.startActivity(context, intent, null)
        }.show()
}

/**
 * Connected means the active network is Wi-Fi or mobile and reports itself connected.
 */
class CheckInternet(private val context: Context) {
    fun haveNetworkConnection(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network yields false, and so does a connected ethernet or other type, unlike
        // Constants.isNetworkAvailable on API 29 and later.
        val networkInfo = connectivityManager.activeNetworkInfo ?: return false
        return networkInfo.isConnected && (networkInfo.type == ConnectivityManager.TYPE_WIFI
                || networkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}
