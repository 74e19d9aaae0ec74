/*
 * Runs the splash against a MockWebServer to fill Common with two languages. It then checks
 * SelectLanguageActivity: the row names and flags, and a tap that stores the chosen language code
 * and that language's topics and opens SelectTopicActivity. A final check covers the support
 * entry's dialog page. The server field is set in the test and shut down after it.
 */
package learn.language.japanese.jlpt.listening

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.view.SelectLanguageActivity
import learn.language.japanese.jlpt.listening.view.SelectTopicActivity
import learn.language.japanese.jlpt.listening.view.SplashActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 15: languages from the launch's get-support; a tap stores language and topics and opens topics; support page. */
@RunWith(RobolectricTestRunner::class)
class StudyLanguageTest {
    private lateinit var server: MockWebServer

    @After fun tearDown() = server.shutdown()

    @Test fun studyLanguageJob() {
        server = TestSupport.server(supportJson(
            languageJson(1, "en-US", "English", topicJson(11, "Greetings", "Say hello", 1)),
            languageJson(2, "ja-JP", "Japanese", topicJson(1, "Café talk", "Order drinks", 1))))
        TestSupport.setOnline(true)
        // The connectivity broadcast makes the splash fetch support; idling lets the response fill
        // Common before the picker is built.
        Robolectric.buildActivity(SplashActivity::class.java).setup().get().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TestSupport.idle()

        val a = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        val rows = a.findViewById<RecyclerView>(R.id.rcv_language).rows()
        assertEquals(listOf("English", "Japanese"), rows.map { it.findViewById<TextView>(R.id.tv_language_name).text.toString() })
        // Flags follow each language: English uses the USA flag and Japanese the Japan flag, both
        // checked by resource id.
        assertEquals(listOf(R.drawable.ic_flag_usa, R.drawable.flag_japan),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.img_flag).drawable).createdFromResId })
        rows[0].performClick()
        // Tapping English stores its code "en-US" and only its topic list, so Japanese's "Café
        // talk" must be absent.
        assertEquals("en-US", Common.chosenLanguage)
        assertEquals(listOf("Greetings"), Common.topicList.map { it.name })
        val next = shadowOf(a).nextStartedActivity
        assertEquals(SelectTopicActivity::class.java.name, next.component!!.className)
        // The language extra carries the tapped language's id, 1 for English, and defaults to 0 if
        // missing.
        assertEquals(1, next.getIntExtra("language", 0))

        a.findViewById<View>(R.id.support).performClick()
        // The support entry shows an AlertDialog whose web page is the help support page.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().webUrl()!!.endsWith("/support?type=help"))
    }
}
