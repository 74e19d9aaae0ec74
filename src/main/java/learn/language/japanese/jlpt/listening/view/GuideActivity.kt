package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.databinding.ActivityGuideBinding

/**
 * Guide over the search view and the tag chip. The "value_intent" extra picks the screen that
 * follows: "vocabulary", "grammar" or "kanji".
 */
class GuideActivity : AppCompatActivity() {
    lateinit var binding: ActivityGuideBinding
    lateinit var tapTargetSequence: TapTargetSequence

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before TapTargetPrompt(), since the targets read
        // binding.searchView and binding.chipBtn.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guide)
        TapTargetPrompt()
    }

    private fun TapTargetPrompt() {
        tapTargetSequence = TapTargetSequence(this)
        // The search view prompt comes first, then the chip. Neither is cancelable, so the user
        // has to step through both targets.
        tapTargetSequence.targets(
            TapTarget.forView(
                binding.searchView, resources.getString(
                    R.string.title_search
                ), resources.getString(
                    R.string.description_search
                )
            )
                .outerCircleColor(R.color.btn_introduce)      // Specify a color for the outer circle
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
                .tintTarget(false)                   // Whether to tint the target view's color
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(35),
            TapTarget.forView(
                binding.chipBtn, resources.getString(
                    R.string.title_search_tag
                ), resources.getString(
                    R.string.description_search_tag
                )
            )
                .outerCircleColor(R.color.btn_introduce)      // Specify a color for the outer circle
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
                .targetRadius(35)
        )
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceFinish() {
                    // getStringExtra returns null when the extra is absent, and Kotlin's ==
                    // compares null safely. A missing or unlisted value therefore matches no
                    // branch, and the activity stays open after the sequence ends.
                    if (intent.getStringExtra("value_intent") == "vocabulary"){
                        // This local val shadows the activity's intent only inside the branch. The
                        // conditions still read the launch intent.
                        val intent = Intent(this@GuideActivity, VocabularyActivity::class.java)
                        startActivity(intent)
                        finish()
                    }else if(intent.getStringExtra("value_intent") == "grammar"){
                        val intent = Intent(this@GuideActivity, GrammarActivity::class.java)
                        startActivity(intent)
                        finish()
                    }else if(intent.getStringExtra("value_intent") == "kanji"){
                        val intent = Intent(this@GuideActivity, KanjiActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }
                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {

                }
                // A cancel triggers no navigation, so the user remains on this screen.
                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            })
            .start();
    }

    /**
     * super.onBackPressed() finishes this activity by default first; the matching screen is then
     * opened by the same "value_intent" rules as on finish. With no matching value, only the
     * default back behavior applies.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (intent.getStringExtra("value_intent") == "vocabulary"){
            startActivity(Intent(this, VocabularyActivity::class.java))
            finish()
        }else if(intent.getStringExtra("value_intent") == "grammar"){
            startActivity(Intent(this, GrammarActivity::class.java))
            finish()
        }else if(intent.getStringExtra("value_intent") == "kanji"){
            startActivity(Intent(this, KanjiActivity::class.java))
            finish()
        }
        }



}
