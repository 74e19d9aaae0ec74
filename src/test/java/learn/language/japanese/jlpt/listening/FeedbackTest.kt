/*
 * Tests the feedback form opened from the rate-us screen. The suggest button opens it, a filled
 * form with stars posts to the server and shows the reply, and incomplete forms only show a toast.
 * Each test that needs a server stores it in server, which the After hook shuts down. stars lists
 * the five star ids in order, so selected() gives one flag per star.
 */
package learn.language.japanese.jlpt.listening

import android.app.Dialog
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import learn.language.japanese.jlpt.listening.utilt.CustomDialogMessage
import learn.language.japanese.jlpt.listening.view.RateUsActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private var server: MockWebServer? = null
    @After fun stop() { server?.shutdown() }

    private fun rateUs() = Robolectric.buildActivity(RateUsActivity::class.java).setup().get()
    private val stars = listOf(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5)
    /**
     * A star counts as selected when its drawable was made from ic_star_selected.
     */
    private fun Dialog.selected() = stars.map { shadowOf(findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.ic_star_selected }
    private fun Dialog.fill(name: String, text: String) {
        findViewById<EditText>(R.id.edt_name).setText(name)
        findViewById<EditText>(R.id.edt_content).setText(text)
        findViewById<TextView>(R.id.btn_send).performClick()
    }

    @Test fun rateUsSuggestOpensFeedbackForm() {
        val a = rateUs()
        a.binding.btnSuggest.performClick()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing)
        assertEquals(a.getString(R.string.feedback_for_app), d.findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test fun feedbackSentWithRateAndServerMessageShown() {
        server = TestSupport.server("""{"success":true,"msg":"Thanks for your feedback"}""")
        // The dialog's key, type and id arguments come back as the first three fields of the
        // posted form.
        CustomDialogMessage().dialog(rateUs(), "k9", "Vocabulary", "12")
        val form = ShadowDialog.getLatestDialog()
        form.findViewById<ImageView>(R.id.star_4).performClick()
        form.fill("Ann", "Nice lesson")
        TestSupport.idle()
        val req = server!!.takeRequest()
        assertEquals("POST /api/rate", "${req.method} ${req.path}")
        // The body is form-encoded in a fixed field order, and the space in the content is sent as
        // %20; star=4 comes from the tap on star_4.
        assertEquals("key=k9&type=Vocabulary&id=12&name=Ann&content=Nice%20lesson&star=4", req.body.readUtf8())
        val shown = ShadowDialog.getLatestDialog()
        assertNotSame(form, shown)
        assertEquals("Thanks for your feedback", shown.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test fun starsFillUpToTheTappedOneAndMissingFieldsOnlyToast() {
        server = TestSupport.server()
        // A single 500 reply is queued; only the last, complete form in this test is sent and
        // receives it.
        server!!.enqueue(MockResponse().setResponseCode(500).setBody("""{"success":false,"msg":"no"}"""))
        val a = rateUs()
        val missing = a.getString(R.string.missing_information)
        for ((name, text) in listOf("Ann" to "", "" to "Nice", "" to "")) {
            CustomDialogMessage().dialog(a, "k", "App", "0")
            val d = ShadowDialog.getLatestDialog()
            stars.forEachIndexed { i, id ->
                d.findViewById<ImageView>(id).performClick()
                // Tapping star i fills stars 0 to i; for i = 2 the expected list is true, true,
                // true, false, false.
                assertEquals((0..4).map { it <= i }, d.selected())
            }
            // Tapping a lower star after star 5 shrinks the fill back to two.
            d.findViewById<ImageView>(R.id.star_2).performClick()
            assertEquals(listOf(true, true, false, false, false), d.selected())
            // Clearing toasts first ensures the latest toast comes from this fill, not from an
            // earlier round.
            ShadowToast.reset()
            d.fill(name, text)
            assertEquals(missing, ShadowToast.getTextOfLatestToast())
            assertTrue(d.isShowing)
        }
        TestSupport.idle(300)
        assertEquals(0, server!!.requestCount)

        CustomDialogMessage().dialog(a, "k", "App", "0")
        val d = ShadowDialog.getLatestDialog()
        d.fill("Ann", "Nice")
        TestSupport.idle()
        // No star was tapped, so star=0 is sent. After the 500, the form is still the latest
        // dialog, so no reply dialog was shown.
        assertTrue(server!!.takeRequest().body.readUtf8().endsWith("&star=0"))
        assertSame(d, ShadowDialog.getLatestDialog())
    }
}
