/*
 * Application subclass that configures the ads base class and, when the process starts, sets up
 * billing, Firebase and remote config in that order. Billing is initialised before the monthly and
 * six-month subscription ids are added to the same AppPurchase singleton.
 */
package learn.language.japanese.jlpt.listening.application

import com.amazic.ads.billing.AppPurchase
import com.amazic.ads.util.AdsApplication
import com.amazic.ads.util.AppOpenManager
import com.google.firebase.FirebaseApp
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.utilt.Commons
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.view.SplashActivity

class App : AdsApplication() {
    /**
     * Returning false turns off the base class's resume-ad behaviour for the whole app.
     */
    override fun enableAdsResume(): Boolean {
        return false
    }

    override fun getListTestDeviceId(): MutableList<String> {
        return mutableListOf()
    }

    override fun onCreate() {
        super.onCreate()
        // Excludes SplashActivity from the shared AppOpenManager's app-resume handling.
        AppOpenManager.getInstance().disableAppResumeWithActivity(SplashActivity::class.java)
        AppPurchase.getInstance().initBilling(this)
        AppPurchase.getInstance().addSubcriptionId(Constants.PRODUCT_ID_MONTH)
        AppPurchase.getInstance().addSubcriptionId(Constants.PRODUCT_ID_6MONTH)
        // Firebase is initialised before Commons.initRemoteConfig, which runs next and reports
        // back through a task callback.
        FirebaseApp.initializeApp(this)
        Commons.initRemoteConfig { task ->
            if (task.isSuccessful) {

            }
        }
    }

    override fun getResumeAdId(): String {
        return resources.getString(R.string.appopen_resume)
    }

    override fun buildDebug(): Boolean {
        return false
    }
}
