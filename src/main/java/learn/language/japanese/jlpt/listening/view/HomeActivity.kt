/*
 * Runs the home screen of the listening app. On creation it colours the status bar, inflates the
 * data-bound layout and registers a no-internet dialog. It then reads the stored app-open counter,
 * hides the native ad container and wires the drawer and tile buttons. The Vocabulary, Grammar and
 * Kanji tiles open their screens directly, while Practice requires a purchase. The back button
 * uses the counter and the number_rate flag to choose between a one-time rating dialog and an exit
 * dialog, and both exit paths persist the next counter value through SetOpenApp before finishing.
 */
package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil

import com.amazic.ads.billing.AppPurchase
import com.amazic.ads.util.Admod
import com.amazic.ads.util.AppOpenManager
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.vapp.admoblibrary.rate.RatingDialog

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.databinding.ActivityHomeBinding
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.CustomAlertDialog
import learn.language.japanese.jlpt.listening.utilt.IsendDataListener

import org.imaginativeworld.oopsnointernet.callbacks.ConnectionCallback
import org.imaginativeworld.oopsnointernet.dialogs.pendulum.NoInternetDialogPendulum

class HomeActivity : AppCompatActivity() {
    lateinit var binding: ActivityHomeBinding
    /**
     * App-open counter loaded by checkOpenApp from the "OPEN_APP" preference; onBackPressed reads
     * it to decide whether to offer the rating dialog.
     */
    var count = 0
    /**
     * Stays 0 until the rating dialog has been offered in this activity instance; after that every
     * back press goes straight to the exit dialog.
     */
    var number_rate =0
    /**
     * Set to 1 when the privacy policy is opened and never reset, so every later onResume
     * re-enables app resume handling for this activity.
     */
    var checkClickPrivacy =0
    lateinit var mInterstitialAdKanji: InterstitialAd
    lateinit var mInterstitialAdVocabulary: InterstitialAd
    lateinit var mInterstitialAdGrammar: InterstitialAd
    lateinit var mInterstitialAdListPratice: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        // The two-argument getColor with a Theme exists from API 23, so older Lollipop devices use
        // the single-argument form; below Lollipop the status bar colour is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE, this.theme)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = resources.getColor(R.color.color_F9F3EE)
        }
        super.onCreate(savedInstanceState)
        // The binding must exist before bindView runs, and loadNativeAds calls findViewById, which
        // only works once this content view is set.
        binding= DataBindingUtil.setContentView(this,R.layout.activity_home)
        checkInternet()
        // Loads the counter here so that it is ready before any back press reads it.
        checkOpenApp()
        Admod.getInstance().setOpenActivityAfterShowInterAds(true)
        loadNativeAds()
        bindView()



    }

    private fun checkOpenApp() {
        // The default of 1 means that on a first launch, with nothing stored yet, the first back
        // press offers the rating dialog.
        count=getSharedPreferences("OPEN_APP", MODE_PRIVATE).getInt("OPEN_APP", 1)
    }




    private fun bindView() {
        // Purchase state is checked only once during onCreate, so these visibilities do not change
        // until the activity is recreated.
        if (!AppPurchase.getInstance().isPurchased(this)){
            binding.ivSubPremium.visibility=View.VISIBLE
            binding.ivSubPractice.visibility=View.VISIBLE
            binding.viewSub.visibility=View.VISIBLE
            binding.rlSub.visibility=View.VISIBLE
            binding.ivFreeVocabulary.visibility=View.VISIBLE
            binding.ivFreeKanji.visibility=View.VISIBLE
            binding.ivFreeGrammar.visibility=View.VISIBLE

        }else{
            binding.ivSubPremium.visibility=View.GONE
            binding.ivSubPractice.visibility=View.GONE
            binding.viewSub.visibility=View.GONE
            binding.rlSub.visibility=View.GONE
            binding.ivFreeVocabulary.visibility=View.GONE
            binding.ivFreeKanji.visibility=View.GONE
            binding.ivFreeGrammar.visibility=View.GONE
        }

        binding.ivSubPremium.setOnClickListener {
            startActivity(Intent(this, SubPremiumActivity::class.java))

        }
        // Every branch, including the exception path, calls startVocabulary, so the tile opens
        // Vocabulary whatever the network or purchase state.
        binding.rlVocabulary.setOnClickListener {
            try{
                if(Constants.isNetworkAvailable(this)){
                    if (!AppPurchase.getInstance().isPurchased(this)){
                        startVocabulary()
                    }else{
                        startVocabulary()
                    }
                }else{
                    startVocabulary()
                }
            }catch (e: Exception){
                startVocabulary()
            }

        }
        binding.rlGrammar.setOnClickListener {
            try{
                if(Constants.isNetworkAvailable(this)){
                    if (!AppPurchase.getInstance().isPurchased(this)){
                        startGrammar()
                    }else{
                        startGrammar()
                    }
                }else{
                    startGrammar()
                }
            }catch (e: Exception){
                startGrammar()
            }

        }
        binding.rlKanji.setOnClickListener {
            try{
                if(Constants.isNetworkAvailable(this)){
                    if (!AppPurchase.getInstance().isPurchased(this)){
                        startKanji()
                    }else{
                        startKanji()
                    }
                }else{
                    startKanji()
                }
            }catch (e: Exception){
                startKanji()
            }

        }
        // Practice is gated: users who have not purchased are sent to the subscription screen
        // instead of SelectTopicActivity.
        binding.rlPratice.setOnClickListener {
          if (!AppPurchase.getInstance().isPurchased(this)){
              startActivity(Intent(this, SubPremiumActivity::class.java))
          }
          else{
              startPractice()
          }
        }
        binding.ivMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }
        binding.rlSub.setOnClickListener {
            startActivity(Intent(this, SubPremiumActivity::class.java))

        }
        binding.btnSetting.setOnClickListener {
            // Assigns the activity's own intent property and then finishes, so LanguageSetting
            // replaces the home screen instead of stacking on top of it.
            intent = Intent(this,LanguageSetting::class.java)
            startActivity(intent)
            finish()

        }
        binding.btnHelp.setOnClickListener {
            // Both callbacks are empty, so whatever the dialog reports back has no effect on this
            // screen.
            CustomAlertDialog(object : IsendDataListener {
                override fun sentData() {
                }
                override fun runTimeout() {
                }

            }).dialog(this,"http://help.example/support?lang=ja&type=help")
        }
        binding.btnRate.setOnClickListener {

            startActivity(Intent(this, RateUsActivity::class.java))

        }
        binding.btnGuide.setOnClickListener {
            startActivity(Intent(this, Guide1::class.java))
            // Finishing here removes the home screen, so back navigation from Guide1 does not
            // return to it.
            finish()

        }
        binding.btnPrivacyPolicy.setOnClickListener {
            checkClickPrivacy=1
            // Excludes this activity from AppOpenManager's resume handling before the browser
            // opens; onResume turns it back on once the user returns.
            AppOpenManager.getInstance().disableAppResumeWithActivity(HomeActivity::class.java)
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
               Uri.parse("https://firebasestorage.googleapis.com/v0/b/app-bucket.appspot.com/o/Privacy-Policy.html?alt=media&token=YOUR_TOKEN")
            )
            startActivity(browserIntent)
        }

    }
    private fun startVocabulary() {
        val intent = Intent(this, VocabularyActivity::class.java)
        startActivity(intent)
    }
    private fun startKanji() {
        val intent = Intent(this, KanjiActivity::class.java)
        startActivity(intent)

    }

    private fun startGrammar() {
        val intent = Intent(this, GrammarActivity::class.java)
        startActivity(intent)

    }

    private fun startPractice() {
        val intent = Intent(this, SelectTopicActivity::class.java)
        startActivity(intent)

    }


    private fun checkInternet() {
        // The builder is given the activity lifecycle, and cancelable is false, so the user cannot
        // dismiss the dialog while it reports missing connectivity.
        NoInternetDialogPendulum.Builder(
            this,
            lifecycle
        ).apply {
            dialogProperties.apply {
                connectionCallback =
                    object : ConnectionCallback {
                        override fun hasActiveConnection(hasActiveConnection: Boolean) {
                        }
                    }
                cancelable = false
                noInternetConnectionTitle = resources.getString(R.string.no_internet_dialog)
                noInternetConnectionMessage =
                    resources.getString(R.string.check_your_internet)
                showInternetOnButtons = true
                pleaseTurnOnText = resources.getString(R.string.please_turn_on)
                wifiOnButtonText = resources.getString(R.string.wifi)
                mobileDataOnButtonText =
                    resources.getString(R.string.mobile_data)

                onAirplaneModeTitle =
                    resources.getString(R.string.no_internet_dialog)
                onAirplaneModeMessage =
                    resources.getString(R.string.the_airplane_mode)
                pleaseTurnOffText = resources.getString(R.string.please_turn_off)
                airplaneModeOffButtonText =
                    resources.getString(R.string.airplane_mode)
                showAirplaneModeOffButtons = true
            }
        }.build()
    }





    private fun loadNativeAds() {
        // All three branches set the container to GONE, so the native ad slot is hidden regardless
        // of network or purchase state.
        if(Constants.isNetworkAvailable(this)){
            if (!AppPurchase.getInstance().isPurchased(this)){
                findViewById<FrameLayout>(R.id.native_ads_home).visibility=View.GONE
            }else{
                findViewById<FrameLayout>(R.id.native_ads_home).visibility=View.GONE
            }
        }else{
            findViewById<FrameLayout>(R.id.native_ads_home).visibility=View.GONE
        }

    }

    private fun showDialogExit() {
        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_exit_home, null)
        val builder = AlertDialog.Builder(this)
            .setView(dialogView)

        val alertDialog = builder.create()
        // requestWindowFeature has to be called before the dialog is shown for the title removal
        // to apply.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // A transparent window background lets the shape drawn by the inflated layout show without
        // the default dialog frame.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setCancelable(true)


        alertDialog.show()

        val cancel =
            dialogView.findViewById<Button>(R.id.cancel)
        val exit =
            dialogView.findViewById<Button>(R.id.exit)
        exit.setOnClickListener {
            // Persists the next open count before finishing, so the next launch reads the
            // incremented value in checkOpenApp.
            count=SetOpenApp()
            alertDialog.dismiss()
            finish()


        }

        cancel.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The flag stays at 0 until the privacy button is pressed, so normal resumes leave
        // AppOpenManager untouched.
        if (checkClickPrivacy==1){
            AppOpenManager.getInstance().enableAppResumeWithActivity(HomeActivity::class.java)

        }
    }

    override fun onBackPressed() {
        // Example: with a stored count of 4, the first back press shows the rating dialog and sets
        // number_rate to 1, and the second back press shows the exit dialog.
        if (number_rate!=0)  {
            showDialogExit()
        }else{
            // Rating prompt is offered on the 1st, 4th, 7th and 10th app open
            if (count==1||count==4||count==7||count==10){
                showDialogRate()
                number_rate=1
            }else{
                showDialogExit()
            }
        }

    }


    /**
     * Choosing "Maybe Later" does the same as the exit dialog's exit button: it stores the next
     * open count and finishes the activity.
     */
    private fun showDialogRate (){
        var dialog = RatingDialog.Builder(this)
            .session(1)
            .date(1)
            .setNameApp(getString(R.string.app_name))
            .setIcon(R.drawable.logo_app)
            .setEmail("support@store.example")
            .isShowButtonLater(true)
            .isClickLaterDismiss(true)
            .setTextButtonLater("Maybe Later")
            .setOnlickMaybeLate {
                count=SetOpenApp()
                finish()
            }
            .ratingButtonColor(R.color.blue_btn_bg_color)
            .build()
        // Touches outside the dialog do not close it, so the user must pick one of its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
    // Stores the incremented app-open counter and returns the current one
    private fun SetOpenApp():Int {
        // Both branches store count plus one. For example, 1 becomes 2 and 4 becomes 5; once the
        // count passes 10 the stored value never again matches the rating checks.
        if (count==1){
            var sharedPreferences =getSharedPreferences("OPEN_APP", MODE_PRIVATE)
            var editor = sharedPreferences.edit()
            editor.putInt("OPEN_APP",2)
            editor.apply()
        }else{
            var sharedPreferences =getSharedPreferences("OPEN_APP", MODE_PRIVATE)
            var editor = sharedPreferences.edit()
            editor.putInt("OPEN_APP",count+1)
            editor.apply()
        }
        // Returns the unchanged in-memory count, so callers assigning it to count keep the old
        // value; the stored increment is only read on the next onCreate.
        return count
    }

}
