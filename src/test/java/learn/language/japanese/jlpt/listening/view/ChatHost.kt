/*
 * Shared base for chat tests: `serve` starts a MockWebServer whose replies are chosen by request
 * path and points the app's API base URL at it. `start` fills the `Common` fields and the Intent
 * extras that SelectTopicActivity would set, launches MainActivity and idles until its first calls
 * return. `bodies` drains every request recorded so far and returns the decoded form bodies for
 * one path. `rows` reads the laid-out chat list. `serve` must be called before `start`, because
 * the base URL is read from the system property it sets.
 */
package learn.language.japanese.jlpt.listening.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.TestSupport
import learn.language.japanese.jlpt.listening.common.Common
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.net.URLDecoder
import java.util.concurrent.TimeUnit

/** Host parts shared by ChatTest and ChimeTest: the bot API by path, MainActivity as SelectTopicActivity starts it, its chat rows. */
@RunWith(RobolectricTestRunner::class)
abstract class ChatHost {
    private val server = MockWebServer()
    /**
     * Keeps every request drained so far, because `takeRequest` removes requests from the server
     * and a later `bodies` call for another path still needs them.
     */
    private val sent = mutableListOf<Pair<String, String>>()

    fun msg(id: String, content: String, ans: String = "") =
        """{"id":"$id","type":"learn","content":"$content","ans":"$ans","img":"","img2":"","img_gif":""}"""
    /**
     * A bot reply carries the next `quest_id` and a `time_waiting` string; the tests use both.
     */
    fun talk(quest: Int, wait: String, vararg m: String) =
        """{"language":{"code":"ja-JP","created_at":"x","id":2,"img_flag":"","is_active":1,"name":"ja"},"msg":[${m.joinToString(",")}],"quest_id":$quest,"success":true,"time_waiting":"$wait"}"""
    fun data(n: Int) = """{"success":true,"data":$n}"""

    /** Answers each path with its bodies in turn, the last one repeating; "404" answers 404. */
    fun serve(vararg routes: Pair<String, List<String>>) {
        // `getValue` throws for a path that was not registered, so every endpoint the app calls
        // must be listed.
        val left = routes.associate { (p, b) -> "/api/$p" to b.toMutableList() }
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(r: RecordedRequest): MockResponse {
                val q = left.getValue(r.path)
                // A body is removed only while more than one is left. For example,
                // `["404","404","404",talk]` answers 404 three times and then repeats the talk
                // body.
                val b = if (q.size > 1) q.removeAt(0) else q[0]
                return if (b == "404") MockResponse().setResponseCode(404) else MockResponse().setBody(b)
            }
        })
        server.start()
        System.setProperty("api.base.url", server.url("/api/").toString())
    }

    /** Form bodies the app has sent to `path` so far, decoded. */
    fun bodies(path: String): List<String> {
        // Waits up to 100 ms for each request and stops at the first empty wait, then URL-decodes
        // each form body.
        while (true) server.takeRequest(100, TimeUnit.MILLISECONDS)?.let { sent += it.path to URLDecoder.decode(it.body.readUtf8(), "UTF-8") } ?: break
        return sent.filter { it.first == "/api/$path" }.map { it.second }
    }

    lateinit var controller: ActivityController<MainActivity>

    fun start(type: String): MainActivity {
        val ctx = TestSupport.context
        // These values must be set before the activity is built, because they go into its first
        // save-options request.
        Common.key = "k1"; Common.chosenTopic = "11"; Common.type = type; Common.chosenLanguage = "ja-JP"; Common.questId = ""
        MainActivity.checkSpeak = true
        // Registers the raw chime as a 500 ms clip with no preparation delay, so the shadow media
        // player can play it.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://${ctx.packageName}/${R.raw.ting_media}"), ShadowMediaPlayer.MediaInfo(500, 0))
        val i = Intent(ctx, MainActivity::class.java).putExtra("learn", 1).putExtra("check", 1).putExtra("topic_name", "Greetings")
            .putExtra("position", "11").putExtra("Type Intent", type).putExtra("Check Type", type)
        controller = Robolectric.buildActivity(MainActivity::class.java, i).setup()
        val a = controller.get()
        TestSupport.idle()
        // Clears starts made during setup, so tests see only activities started by their own taps.
        shadowOf(a).clearNextStartedActivities()
        return a
    }

    fun rowViews(a: MainActivity): List<View> {
        val rv = a.binding.recyclerGchat
        // Uses a fixed 1000x20000 layout, so the chat list creates its rows without a window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Row texts; the user's own messages start with "me:". */
    fun rows(a: MainActivity) = rowViews(a).map {
        // Rows without the other-party text view are the user's own rows, and their text gets the
        // "me:" prefix.
        it.findViewById<TextView>(R.id.text_gchat_message_other)?.text?.toString() ?: "me:" + it.findViewById<TextView>(R.id.text_chat_message_me).text
    }

    @After
    fun stopServer() = server.shutdown()
}
