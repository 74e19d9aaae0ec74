package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.view.Menu

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.databinding.Introduce2Binding

/**
 * Second guide screen. It shows a toolbar with a custom up indicator and a single prompt over the
 * voice icon. Finishing the prompt returns to HomeActivity and records the guide as seen.
 */
class Guide2 : AppCompatActivity() {
    lateinit var binding: Introduce2Binding
    lateinit var tapTargetSequence: TapTargetSequence

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.introduce_2)
        setToolbar()
        TapTargetPrompt()
    }
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.mymenu, menu)
        // The default implementation returns true, so the inflated menu is displayed.
        return super.onCreateOptionsMenu(menu)
    }
    private fun setToolbar(){
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_chatbox)
    }

    private fun TapTargetPrompt() {
        tapTargetSequence = TapTargetSequence(this)
        tapTargetSequence.targets(
            TapTarget.forView(
                binding.ivVoice, resources.getString(
                    R.string.mic_title
                ), resources.getString(
                    R.string.mic_des
                )
            )
                .outerCircleColor(R.color.orange_app)      // Specify a color for the outer circle
                .outerCircleAlpha(0.92f)            // Specify the alpha amount for the outer circle
                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                .titleTextSize(25)                  // Specify the size (in sp) of the title text
                .titleTextColor(R.color.white)      // Specify the color of the title text
                .descriptionTextSize(17)            // Specify the size (in sp) of the description text
                .descriptionTextColor(R.color.black)  // Specify the color of the description text
                .textColor(R.color.black)            // Specify a color for both the title and description text
                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                .drawShadow(true)                   // Whether to draw a drop shadow or not
                .cancelable(false)                  // Whether tapping outside the outer circle dismisses the view
                .tintTarget(true)                   // Whether to tint the target view's color
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(30),
        ).listener(object : TapTargetSequence.Listener {
                // Order: open HomeActivity, finish this screen, then store the completion flag.
                override fun onSequenceFinish() {
                    val prefs: SharedPreferences =
                        getSharedPreferences("PREFERENCE_NAME1", MODE_PRIVATE)
                    prefs.getInt("tapTargetPrompt1", 0)
                    val intent = Intent(this@Guide2, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                    // finish() only schedules teardown, so this call still runs on the live
                    // activity and the flag is written.
                    saveTapTargetStatus();

                }
                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {

                }
                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            })
            .start();
    }
    /**
     * Writes 1 under "tapTargetPrompt1" in the "PREFERENCE_NAME1" file. Any reader must use the
     * same file name and key; an unset key reads as the default passed to getInt, 0 above. apply()
     * updates the in-memory copy at once and writes to disk in the background, so a read right
     * after already sees 1.
     */
    private fun saveTapTargetStatus() {
        val prefs: SharedPreferences = getSharedPreferences("PREFERENCE_NAME1", MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putInt("tapTargetPrompt1", 1)
        editor.apply()
    }

}
