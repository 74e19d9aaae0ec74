/*
 * Subscription screen that starts purchases through AppPurchase and logs each step to Firebase
 * Analytics. Each of the three purchase options stores a tag in subIdSTR before subscribing. On
 * success, the purchase listener reads that tag to choose the analytics event, then shows a
 * success dialog whose callback opens HomeActivity. The continue row closes the screen and goes to
 * HomeActivity or SelectTopicActivity, depending on the closeSub extra.
 */
package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.amazic.ads.billing.AppPurchase
import com.amazic.ads.callback.PurchaseListioner
import com.amazic.ads.util.AppOpenManager
import com.google.firebase.analytics.FirebaseAnalytics
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.dialog.DialogSubSuccess
import learn.language.japanese.jlpt.listening.utilt.Constants

class SubPremiumActivity : AppCompatActivity() {
    private var subId: String = Constants.PRODUCT_ID_6MONTH
    /**
     * Holds the tag of the last option tapped. It stays empty until a tap, so a purchase reported
     * before any tap logs no success event.
     */
    private var subIdSTR = ""
    var strClose = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        // Colours the status bar before super.onCreate. API 23 and above use the theme-aware
        // getColor, API 21 and 22 use the older overload, and lower versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE, theme)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE)
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_premium)

        // A missing extra becomes the string "null", so strClose is never null and only an exact
        // "Home" changes the continue target.
        strClose = (intent.getStringExtra("closeSub") as String?).toString()

        FirebaseAnalytics.getInstance(this)
            .logEvent(getString(R.string.show_sub), Bundle())
        AppPurchase.getInstance().setPurchaseListioner(object : PurchaseListioner {
            override fun onProductPurchased(productId: String, transactionDetails: String) {
                if (subIdSTR == "PRODUCT_ID_MONTH") {
                    FirebaseAnalytics.getInstance(this@SubPremiumActivity)
                        .logEvent(getString(R.string.sub_month_success), Bundle())
                }
                if (subIdSTR == "PRODUCT_ID_6MONTH") {
                    FirebaseAnalytics.getInstance(this@SubPremiumActivity)
                        .logEvent(getString(R.string.sub_year_success), Bundle())
                }
                // The free trial subscribes to the same 6-month product and logs the same
                // year-success event.
                if (subIdSTR == "START_FREE_TRIAL") {
                    FirebaseAnalytics.getInstance(this@SubPremiumActivity)
                        .logEvent(getString(R.string.sub_year_success), Bundle())
                }
                val dialogSubSuccess = DialogSubSuccess(this@SubPremiumActivity, false) {
                    // Opens HomeActivity without finishing this screen.
                    startActivity(Intent(this@SubPremiumActivity, HomeActivity::class.java))
                }
                dialogSubSuccess.show()
            }

            override fun displayErrorMessage(errorMsg: String) {
                Log.e("PurchaseListener", "displayErrorMessage:$errorMsg")
            }

            override fun onUserCancelBilling() {
                Toast.makeText(
                    this@SubPremiumActivity, getString(R.string.user_canceled_billing), Toast.LENGTH_SHORT
                ).show()
            }
        })

        val includeTry3Lesson: LinearLayout = findViewById(R.id.ll_try3_lesson)
        val includeYear: RelativeLayout = findViewById(R.id.rl_year)
        val includeMonth: LinearLayout = findViewById(R.id.ll_month)
        val llContinue: LinearLayout = findViewById(R.id.ll_continue)

        includeTry3Lesson.setOnClickListener {
            FirebaseAnalytics.getInstance(this)
                .logEvent(getString(R.string.sub_try_3lesson), Bundle())
            AppOpenManager.getInstance().disableAppResume()
            subIdSTR = "START_FREE_TRIAL"
            // Each handler reads the product id from Constants at tap time, so it sees any value
            // the splash's remote-config fetch wrote.
            AppPurchase.getInstance().subscribe(this, Constants.PRODUCT_ID_6MONTH)
        }

        includeYear.setOnClickListener {
            FirebaseAnalytics.getInstance(this)
                .logEvent(getString(R.string.sub_year), Bundle())
            AppOpenManager.getInstance().disableAppResume()
            subIdSTR = "PRODUCT_ID_6MONTH"
            AppPurchase.getInstance().subscribe(this, Constants.PRODUCT_ID_6MONTH)
        }

        includeMonth.setOnClickListener {
            FirebaseAnalytics.getInstance(this)
                .logEvent(getString(R.string.sub_month), Bundle())
            AppOpenManager.getInstance().disableAppResume()
            subIdSTR = "PRODUCT_ID_MONTH"
            AppPurchase.getInstance().subscribe(this, Constants.PRODUCT_ID_MONTH)
        }

        llContinue.setOnClickListener {
            if (strClose == "Home") {
                // finish only schedules teardown, so the following startActivity still runs from
                // this context.
                finish()
                startActivity(Intent(this, HomeActivity::class.java))
            } else {
                finish()
                startActivity(Intent(this, SelectTopicActivity::class.java))
            }
        }
    }
}
