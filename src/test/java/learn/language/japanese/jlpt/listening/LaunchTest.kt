/*
 * Covers SplashActivity. It applies the stored language code to the activity's locale and, on
 * first run, loads support data from a MockWebServer into Common's lists. It then routes to the
 * language picker on first run, or to home after a delay on later runs. Two more tests check the
 * default product ids and the tutorial path. splash seeds preferences before building: it saves a
 * language code, clears the "Language" file and, unless firstRun, calls setCountLanguage so the
 * launch counts as a later one. The server lives in a nullable field so tearDown shuts it down
 * only in tests that started one.
 */
package learn.language.japanese.jlpt.listening

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import learn.language.japanese.jlpt.listening.TestSupport.context
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.SharePrefUtils
import learn.language.japanese.jlpt.listening.view.HomeActivity
import learn.language.japanese.jlpt.listening.view.LanguageSetting
import learn.language.japanese.jlpt.listening.view.SplashActivity
import learn.language.japanese.jlpt.listening.view.TutorialActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private var server: MockWebServer? = null

    @After fun tearDown() { server?.shutdown() }

    private fun splash(savedCode: String, firstRun: Boolean): SplashActivity {
        context.getSharedPreferences("PREFERENCE_NAME1", Context.MODE_PRIVATE).edit().putString("saveLanguageCode1", savedCode).commit()
        context.getSharedPreferences("Language", Context.MODE_PRIVATE).edit().clear().commit()
        if (!firstRun) SharePrefUtils.setCountLanguage(context)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /**
     * Reads the first locale of the base context's configuration, which is the language the splash
     * actually applied.
     */
    private fun locale(a: SplashActivity) = a.baseContext.resources.configuration.locales[0].language

    @Test fun firstRunAppliesLanguageFillsListsFromSupportAndOpensLanguagePicker() {
        // The same body is queued twice, one per possible fetch; the test checks only the first
        // request's path.
        server = TestSupport.server(SUPPORT, SUPPORT)
        TestSupport.setOnline(true)
        Common.topicList.clear()
        val a = splash("ja", true)
        assertEquals("ja", locale(a))
        // Connectivity broadcasts prompt the splash to fetch support; 2.5 seconds of idling lets
        // the response be parsed.
        repeat(2) { a.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)) }
        TestSupport.idle(2500)
        assertEquals("/api/get-support", server!!.takeRequest().path)
        // Worked trace of the body below. The chosen code "ja-JP" selects the matching datals
        // entry. V has a vocabulary value, so it lands in the vocabulary list. GK has an empty
        // vocabulary but non-empty grammar and kanji, so it lands in those two lists. "none" has
        // none of these fields and appears nowhere. The topic T1 comes from the data entry whose
        // code matches the saved "ja".
        assertEquals(listOf("Japanese", "English"), Common.languageList.map { it.name })
        assertEquals("ja-JP", Common.chosenLanguage)
        assertEquals(listOf("T1"), Common.topicList.map { it.name })
        assertEquals(listOf("V"), Common.lessonListVocabulary.map { it.name })
        assertEquals(listOf("GK"), Common.lessonListGrammar.map { it.name })
        assertEquals(listOf("GK"), Common.lessonListKanji.map { it.name })
        val next = shadowOf(a).nextStartedActivity
        assertEquals(LanguageSetting::class.java.name, next.component!!.className)
        // The "splash" extra tells the picker it was opened from launch.
        assertEquals("splash", next.getStringExtra("AcLanguage"))
        // The first run must leave the language counter at 1, which is what marks later launches.
        assertEquals(1, SharePrefUtils.getCountLanguage(a))
        assertTrue(a.isFinishing)
    }

    @Test fun laterRunGoesHomeAfterDelayAndUnknownLanguageFallsBackToEnglish() {
        val a = splash("de", false)
        // "de" is not applied as is: the locale falls back to English.
        assertEquals("en", locale(a))
        // Nothing starts immediately; home appears only after two seconds of main-looper time have
        // passed.
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test fun remoteConfigDefaultsSetProductIds() {
        // Writing "stale" first proves the splash itself sets both ids from the remote-config
        // defaults.
        Constants.PRODUCT_ID_MONTH = "stale"
        Constants.PRODUCT_ID_6MONTH = "stale"
        splash("en", false)
        assertEquals("product_month", Constants.PRODUCT_ID_MONTH)
        assertEquals("product_6month", Constants.PRODUCT_ID_6MONTH)
    }

    @Test fun tutorialFromSplashShowsGuideAndLeadsHome() {
        val a = splash("en", false)
        a.startTutorial()
        assertTrue(a.isFinishing)
        val t = Robolectric.buildActivity(TutorialActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        val rv = t.findViewById<RecyclerView>(R.id.rcv_tutorial)
        // The tutorial has three pages, and the first row's title is the learn_title string; its
        // start button leads home.
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals(t.getString(R.string.learn_title), rv.getChildAt(0).findViewById<TextView>(R.id.text1).text)
        t.findViewById<Button>(R.id.btn_start).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(t).nextStartedActivity.component!!.className)
    }

    /**
     * Two languages are in data with topics and two are in datals with lessons, so a wrong code
     * match would show up as E or T2 in the lists.
     */
    private val SUPPORT = """{"data":[{"code":"ja","name":"Japanese","topic":[{"name":"T1","tp_order":1}]},
        {"code":"en","name":"English","topic":[{"name":"T2","tp_order":1}]}],
      "datals":[{"code":"ja-JP","name":"Japanese","lesson":[{"name":"V","vocabulary":"v"},
        {"name":"GK","vocabulary":"","grammar":"g","kanji":"k"},{"name":"none"}]},
        {"code":"en","name":"English","lesson":[{"name":"E","vocabulary":"v"}]}]}"""
}
