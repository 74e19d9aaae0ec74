/*
 * Holds app-wide constant strings and product ids, plus two helpers: a random key generator and a
 * network check that branches on API level.
 */
package learn.language.japanese.jlpt.listening.utilt

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import org.apache.commons.lang3.RandomStringUtils

object Constants {

    const val BASE_Localhost = "http://api-host.example/"
    const val PRIVACY_LINK ="https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/Privacy-Policy.html?alt=media&token=YOUR_TOKEN"
    const val TypePractice = "practice"
    const val TypeLearn = "learn"
    const val Package_Name = "learn.language.japanese.jlpt.listening"
    const val CheckType = "Check Type"
    const val TypeIntent = "Type Intent"
    /**
     * These are var, not const, so other code can change them at runtime.
     */
    var PRODUCT_ID_6MONTH = "product_6month"
    var PRODUCT_ID_MONTH = "product_month"
    var verSub = "v0"
    const val Gmail = "support@mail.example"


    /**
     * Five random letters followed by the current Unix time in whole seconds, since integer
     * division truncates; for example 1,234,567 ms becomes 1234, so the key is five letters then
     * "1234".
     */
    fun rabdomKey(): String {
        return RandomStringUtils.randomAlphabetic(5) + System.currentTimeMillis() / 1000
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 29 the active network counts if it carries cellular, Wi-Fi or ethernet
        // transport, with no check that it is validated; older versions use
        // NetworkInfo.isConnected for any network type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                return true
            }
        }
        return false
    }
}
