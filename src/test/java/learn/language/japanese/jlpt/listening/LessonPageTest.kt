/*
 * Checks ActivityWebView. It checks the lesson URL and toolbar title built from the extras for
 * each menu type. It checks the WebViewClient's link routing: tel and mailto links go to dial and
 * send intents, and other links load in the same WebView. It checks that the toolbar's navigation
 * button steps back through WebView history while a back press finishes. page builds the activity
 * with lesson id "12" and a name per type. request is a minimal main-frame GET whose only varying
 * part is the URL.
 */
package learn.language.japanese.jlpt.listening

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.widget.ImageButton
import androidx.core.view.children
import learn.language.japanese.jlpt.listening.view.ActivityWebView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LessonPageTest {
    private fun page(type: String) = Robolectric.buildActivity(ActivityWebView::class.java,
        Intent(TestSupport.context, ActivityWebView::class.java)
            .putExtra("menu_type", type).putExtra("lessons_id", "12").putExtra("lessons_name", "Lesson $type")).setup().get()

    @Test fun loadsLessonOfEachTypeWithTitle() {
        for (type in listOf("vocabulary", "grammar", "kanji")) {
            val a = page(type)
            assertEquals("https://lessons.example/lesson?type=$type&lang=ja-JP&lesson=12",
                shadowOf(a.binding.webViewVocabularyGrammar).lastLoadedUrl)
            assertEquals("Lesson $type", a.binding.toolbar.title)
        }
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test fun linksGoToDialerMailOrPageAndBackWalksHistory() {
        val a = page("grammar")
        val web = a.binding.webViewVocabularyGrammar
        val client = shadowOf(web).webViewClient
        // For each scheme, the client must consume the link and start an intent with the matching
        // action and the same URI as data.
        for ((url, action) in listOf("tel:0123" to Intent.ACTION_DIAL, "mailto:a@b.example" to Intent.ACTION_SENDTO)) {
            assertTrue(client.shouldOverrideUrlLoading(web, request(url)))
            val sent = shadowOf(a).nextStartedActivity
            assertEquals(action, sent.action)
            assertEquals(url, sent.dataString)
        }
        // An ordinary link is also consumed, but it loads in the same WebView and launches
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://lessons.example/next")))
        assertEquals("https://lessons.example/next", shadowOf(web).lastLoadedUrl)
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(a.application).checkActivities(true) // no dialer or mail app: the tap does nothing
        for (url in listOf("tel:0123", "mailto:a@b.example")) assertTrue(client.shouldOverrideUrlLoading(web, request(url)))

        // Two history entries let the WebView go back, so the navigation button triggers goBack
        // once and keeps the screen open.
        shadowOf(web).pushEntryToHistory("https://lessons.example/lesson")
        shadowOf(web).pushEntryToHistory("https://lessons.example/next")
        a.binding.toolbar.children.first { it is ImageButton }.performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(a.isFinishing)
        // A back press finishes the screen even though history remains.
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
