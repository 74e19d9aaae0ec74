package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence

import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.databinding.Introduce1Binding

/**
 * First of two guide screens. It shows prompts over the learn and practice buttons in turn, then
 * hands off to Guide2.
 */
class Guide1 : AppCompatActivity() {
    lateinit var binding: Introduce1Binding
    lateinit var tapTargetSequence: TapTargetSequence

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before TapTargetPrompt(), because the targets read
        // binding.btnLearn and binding.btnPractice; an unassigned lateinit binding would throw.
        binding = DataBindingUtil.setContentView(this,R.layout.introduce_1)
        TapTargetPrompt()
    }

    private fun TapTargetPrompt() {
        tapTargetSequence = TapTargetSequence(this)
        // Targets are shown in the order given: btnLearn first, then btnPractice. Neither prompt
        // is cancelable, so the sequence moves on only through the targets themselves.
        tapTargetSequence.targets(
            TapTarget.forView(
                binding.btnLearn, resources.getString(
                    R.string.learn_title
                ), resources.getString(
                    R.string.learn_des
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
                .tintTarget(false)                   // Whether to tint the target view's color
                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                .targetRadius(35),                  // Specify the target radius (in dp)
            TapTarget.forView(
                binding.btnPractice, resources.getString(
                    R.string.practice_title
                ), resources.getString(
                    R.string.practice_des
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
                .targetRadius(35),                  // Specify the target radius (in dp)

            )
            .listener(object : TapTargetSequence.Listener {
                // Runs once, after the last target is done. finish() removes this screen, so going
                // back from Guide2 does not return here.
                override fun onSequenceFinish() {
                    val intent = Intent(this@Guide1, Guide2::class.java)
                    startActivity(intent)
                    finish()
                }
                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {

                }
                // Nothing happens on cancel, so the user stays on this screen with no navigation.
                override fun onSequenceCanceled(lastTarget: TapTarget) {

                }
            })
            .start();

    }

    /**
     * Back leaves the guide for HomeActivity rather than only closing this screen.
     * super.onBackPressed() finishes this activity by default, and the explicit start still runs
     * afterwards.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }
}
