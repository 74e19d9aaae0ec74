/*
 * Drives the guide screens through their tap-target prompts under Robolectric and checks which
 * screen each finished guide starts next. Each test builds a guide activity and then calls tap
 * with view ids in the order the guide expects. tap idles the main looper, finds the showing
 * prompt in the decor view, turns the target's screen position into the prompt's own coordinates
 * and sends a down/up pair there. started pops the next launched activity's class name, so null
 * means the guide has not moved on yet.
 */
package learn.language.japanese.jlpt.listening

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.getkeepsafe.taptargetview.TapTargetView
import learn.language.japanese.jlpt.listening.view.GrammarActivity
import learn.language.japanese.jlpt.listening.view.Guide1
import learn.language.japanese.jlpt.listening.view.Guide2
import learn.language.japanese.jlpt.listening.view.GuideActivity
import learn.language.japanese.jlpt.listening.view.HomeActivity
import learn.language.japanese.jlpt.listening.view.KanjiActivity
import learn.language.japanese.jlpt.listening.view.VocabularyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 13: the guides' tap-target prompts (the real TapTargetView), tapped where their target view sits. */
@RunWith(RobolectricTestRunner::class)
class GuidesTest {
    /**
     * Advancing the paused main looper by one second lets prompt animations and posted callbacks
     * run, both before a tap is sent and before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** Taps the showing prompt at the centre of the view [id]; only a prompt targeting that view moves on. */
    private fun tap(a: Activity, id: Int) {
        idle()
        val decor = a.window.decorView as ViewGroup
        // last takes the most recently added TapTargetView among the decor's children, which is
        // the prompt on top; it throws NoSuchElementException if no prompt is showing.
        val prompt = (0 until decor.childCount).map(decor::getChildAt).last { it is TapTargetView }
        val t = a.findViewById<View>(id)
        val at = IntArray(2).also(t::getLocationOnScreen)
        val p = IntArray(2).also(prompt::getLocationOnScreen)
        // Subtracting the prompt's origin makes the target's centre relative to the prompt. For
        // example, a target at (100, 300) sized 80x40 under a prompt at (0, 24) gives the point
        // (140, 296).
        val x = at[0] - p[0] + t.width / 2f
        val y = at[1] - p[1] + t.height / 2f
        // Both events use zero down and event times at the same point, so the prompt sees them as
        // one tap in place.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        idle()
    }

    /**
     * nextStartedActivity removes the intent it returns from Robolectric's queue, so each call
     * consumes one launch.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.component?.className

    @Test
    fun guide1LearnThenPracticeThenGuide2() {
        val a = Robolectric.buildActivity(Guide1::class.java).setup().get()
        // Per the tap rule, this practice tap lands away from the current prompt's target and must
        // not advance the guide; the null check after the learn tap shows nothing has launched
        // until the last step.
        tap(a, R.id.btn_practice)
        tap(a, R.id.btn_learn)
        assertNull(started(a))
        tap(a, R.id.btn_practice)
        assertEquals(Guide2::class.java.name, started(a))
        assertTrue(a.isFinishing)
    }

    @Test
    fun guide2MicThenHomeAndFlagSaved() {
        // Removing the stored flag first means the value 1 asserted below can only have been
        // written by this Guide2 run.
        val prefs = TestSupport.context.getSharedPreferences("PREFERENCE_NAME1", Context.MODE_PRIVATE)
        prefs.edit().remove("tapTargetPrompt1").commit()
        val a = Robolectric.buildActivity(Guide2::class.java).setup().get()
        tap(a, R.id.iv_voice)
        assertEquals(HomeActivity::class.java.name, started(a))
        assertTrue(a.isFinishing)
        assertEquals(1, prefs.getInt("tapTargetPrompt1", 0))
    }

    @Test
    fun guideSearchThenTagThenNamedList() {
        // Each value_intent extra must lead, after the search and tag prompts, to its own list
        // screen, and GuideActivity must finish.
        for ((value, cls) in listOf("vocabulary" to VocabularyActivity::class.java, "grammar" to GrammarActivity::class.java, "kanji" to KanjiActivity::class.java)) {
            val intent = Intent(TestSupport.context, GuideActivity::class.java).putExtra("value_intent", value)
            val a = Robolectric.buildActivity(GuideActivity::class.java, intent).setup().get()
            tap(a, R.id.searchView)
            tap(a, R.id.chip_btn)
            assertEquals(cls.name, started(a))
            assertTrue(a.isFinishing)
        }
    }
}
