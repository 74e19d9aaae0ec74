/*
 * Shows the app-language list in a vertical RecyclerView and records which screen opened it
 * through the "AcLanguage" extra. That value goes to the adapter and also decides what back does:
 * any caller other than "splash" is sent to HomeActivity with a "text_change" flag of 1.
 */
package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.amazic.ads.billing.AppPurchase
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.adapter.AppLanguageAdapter
import learn.language.japanese.jlpt.listening.databinding.ActivityLanguageSettingBinding
import learn.language.japanese.jlpt.listening.utilt.Constants

class LanguageSetting : AppCompatActivity() {
    lateinit var binding: ActivityLanguageSettingBinding
    lateinit var appLanguageAdapter: AppLanguageAdapter
    var str: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_language_setting)
        // A missing extra becomes the text "null" through toString, so str is never null. Such a
        // launch counts as not coming from splash.
        str = (intent.getStringExtra("AcLanguage") as String?).toString()
        disPlayRVAppLanguage()
        loadAdsBanner()
    }

    private fun loadAdsBanner() {
        if (Constants.isNetworkAvailable(this@LanguageSetting)) {
            if (!AppPurchase.getInstance().isPurchased(this@LanguageSetting)) {
                findViewById<View>(R.id.banner_setting).visibility = View.GONE
            } else {
                findViewById<View>(R.id.banner_setting).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.banner_setting).visibility = View.GONE
        }
    }

    private fun disPlayRVAppLanguage() {
        appLanguageAdapter = AppLanguageAdapter(SplashActivity.appLanguages, this, str)
        binding.rcvLanguage.adapter = appLanguageAdapter
        binding.rcvLanguage.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Super is not called. When str is "splash" the back press is swallowed and the screen stays
     * open; otherwise Home is started and this activity is finished.
     */
    override fun onBackPressed() {
        if (str != "splash") {
            val intent = Intent(
                this@LanguageSetting,
                HomeActivity::class.java
            )
            intent.putExtra("text_change", 1)
            startActivity(intent)
            finish()
        }
    }
}
