package learn.language.japanese.jlpt.listening.utilt

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a page in a WebView dialog; on close the listener, if any, gets sentData() then
 * runTimeout().
 */
open class CustomAlertDialog(private val listener: IsendDataListener? = null) {

    @SuppressLint("SetJavaScriptEnabled")
    fun dialog(activity: Activity, url: String) {
        val webView = WebView(activity)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
        AlertDialog.Builder(activity)
            .setView(webView)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                listener?.sentData()
                listener?.runTimeout()
            }
            .show()
    }
}

/**
 * The translation page's name for the same dialog, built from Java by MessageListAdapter.
 */
class CustomAlertDialogTranslate : CustomAlertDialog()
