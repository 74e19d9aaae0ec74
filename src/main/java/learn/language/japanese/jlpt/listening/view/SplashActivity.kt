/*
 * Shows an animated splash logo, applies the saved interface language, and then opens the language
 * picker on first launch or the home screen after that. onCreate first closes a duplicate launcher
 * instance. It then starts a remote-config fetch that can overwrite the two subscription product
 * ids in Constants, and calls bindView. bindView registers a connectivity receiver whose onClick
 * callback runs getSupport, which refills the shared Common.TopicHolder lists. Navigation waits
 * for AppPurchase's billing listener and then a further 2000 ms. Each start method clears the task
 * and finishes this activity.
 */
package learn.language.japanese.jlpt.listening.view

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.amazic.ads.billing.AppPurchase
import java.util.Locale
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.databinding.ActivitySplashBinding
import learn.language.japanese.jlpt.listening.model.AppLanguage
import learn.language.japanese.jlpt.listening.model.Datals
import learn.language.japanese.jlpt.listening.model.Data
import learn.language.japanese.jlpt.listening.model.GetSupportResponse
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.model.data.Topic
import learn.language.japanese.jlpt.listening.network.RetrofitClient
import learn.language.japanese.jlpt.listening.utilt.Commons
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.NetworkChangeReceiver
import learn.language.japanese.jlpt.listening.utilt.OnClickListenerInterface
import learn.language.japanese.jlpt.listening.utilt.SharePrefUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OnClickListenerInterface so that NetworkChangeReceiver can call back into onClick.
 */
class SplashActivity : AppCompatActivity(), OnClickListenerInterface {
    lateinit var binding: ActivitySplashBinding
    /**
     * Counts appLanguages entries that differ from the saved code. It starts at 0 and is only
     * incremented in SetSavedLanguage, which bindView calls once per instance.
     */
    private var count = 0
    /**
     * Assigned only in bindView, so onDestroy must check isInitialized before it unregisters.
     */
    private lateinit var mNetworkReceiver: NetworkChangeReceiver

    companion object {
        val vietnam_flag = R.drawable.vietnam_flag
        val china_flag = R.drawable.china_flag
        val england_flag = R.drawable.england_flag
        val french_flag = R.drawable.french_flag
        val japan_flag = R.drawable.japan_flag
        val korean_flag = R.drawable.korean_flag
        /**
         * Each flag is stored as the string form of its drawable resource id. SetSavedLanguage
         * compares the third field, the ISO code, against the saved code.
         */
        var appLanguages = arrayListOf(
            AppLanguage(vietnam_flag.toString(), "Tiếng Việt", "vi"),
            AppLanguage(china_flag.toString(), "Chinese", "zh"),
            AppLanguage(england_flag.toString(), "English", "en"),
            AppLanguage(french_flag.toString(), "French", "fr"),
            AppLanguage(japan_flag.toString(), "Japanese", "ja"),
            AppLanguage(korean_flag.toString(), "Korean", "ko")
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)

        // Started again from the launcher while the app's task already exists: keep the existing task.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action != null && intent.action == Intent.ACTION_MAIN) {
            finish()
            return
        }
        // Runs asynchronously. The product ids change only on success; otherwise Constants keep
        // their current values for any screen that reads them later.
        Commons.initRemoteConfig { task ->
            if (task.isSuccessful) {
                Constants.PRODUCT_ID_MONTH = Commons.getProductIdMonth("PRODUCT_ID_MONTH")
                Constants.PRODUCT_ID_6MONTH = Commons.getProductId6Month("PRODUCT_ID_6MONTH")
            }
        }
        bindView()
    }

    private fun bindView() {

        animateLogo()

        mNetworkReceiver = NetworkChangeReceiver()
        mNetworkReceiver.initOnClickInterface(this)
        registerNetworkBroadcastForNougat()

        SetSavedLanguage()

        // Sets the same progress view that animateLogo already made indeterminate.
        binding.progress.isIndeterminate = true
        val activity: SplashActivity = this

        // The listener is registered with 5000 as its second argument. Its callback may arrive off
        // the main thread, so the routing is posted through runOnUiThread. Both branches schedule
        // the same 2000 ms routing.
        AppPurchase.getInstance().setBillingListener({
            activity.runOnUiThread {
                if (Constants.isNetworkAvailable(activity) && !AppPurchase.getInstance()
                        .isPurchased(activity)
                ) {
                    Handler().postDelayed(
                        {
                            // A count of 0 means the picker has never been shown. setCountLanguage
                            // records that it was shown, so the next launch goes to startHome.
                            if (SharePrefUtils.getCountLanguage(activity) == 0) {
                                activity.startLanguage()
                                SharePrefUtils.setCountLanguage(activity)
                            } else {
                                activity.startHome()
                            }
                        },
                        2000
                    )
                } else {
                    Handler().postDelayed(
                        {
                            if (SharePrefUtils.getCountLanguage(activity) == 0) {
                                activity.startLanguage()
                                SharePrefUtils.setCountLanguage(activity)
                            } else {
                                activity.startHome()
                            }
                        },
                        2000
                    )
                }
            }
        }, 5000)
    }

    private fun animateLogo() {
        val progressBar = findViewById<ProgressBar>(R.id.progress)
        progressBar.isIndeterminate = true

        // The animation resource's duration is replaced with a fixed 1000 ms fade-in.
        val animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_in_without_duration)
        animation1.duration = 1000
        binding.ivSplash.startAnimation(animation1)
    }

    fun startTutorial() {
        val intent = Intent(this, TutorialActivity::class.java)
        // CLEAR_TASK together with NEW_TASK leaves HomeActivity as the only activity in the task,
        // so Back cannot return to the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    fun startHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    fun startLanguage() {
        val i = Intent(this, LanguageSetting::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Tells LanguageSetting that the splash opened it.
        i.putExtra("AcLanguage", "splash")
        startActivity(i)
        finish()
    }

    /**
     * Reads the saved code, or the device locale's language if nothing is saved. It falls back to
     * "en" only when every entry differs. For example, "de" mismatches all 6 entries, so count
     * becomes 6 and "en" is applied. "fr" mismatches 5, so "fr" is kept.
     */
    private fun SetSavedLanguage() {
        val prefs: SharedPreferences = getSharedPreferences("PREFERENCE_NAME1", Context.MODE_PRIVATE)
        var languageCode = prefs.getString("saveLanguageCode1", Locale.getDefault().language)
        if (languageCode != null) {
            for (i in appLanguages.indices) {
                if (languageCode != appLanguages[i].isoLanguage) {
                    count = count + 1
                }
            }
            if (count == appLanguages.size) {

                languageCode = "en"
                setLanguage(languageCode)
            } else {
                setLanguage(languageCode)
            }
        }
    }

    private fun setLanguage(language: String) {
        // Builds a fresh Configuration that carries only the locale and applies it to the base
        // context's resources, so strings resolved afterwards use that language.
        val locale = Locale(language)
        val config = Configuration()
        config.locale = locale
        baseContext.resources.updateConfiguration(
            config,
            baseContext.resources.displayMetrics
        )
    }

    /**
     * On HTTP 200, rebuilds the vocabulary, grammar and kanji lesson lists from the entries named
     * "Japanese". topicList is rebuilt the same way from the matching entry's topics.
     */
    private fun getSupport() {
        val supportData: Call<GetSupportResponse> = RetrofitClient.getInstance().myApi.support
        supportData.enqueue(object : Callback<GetSupportResponse> {
            override fun onResponse(call: Call<GetSupportResponse>, response: Response<GetSupportResponse>) {
                // Anything other than 200 leaves the shared lists unchanged. On 200, all four
                // lists are cleared first, so repeated calls do not stack duplicates.
                if (response.code() == 200) {

                    Common.TopicHolder.lessonListGrammar.clear()
                    Common.TopicHolder.lessonListVocabulary.clear()
                    Common.TopicHolder.lessonListKanji.clear()
                    Common.TopicHolder.topicList.clear()
                    // The !! throws if a 200 response has no body.
                    val languages: List<Data> = response.body()!!.data
                    Common.TopicHolder.languageList = languages
                    for (language: Data in languages) {
                        if (language.name == "Japanese") {
                            // Set again by the datals loop, so a matching Datals entry's code
                            // overrides this one.
                            Common.TopicHolder.chosenLanguage = language.code
                            for (topic: Topic in language.topic) {
                                Common.TopicHolder.topicList.add(topic)
                            }
                        }
                    }

                    val lessonLanguages: List<Datals> = response.body()!!.datals
                    for (language: Datals in lessonLanguages) {
                        if (language.name == "Japanese") {
                            Common.TopicHolder.chosenLanguage = language.code
                            for (lesson: Lesson in language.lesson) {
                                // The checks are independent. A lesson with both vocabulary and
                                // kanji text lands in both of those lists.
                                if (lesson.vocabulary != null && lesson.vocabulary != "") {
                                    Common.TopicHolder.lessonListVocabulary.add(
                                        lesson
                                    )
                                }
                                if (lesson.grammar != null && lesson.grammar != "") {
                                    Common.TopicHolder.lessonListGrammar.add(lesson)
                                }
                                if (lesson.kanji != null && lesson.kanji != "") {
                                    Common.TopicHolder.lessonListKanji.add(lesson)
                                }
                            }
                        }
                    }
                }
            }

            // A failed request is ignored, and the lists keep whatever a previous call loaded.
            override fun onFailure(call: Call<GetSupportResponse>, t: Throwable) {
            }
        })
    }

    private fun registerNetworkBroadcastForNougat() {
        // Registers only on API 24 and above. onDestroy applies the same version check when
        // unregistering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerReceiver(mNetworkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    /**
     * Called by the receiver that bindView handed this activity to, and reloads the support data
     * each time.
     */
    override fun onClick() {
        getSupport()
    }

    override fun onDestroy() {
        // Only what registerNetworkBroadcastForNougat registered; a duplicate instance that
        // finished before bindView registered nothing.
        if (::mNetworkReceiver.isInitialized && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterReceiver(mNetworkReceiver)
        }
        super.onDestroy()
    }

}
