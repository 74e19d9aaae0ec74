/*
 * Tests the topic list screen against a MockWebServer that answers get-support with one fixed
 * catalogue and check-update with a chosen version. `open` resets the chosen language, starts a
 * server, sets the device online, builds SelectTopicActivity and idles so both answers arrive. The
 * tests then read the laid-out RecyclerView rows through `rows` and `shown`. They tap rows and
 * dialogs and check the next started Intent, the `Common` fields, the badges, the search results
 * and the tag filters. Purchase state is revoked before and after each test, and every server
 * opened during a test is shut down afterwards.
 */
package learn.language.japanese.jlpt.listening

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amazic.ads.billing.AppPurchase
import com.google.android.material.chip.Chip
import learn.language.japanese.jlpt.listening.adapter.checkData
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.view.MainActivity
import learn.language.japanese.jlpt.listening.view.SelectTopicActivity
import learn.language.japanese.jlpt.listening.view.SubPremiumActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

/**
 * Values are spliced into the JSON without escaping, so names and descriptions must not contain
 * quotes. For example, `topicJson(4, "Travel", "Trains", 4, "Daily" to 3)` gives a tag array of
 * `[{"tag_name":"Daily","order":3}]`.
 */
internal fun topicJson(id: Int, name: String, desc: String, order: Int, vararg tags: Pair<String, Int>) =
    """{"created_at":"","description":"$desc","id":$id,"is_active":1,"lang_id":2,"name":"$name","update_at":"","img":"",
    "lesson":"lesson $id","topic_guide":"guide $id","tp_order":$order,
    "tag":[${tags.joinToString(",") { """{"tag_name":"${it.first}","order":${it.second}}""" }}]}"""

internal fun languageJson(id: Int, code: String, name: String, vararg topics: String) =
    """{"code":"$code","created_at":"","id":$id,"is_active":1,"name":"$name","img_flag":"","topic":[${topics.joinToString(",")}]}"""

/**
 * Wraps the languages as `data` and leaves `datals` empty.
 */
internal fun supportJson(vararg languages: String) = """{"data":[${languages.joinToString(",")}],"datals":[]}"""

/**
 * The dispatcher compares the whole request path, query included, so this string must match
 * exactly what the app requests.
 */
private const val CHECK_UPDATE = "/api/check-update?package=learn.language.japanese.jlpt.listening"

internal fun RecyclerView.rows(): List<ViewGroup> {
    // Measures and lays out at a fixed 1000x10000 size so the RecyclerView creates its children
    // without a window; only children that fit in that height are returned.
    measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1000, 10000)
    return (0 until childCount).map { getChildAt(it) as ViewGroup }
}

/**
 * Assumes the dialog's content view is a WebView and returns the last URL that WebView was asked
 * to load.
 */
internal fun android.app.AlertDialog.webUrl() = shadowOf(shadowOf(this).view as WebView).lastLoadedUrl

/** Job 8: topics from get-support, free and paywalled rows, learn/practice, lesson/guide pages, search, tags, update from check-update. */
@RunWith(RobolectricTestRunner::class)
class TopicsTest {
    /**
     * `open` may be called more than once in a test, and each call adds a server here so that
     * `tearDown` can shut all of them down.
     */
    private val servers = mutableListOf<MockWebServer>()
    private lateinit var controller: ActivityController<SelectTopicActivity>
    /**
     * The catalogue has English with one topic and Japanese with six. Tag orders are N5=1, N4=2
     * and Daily=3, and `tp_order` differs from the JSON order (3, 2, 1, 4, 5, 6).
     */
    private val support = supportJson(
        languageJson(1, "en-US", "English", topicJson(11, "Greetings", "Say hello", 1)),
        languageJson(2, "ja-JP", "Japanese",
            topicJson(1, "Café talk", "Order drinks", 3, "Daily" to 3, "N5" to 1),
            topicJson(2, "Numbers", "Đếm số", 2, "N4" to 2),
            topicJson(3, "Shopping", "Buy things", 1, "Daily" to 3, "N5" to 1, "N4" to 2),
            topicJson(4, "Travel", "Trains", 4, "Daily" to 3),
            topicJson(5, "Weather", "Rain", 5),
            topicJson(6, "Family", "Parents", 6)))
    /**
     * This is the JSON order, not `tp_order` order, and it is what an unfiltered list shows.
     */
    private val all = listOf("Café talk", "Numbers", "Shopping", "Travel", "Weather", "Family")

    @After fun tearDown() {
        servers.forEach { it.shutdown() }
        AppPurchase.getInstance().revokeForTest()
    }

    @Before fun setUp() = AppPurchase.getInstance().revokeForTest()

    /** Opens the screen, with the API answering get-support and check-update (the latest version) by path. */
    private fun open(textChange: Int = 0, version: String = "104"): SelectTopicActivity {
        // Cleared so that the check at `topicsJob` proves the screen itself picks ja-JP from the
        // response.
        Common.chosenLanguage = ""
        servers += TestSupport.server().apply {
            setDispatcher(object : Dispatcher() {
                // Any path other than check-update gets the catalogue, so get-support needs no
                // exact match.
                override fun dispatch(r: RecordedRequest) = MockResponse().setBody(
                    if (r.path == CHECK_UPDATE) """{"success":true,"data":{"version":"$version"}}""" else support)
            })
        }
        TestSupport.setOnline(true)
        val i = Intent(TestSupport.context, SelectTopicActivity::class.java).putExtra("text_change", textChange)
        controller = Robolectric.buildActivity(SelectTopicActivity::class.java, i).setup()
        // 800 ms of looper time lets both HTTP answers come back before the test reads the list.
        return controller.get().also { TestSupport.idle(800) }
    }

    private fun SelectTopicActivity.rows() = findViewById<RecyclerView>(R.id.rcv_topic).rows()
    private fun SelectTopicActivity.shown() = rows().map { it.findViewById<TextView>(R.id.tv_topic_name).text.toString() }
    private fun SelectTopicActivity.started() = shadowOf(this).nextStartedActivity

    /** Taps a row, then a button of the learn/practice dialog. */
    private fun SelectTopicActivity.choose(row: Int, button: Int): Intent {
        // Tapping a row opens the learn/practice dialog; the button must close it and start
        // MainActivity, whose Intent is returned.
        rows()[row].performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(button).performClick()
        assertFalse(d.isShowing)
        return started()
    }

    private fun Intent.strings(vararg keys: String) = keys.map { getStringExtra(it) }

    @Test fun topicsJob() {
        val a = open()
        // Both requests are taken from the first server and compared as a set, because the order
        // of the two calls is not fixed.
        assertEquals(setOf("/api/get-support", CHECK_UPDATE), List(2) { servers[0].takeRequest().path }.toSet())
        // Version 104 is treated as current, so no update dialog is shown.
        assertEquals(emptyList<Dialog>(), ShadowDialog.getShownDialogs())
        assertEquals(all, a.shown())
        assertEquals("ja-JP", Common.chosenLanguage)
        assertEquals(VISIBLE, a.findViewById<View>(R.id.ll_sub).visibility)

        val learn = a.choose(0, R.id.btn_learn)
        val key = Common.key
        assertEquals(MainActivity::class.java.name, learn.component!!.className)
        // The learn button sends 1 for both `learn` and `check`, while practice sends -1 for both
        // and also carries the lesson and guide texts.
        assertEquals(listOf(1, 1), listOf(learn.getIntExtra("learn", 0), learn.getIntExtra("check", 0)))
        assertEquals(listOf("Café talk", "1", "learn", "learn"), learn.strings("topic_name", "position", "Type Intent", "Check Type"))
        assertEquals(listOf("1", "learn"), listOf(Common.chosenTopic, Common.type))
        val practice = a.choose(1, R.id.btn_practice)
        assertEquals(listOf(-1, -1), listOf(practice.getIntExtra("learn", 0), practice.getIntExtra("check", 0)))
        assertEquals(listOf("Numbers", "lesson 2", "guide 2", "2", "practice", "practice"),
            practice.strings("topic_name", "lesson_content", "guide_content", "position", "Type Intent", "Check Type"))
        assertEquals(listOf("2", "practice"), listOf(Common.chosenTopic, Common.type))
        // Each choice sets a fresh `Common.key` made of five letters followed by digits, so two
        // choices never leave the same key.
        assertTrue(listOf(key, Common.key).all { it.matches(Regex("[A-Za-z]{5}\\d+")) })
        assertNotEquals(key, Common.key)

        for (type in listOf("lesson", "guide")) {
            // The lesson and guide buttons on a row open an alert dialog whose WebView loads the
            // support page for that topic's id.
            a.rows()[0].findViewById<View>(if (type == "lesson") R.id.btn_lesson else R.id.btn_guide).performClick()
            assertEquals("http://topics.example/support?lang=ja&type=$type&topic=1", ShadowAlertDialog.getLatestAlertDialog().webUrl())
        }

        // A server reporting version 105 makes the screen show a non-cancelable update dialog. Its
        // yes button opens the store entry and finishes the screen.
        val b = open(version = "105")
        val update = ShadowDialog.getLatestDialog()
        assertTrue(update.isShowing)
        assertFalse(shadowOf(update).isCancelable)
        update.findViewById<View>(R.id.btn_yes).performClick()
        assertEquals("market://details?id=learn.language.japanese.jlpt.listening", b.started().dataString)
        assertTrue(b.isFinishing)
    }

    @Test fun leavingAndReturningTwiceBeforeTheAnswersListsEachTopicOnce() {
        val a = open()
        // Two pause/resume cycles happen before the answers are processed; the list must still
        // hold six entries, not repeated copies.
        controller.pause().resume().pause().resume()
        TestSupport.idle(800)
        assertEquals(all, a.shown())
    }

    @Test fun firstThreeRowsFreeLaterOnesPaywalledUntilPaid() {
        val a = open()
        fun SelectTopicActivity.badges() = rows().map { r -> listOf(R.id.iv_free, R.id.iv_sub).map { r.findViewById<View>(it).visibility } }
        // Unpaid: rows 0 to 2 show the free badge and rows 3 to 5 show the subscription badge.
        assertEquals(List(3) { listOf(VISIBLE, GONE) } + List(3) { listOf(GONE, VISIBLE) }, a.badges())
        // Every tappable part of a paywalled row leads to SubPremiumActivity instead of the
        // lesson.
        for (id in listOf(R.id.rel_topic, R.id.btn_learn, R.id.btn_practice, R.id.btn_lesson, R.id.btn_guide)) {
            a.rows()[3].findViewById<View>(id).performClick()
            assertEquals(SubPremiumActivity::class.java.name, a.started().component!!.className)
        }

        // With a purchase granted, a newly opened screen hides the subscribe bar and both badges,
        // and rows 3 to 5 open normally.
        AppPurchase.getInstance().grantForTest("product_month")
        val b = open()
        assertEquals(GONE, b.findViewById<View>(R.id.ll_sub).visibility)
        assertEquals(List(6) { listOf(GONE, GONE) }, b.badges())
        assertEquals("Travel", b.choose(3, R.id.btn_learn).getStringExtra("topic_name"))
        b.rows()[4].findViewById<View>(R.id.btn_practice).performClick()
        assertEquals("Weather", b.started().getStringExtra("topic_name"))
        b.rows()[5].findViewById<View>(R.id.btn_guide).performClick()
        assertEquals("http://topics.example/support?lang=ja&type=guide&topic=6", ShadowAlertDialog.getLatestAlertDialog().webUrl())
    }

    /** Case- and accent-blind on name or description, size callbacks, empty notice (skipped once after text_change=1). */
    @Test fun searchFiltersTopics() {
        // `text_change` of 1 makes the first empty search leave the empty notice hidden.
        val a = open(textChange = 1)
        val calls = mutableListOf<String>()
        val own = a.topicAdapter.callback!!
        // A dynamic proxy over the adapter's `checkData` callback records each method name and
        // forwards the call to the original callback. No-argument calls arrive with null args,
        // which become an empty array.
        a.topicAdapter.callback = Proxy.newProxyInstance(checkData::class.java.classLoader, arrayOf(checkData::class.java)) { _, m, args ->
            calls += m.name
            m.invoke(own, *(args ?: emptyArray()))
        } as checkData
        fun check(q: String, names: List<String>, notice: Int, vararg callbacks: String) {
            // The recorded calls are cleared first, so each check compares only the callbacks
            // fired by its own search.
            calls.clear()
            a.findViewById<EditText>(R.id.searchView).setText(q)
            a.findViewById<View>(R.id.iv_search).performClick()
            TestSupport.idle(300)
            assertEquals(names, a.shown())
            assertEquals(notice, a.findViewById<View>(R.id.img_list_null).visibility)
            assertEquals(callbacks.toList(), calls)
        }
        // The first "zzz" miss keeps the notice GONE and the second shows it, while both fire
        // `checkNullList`.
        check("zzz", emptyList(), GONE, "checkNullList")
        check("zzz", emptyList(), VISIBLE, "checkNullList")
        // Surrounding spaces are trimmed, and case and accents are ignored, so " CAFE " matches
        // "Café talk".
        check(" CAFE ", listOf("Café talk"), GONE, "goneItem", "checkListSize", "clearImg")
        // "ĐEM" matches Numbers only through its description, "Đếm số".
        check("ĐEM", listOf("Numbers"), GONE, "goneItem", "checkListSize", "clearImg")
        // While offline, an empty search changes nothing: the previous result stays and no
        // callback fires.
        TestSupport.setOnline(false)
        check("", listOf("Numbers"), GONE)
        TestSupport.setOnline(true)
        // Back online, an empty search restores all six topics in their original order and calls
        // `backText`.
        check("", all, GONE, "goneItem", "backText", "clearImg")
    }

    /** Sort dialog: chips by tag order, names once, topics by tp_order, selection kept, none restores all; row tag chip filter. */
    @Test fun tagSortAndChipFilter() {
        val a = open()
        // Typing "x" first checks that opening the tag dialog clears the search box.
        fun dialog(): Dialog {
            a.findViewById<EditText>(R.id.searchView).setText("x")
            a.findViewById<View>(R.id.chip_btn).performClick()
            assertEquals("", a.findViewById<EditText>(R.id.searchView).text.toString())
            return ShadowDialog.getLatestDialog()
        }
        fun Dialog.chips() = findViewById<ViewGroup>(R.id.entry_chip_group).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }
        fun Dialog.sort() = findViewById<View>(R.id.btn_sort).performClick().also { assertFalse(isShowing) }
        var d = dialog()
        // Chips follow tag order (N5=1, N4=2, Daily=3), and Daily appears once although three
        // topics carry it.
        assertEquals(listOf("N5", "N4", "Daily"), d.chips().map { it.text.toString() })
        d.chips()[1].performClick()
        d.sort()
        // N4 matches Numbers (`tp_order` 2) and Shopping (`tp_order` 1), so Shopping is listed
        // first.
        assertEquals(listOf("Shopping", "Numbers"), a.shown())
        d = dialog()
        assertEquals(listOf(false, true, false), d.chips().map { it.isChecked })
        d.chips()[0].performClick()
        d.sort()
        // Adding N5 forms a union sorted by `tp_order`: Shopping 1, Numbers 2, Café talk 3.
        assertEquals(listOf("Shopping", "Numbers", "Café talk"), a.shown())
        d = dialog()
        assertEquals(listOf(true, true, false), d.chips().map { it.isChecked })
        // Unchecking both selected chips restores the full list in JSON order.
        d.chips().take(2).forEach { it.performClick() }
        d.sort()
        assertEquals(all, a.shown())

        val rowChips = a.rows()[0].findViewById<ViewGroup>(R.id.chip_list_tag).let { g -> (0 until g.childCount).map { g.getChildAt(it) as Chip } }
        // Row 0 is Café talk, whose JSON lists Daily before N5; its chips are shown by tag order,
        // so N5 comes first.
        assertEquals(listOf("N5", "Daily"), rowChips.map { it.text.toString() })
        rowChips[1].performClick()
        assertEquals("Daily", ShadowToast.getTextOfLatestToast())
        // Tapping Daily filters to its topics sorted by `tp_order` (Shopping 1, Café talk 3,
        // Travel 4) and marks Daily checked in the dialog.
        assertEquals(listOf("Shopping", "Café talk", "Travel"), a.shown())
        assertEquals(listOf(false, false, true), dialog().chips().map { it.isChecked })
    }
}
