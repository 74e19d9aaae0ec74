/*
 * Runs one set of checks against the Vocabulary, Grammar and Kanji screens, each filled from its
 * own Common list. The checks cover row display and the lesson-page intent, search, and tag
 * sorting and filtering. open refills the given list with the same six fixture lessons before
 * building, so every test starts from identical data. Views are found by walking the decor tree.
 * rows forces measure and layout on the single RecyclerView so its row views exist, and shown
 * reads each row's first child's text. record replaces the adapter's callback with a reflective
 * proxy that logs method names and forwards each call to the original.
 */
package learn.language.japanese.jlpt.listening

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.model.Lesson
import learn.language.japanese.jlpt.listening.model.data.TagLesson
import learn.language.japanese.jlpt.listening.view.ActivityWebView
import learn.language.japanese.jlpt.listening.view.GrammarActivity
import learn.language.japanese.jlpt.listening.view.KanjiActivity
import learn.language.japanese.jlpt.listening.view.VocabularyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy
import java.time.Duration

/** Jobs 4-6: the three lesson lists, each its own code, run through the same steps. */
@RunWith(RobolectricTestRunner::class)
class LessonListsTest {
    /**
     * Only the id, name, description, order and tags vary; every other constructor argument is a
     * fixed fixture value. The id is passed as a string.
     */
    private fun lesson(id: Int, name: String, desc: String, order: Int, vararg tags: Pair<String, Int>) =
        Lesson("", desc, "g", "$id", "", 1, 1, name, tags.map { TagLesson(it.first, it.second) }, order, "", "v", "k")

    /**
     * The names and descriptions mix Vietnamese-accented and plain text, so search must match
     * either field regardless of marks. Lessons 4-6 carry no tags and order 9, taking the count
     * past five.
     */
    private val lessons = listOf(
        lesson(1, "Động từ cơ bản", "Basic verbs", 3, "N4" to 2, "Verb" to 5),
        lesson(2, "Numbers", "Đếm số", 2, "N5" to 1),
        lesson(3, "Adjectives", "Tính từ", 1, "N4" to 4, "N5" to 3),
    ) + (4..6).map { lesson(it, "Lesson $it", "More", 9) }
    /**
     * The expected default order is the fixture order, unchanged by each lesson's order value.
     */
    private val all = lessons.map { it.name }

    @Test fun vocabularyJob() = job(VocabularyActivity::class.java, Common.lessonListVocabulary, "vocabulary")
    @Test fun grammarJob() = job(GrammarActivity::class.java, Common.lessonListGrammar, "grammar")
    @Test fun kanjiJob() = job(KanjiActivity::class.java, Common.lessonListKanji, "kanji")
    @Test fun vocabularySearch() = search(VocabularyActivity::class.java, Common.lessonListVocabulary)
    @Test fun grammarSearch() = search(GrammarActivity::class.java, Common.lessonListGrammar)
    @Test fun kanjiSearch() = search(KanjiActivity::class.java, Common.lessonListKanji)
    @Test fun vocabularyTags() = tags(VocabularyActivity::class.java, Common.lessonListVocabulary)
    @Test fun grammarTags() = tags(GrammarActivity::class.java, Common.lessonListGrammar)
    @Test fun kanjiTags() = tags(KanjiActivity::class.java, Common.lessonListKanji)

    /** Lessons from Common shown, a row opens the lesson page with its extras, "suggest" opens the feedback form. */
    private fun job(cls: Class<out Activity>, list: ArrayList<Lesson>, type: String) {
        val a = open(cls, list)
        assertEquals(all, a.shown())
        // Row 1 is "Numbers" with id 2, which the extras checked below must carry.
        a.rows()[1].performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, i.component!!.className)
        assertEquals(listOf(type, "2", "Numbers"), listOf("menu_type", "lessons_id", "lessons_name").map { i.getStringExtra(it) })
        a.findViewById<View>(R.id.tv_rate_us).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertEquals(a.getString(R.string.suggest_for_app), d.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    /** Case- and accent-blind on name or description, empty-list notice, size callbacks, empty query brings all back. */
    private fun search(cls: Class<out Activity>, list: ArrayList<Lesson>) {
        val a = open(cls, list)
        // single() fails if the screen holds more than one RecyclerView.
        val calls = record(a.findAll(RecyclerView::class.java).single().adapter!!)
        fun check(q: String, names: List<String>, notice: Int, vararg callbacks: String) {
            calls.clear()
            a.findViewById<EditText>(R.id.searchView).setText(q)
            a.findViewById<View>(R.id.iv_search).performClick()
            // Waits up to 40 x 50 ms, about two seconds, until as many callbacks as expected have
            // arrived.
            repeat(40) { if (calls.size < callbacks.size) TestSupport.idle(50) }
            assertEquals(names, a.shown())
            assertEquals(notice, a.findViewById<View>(R.id.tv_list_null).visibility)
            assertEquals(callbacks.toList(), calls)
        }
        // " DONG " must be trimmed and folded to match "Động từ cơ bản", while "dem" matches the
        // description "Đếm số" of Numbers.
        check(" DONG ", listOf("Động từ cơ bản"), GONE, "listNotEmpty", "ListSize5")
        check("dem", listOf("Numbers"), GONE, "listNotEmpty", "ListSize5")
        check("zzz", emptyList(), VISIBLE, "emptyList", "ListSize5")
        TestSupport.setOnline(false)
        // Offline, an empty query shows nothing, fires no callback and keeps the notice hidden.
        check("", emptyList(), GONE)
        TestSupport.setOnline(true)
        // Back online, the empty query restores all six lessons; six is over five, hence
        // "listGreaterThan5".
        check("", all, GONE, "listNotEmpty", "listGreaterThan5")
    }

    /** Sort dialog: chips by tag order, names once, items by tp_order, selection kept, no chip restores all; tag-chip filter. */
    private fun tags(cls: Class<out Activity>, list: ArrayList<Lesson>) {
        val a = open(cls, list)
        fun dialog(): Dialog {
            a.findViewById<View>(R.id.chip_btn).performClick()
            idle()
            return ShadowDialog.getLatestDialog()
        }
        fun Dialog.chips() = findViewById<View>(R.id.entry_chip_group).findAll(Chip::class.java)
        fun Dialog.sort() = findViewById<View>(R.id.btn_sort).performClick().also { idle(); assertFalse(isShowing) }
        var d = dialog()
        // Each tag appears once, ordered by its smallest tag order: N5 (1), N4 (2), Verb (5).
        assertEquals(listOf("N5", "N4", "Verb"), d.chips().map { it.text.toString() })
        d.chips()[1].performClick()
        d.sort()
        // With only N4 picked, its lessons are ordered by lesson order: Adjectives (1) before Động
        // từ cơ bản (3).
        assertEquals(listOf("Adjectives", "Động từ cơ bản"), a.shown())
        d = dialog()
        assertEquals(listOf(false, true, false), d.chips().map { it.isChecked })
        d.chips()[0].performClick()
        d.sort()
        // With N5 and N4 picked, the result is the union ordered 1, 2, 3; Adjectives carries both
        // tags but appears once.
        assertEquals(listOf("Adjectives", "Numbers", "Động từ cơ bản"), a.shown())
        d = dialog()
        assertEquals(listOf(true, true, false), d.chips().map { it.isChecked })
        // Unchecking both chips and sorting restores the unfiltered list.
        d.chips().take(2).forEach { it.performClick() }
        d.sort()
        assertEquals(all, a.shown())
        // Row 2 is Adjectives, with N4 at order 4 and N5 at order 3, so its chips list N5 first.
        val rowChips = a.rows()[2].findAll(Chip::class.java)
        assertEquals(listOf("N5", "N4"), rowChips.map { it.text.toString() })
        rowChips[0].performClick()
        assertEquals("N5", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Adjectives", "Numbers"), a.shown())
        // A row-chip tap toasts the tag, filters to N5 lessons and leaves only N5 checked in the
        // dialog.
        assertEquals(listOf(true, false, false), dialog().chips().map { it.isChecked })
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    private fun open(cls: Class<out Activity>, list: ArrayList<Lesson>): Activity {
        TestSupport.setOnline(true)
        list.clear()
        list.addAll(lessons)
        return Robolectric.buildActivity(cls).setup().get().also { idle() }
    }

    private fun <T : View> View.findAll(c: Class<T>): List<T> = (if (c.isInstance(this)) listOf(c.cast(this)) else emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).findAll(c) } } ?: emptyList())

    private fun <T : View> Activity.findAll(c: Class<T>) = window.decorView.findAll(c)

    private fun Activity.rows(): List<ViewGroup> {
        val rv = findAll(RecyclerView::class.java).single()
        // An explicit exact measure and layout lets the RecyclerView attach its row views so they
        // can be read without a real window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 5000)
        return (0 until rv.childCount).map { rv.getChildAt(it) as ViewGroup }
    }

    private fun Activity.shown() = rows().map { (it.getChildAt(0) as TextView).text.toString() }

    /** Wraps the adapter's size callback (the activity's own) to record the calls it gets. */
    private fun record(adapter: Any): MutableList<String> {
        val calls = mutableListOf<String>()
        // getCallback and setCallback are looked up by name at run time; NoSuchMethodException is
        // thrown if the adapter lacks them.
        val get = adapter.javaClass.getMethod("getCallback")
        val own = get.invoke(adapter)
        val type = get.returnType
        adapter.javaClass.getMethod("setCallback", type).invoke(adapter, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            calls += m.name
            // args is null for methods without parameters, hence the empty array; the return value
            // is passed back to the adapter.
            m.invoke(own, *(args ?: emptyArray()))
        })
        return calls
    }
}
