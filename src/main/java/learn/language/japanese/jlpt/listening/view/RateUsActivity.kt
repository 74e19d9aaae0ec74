/*
 * Shows the rate-us screen: on create it binds the layout, wires the suggest button and then
 * handles the banner view. Tapping suggest opens a feedback dialog from CustomDialogMessage,
 * passing an empty string, "App" and "0", and then retitles it with the feedback string.
 */
package learn.language.japanese.jlpt.listening.view

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.amazic.ads.billing.AppPurchase
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.databinding.RateUsLayoutBinding
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.CustomDialogMessage

class RateUsActivity : AppCompatActivity() {
    lateinit var binding: RateUsLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.rate_us_layout)
        CatchOnBtnSuggest()
        loadAdsBanner()
    }

    private fun loadAdsBanner() {
        if (Constants.isNetworkAvailable(this@RateUsActivity)) {
            if (!AppPurchase.getInstance().isPurchased(this@RateUsActivity)) {
                findViewById<View>(R.id.banner_rate).visibility = View.GONE
            } else {
                findViewById<View>(R.id.banner_rate).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.banner_rate).visibility = View.GONE
        }
    }

    fun CatchOnBtnSuggest() {
        binding.btnSuggest.setOnClickListener {
            val cd = CustomDialogMessage()
            cd.dialog(
                this@RateUsActivity,
                "",
                "App",
                "0"
            )
            // tvTitle is reached through the class, not the cd instance, so this relies on the
            // dialog() call just above having assigned it. It replaces whatever title that call
            // set.
            CustomDialogMessage.tvTitle.setText(R.string.feedback_for_app)
        }
    }
}
