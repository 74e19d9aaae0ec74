/*
 * Checks the language picker with Robolectric. The saved code is written to shared preferences,
 * the screen is opened with or without a source extra, and rows, flags and highlight are read from
 * the RecyclerView's children. One test covers arriving from the splash screen; the other covers
 * arriving from settings with a code that matches no row.
 */
package learn.language.japanese.jlpt.listening

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import learn.language.japanese.jlpt.listening.TestSupport.context
import learn.language.japanese.jlpt.listening.view.HomeActivity
import learn.language.japanese.jlpt.listening.view.LanguageSetting
import learn.language.japanese.jlpt.listening.view.SubPremiumActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLanguageTest {
    private val prefs get() = context.getSharedPreferences("PREFERENCE_NAME1", Context.MODE_PRIVATE)

    private fun open(saved: String, from: String?): LanguageSetting {
        // commit writes at once, so the saved code is already there when the activity is created
        // on the next line.
        prefs.edit().putString("saveLanguageCode1", saved).commit()
        val i = Intent(context, LanguageSetting::class.java).apply { from?.let { putExtra("AcLanguage", it) } }
        return Robolectric.buildActivity(LanguageSetting::class.java, i).setup().get()
    }

    /**
     * Only rows currently attached to the RecyclerView are returned, so the checks rely on all six
     * being laid out.
     */
    private fun rows(a: LanguageSetting): List<View> =
        a.findViewById<RecyclerView>(R.id.rcv_language).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun name(row: View) = row.findViewById<TextView>(R.id.tv_app_language).text.toString()

    /**
     * A row counts as highlighted when its background was made from bg_state_langage_settting.
     */
    private fun highlighted(a: LanguageSetting) =
        rows(a).filter { shadowOf(it.background).createdFromResId == R.drawable.bg_state_langage_settting }.map(::name)

    private fun assertStarted(a: LanguageSetting, target: Class<*>) =
        shadowOf(a).nextStartedActivity.also { assertEquals(target.name, it.component!!.className); assertTrue(a.isFinishing) }

    @Test fun fromSplashShowsFlagsHighlightsSavedAndTapSavesLocaleAndOpensPremium() {
        val a = open("ja", "splash")
        val rows = rows(a)
        assertEquals(listOf("Tiếng Việt", "Chinese", "English", "French", "Japanese", "Korean"), rows.map(::name))
        assertEquals(
            listOf(R.drawable.vietnam_flag, R.drawable.china_flag, R.drawable.england_flag, R.drawable.french_flag, R.drawable.japan_flag, R.drawable.korean_flag),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.iv_app_language).drawable).createdFromResId })
        assertEquals(listOf("Japanese"), highlighted(a))
        a.onBackPressed()
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
        // Index 3 is French in the order checked above, so fr should be saved, applied as the
        // locale and followed by the premium screen.
        rows[3].performClick()
        assertEquals("fr", prefs.getString("saveLanguageCode1", null))
        assertEquals("fr", a.resources.configuration.locales[0].language)
        assertEquals("Home", assertStarted(a, SubPremiumActivity::class.java).getStringExtra("closeSub"))
    }

    @Test fun fromSettingsUnknownCodeHighlightsEnglishAndTapOrBackGoHome() {
        // de matches no row, so the English row is the one highlighted.
        val a = open("de", null)
        assertEquals(listOf("English"), highlighted(a))
        // Index 1 is Chinese with code zh. Without a source extra, both a tap and back lead home
        // with text_change 1.
        rows(a)[1].performClick()
        assertEquals("zh", prefs.getString("saveLanguageCode1", null))
        assertEquals(1, assertStarted(a, HomeActivity::class.java).getIntExtra("text_change", 0))
        val b = open("zh", null)
        b.onBackPressed()
        assertEquals(1, assertStarted(b, HomeActivity::class.java).getIntExtra("text_change", 0))
    }
}
