/*
 * Shows a vocabulary, grammar or kanji lesson page in a WebView, chosen by the menu_type and
 * lessons_id extras of the starting intent. onCreate builds and loads the lesson URL, then
 * installs a client. The client keeps ordinary link taps in the same WebView, sends tel: and
 * mailto: links to other apps, and hides the loading view once a page becomes visible. A
 * no-internet dialog is configured and built against the activity lifecycle, and the banner view
 * is hidden. Back presses, from the system or the toolbar, step through the WebView history before
 * closing the activity.
 */
package learn.language.japanese.jlpt.listening.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.amazic.ads.billing.AppPurchase
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.databinding.ActivityWebviewBinding
import learn.language.japanese.jlpt.listening.utilt.Constants
import org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback
import org.imaginativeworld.oopsnointernet.dialogs.pendulum.NoInternetDialogPendulum

class ActivityWebView : AppCompatActivity() {

    lateinit var binding: ActivityWebviewBinding
    /**
     * Assigned only when menu_type matches one of the three branches below; otherwise it stays
     * uninitialized and no page is loaded.
     */
    lateinit var url: String
    var lesson = ""
    var menu_type = ""
    var title = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview)
        binding.webViewVocabularyGrammar.settings.javaScriptEnabled = true

        // getStringExtra returns null for a missing extra, and toString() turns that into the text
        // "null". A missing lessons_id therefore yields a URL ending in lesson=null.
        lesson = intent.getStringExtra("lessons_id").toString()
        menu_type = intent.getStringExtra("menu_type").toString()
        title = intent.getStringExtra("lessons_name").toString()

        // Routed through onBackPressed so the toolbar arrow also walks the WebView history first.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // The branches differ only in the type parameter. For menu_type "grammar" and lesson "5"
        // the URL ends in type=grammar&lang=ja-JP&lesson=5, and lesson is appended without
        // encoding. Any other menu_type loads nothing, so onPageCommitVisible never runs and the
        // loading view stays shown.
        if (menu_type == "vocabulary") {
            binding.toolbar.title = title
            url = "https://lessons.example/lesson?type=vocabulary&lang=ja-JP&lesson=" + lesson
            binding.webViewVocabularyGrammar.settings.javaScriptEnabled = true
            binding.webViewVocabularyGrammar.loadUrl(url)
        } else if (menu_type == "grammar") {
            binding.toolbar.title = title
            url = "https://lessons.example/lesson?type=grammar&lang=ja-JP&lesson=" + lesson
            binding.webViewVocabularyGrammar.settings.javaScriptEnabled = true
            binding.webViewVocabularyGrammar.loadUrl(url)
        } else if (menu_type == "kanji") {
            binding.toolbar.title = title
            url = "https://lessons.example/lesson?type=kanji&lang=ja-JP&lesson=" + lesson
            binding.webViewVocabularyGrammar.settings.javaScriptEnabled = true
            binding.webViewVocabularyGrammar.loadUrl(url)
        }

        binding.webViewVocabularyGrammar.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The !! throws a NullPointerException if the WebView passes a null request.
                val url = request!!.url.toString()

                // tel: and mailto: links are handed to the dialer or mail app; with no such app
                // the tap does nothing. Assigning intent here replaces the activity's own intent
                // property.
                if (url.startsWith("tel:")) {
                    intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    try { startActivity(intent) } catch (e: ActivityNotFoundException) { }
                } else if (url.startsWith("mailto:")) {
                    intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                    try { startActivity(intent) } catch (e: ActivityNotFoundException) { }
                } else {
                    // Returning true after loading the link here keeps navigation inside this
                    // WebView. That builds up the history that onBackPressed walks.
                    view?.loadUrl(url)
                }
                return true
            }

            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // Runs for every page committed in this WebView, not just the first one; hiding an
                // already invisible view changes nothing.
                binding.loadWebView.visibility = View.INVISIBLE
            }
        }

        val builder = NoInternetDialogPendulum.Builder(this, lifecycle)

        builder.getDialogProperties().apply {
            // Connectivity changes reported to this callback are ignored.
            connectionCallback = object : ConnectionCallback {
                override fun hasActiveConnection(hasActiveConnection: Boolean) {
                }
            }
            // With cancelable false the user can't dismiss the dialog while it is shown.
            cancelable = false
            noInternetConnectionTitle = resources.getString(R.string.no_internet_dialog)
            noInternetConnectionMessage = resources.getString(R.string.check_your_internet)
            showInternetOnButtons = true
            pleaseTurnOnText = resources.getString(R.string.please_turn_on)
            wifiOnButtonText = resources.getString(R.string.wifi)

            mobileDataOnButtonText = resources.getString(R.string.mobile_data)

            onAirplaneModeTitle = resources.getString(R.string.no_internet_dialog)
            onAirplaneModeMessage = resources.getString(R.string.the_airplane_mode)
            pleaseTurnOffText = resources.getString(R.string.please_turn_off)
            airplaneModeOffButtonText = resources.getString(R.string.airplane_mode)
            showAirplaneModeOffButtons = true
        }
        // The built dialog is not kept in a field; the builder was given the activity lifecycle
        // when it was created.
        builder.build()
        loadBannerWeb()
    }


    /**
     * All three branches hide banner_web, so the network and purchase checks don't change the
     * outcome.
     */
    private fun loadBannerWeb() {

        if (Constants.isNetworkAvailable(this)) {
            if (!AppPurchase.getInstance().isPurchased(this)) {
                findViewById<View>(R.id.banner_web).visibility = View.GONE
            } else {
                findViewById<View>(R.id.banner_web).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.banner_web).visibility = View.GONE
        }
    }

    /**
     * Goes back within the WebView while it has history; only from the first page does the default
     * handler finish the activity.
     */
    override fun onBackPressed() {
        if (binding.webViewVocabularyGrammar.canGoBack()) {
            binding.webViewVocabularyGrammar.goBack()
        } else {
            super.onBackPressed()
        }
    }

}
