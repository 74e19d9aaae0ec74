/*
 * Exercises MainActivity's chat against the path-routed bot API from ChatHost. It checks the
 * requests sent to save-options, check-data, bot-talk and rate, the chat rows shown, and the
 * dialogs for switching mode and for data errors. It also covers the menu and the back
 * confirmation, the release of the audio player, and the idle countdown. Each test queues its
 * answers with `serve` before `start`, then idles the looper after each action that triggers HTTP.
 * The purchase granted in the menu test is revoked after every test.
 */
package learn.language.japanese.jlpt.listening.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.amazic.ads.billing.AppPurchase
import learn.language.japanese.jlpt.listening.R
import learn.language.japanese.jlpt.listening.TestSupport
import learn.language.japanese.jlpt.listening.common.Common
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URL

class ChatTest : ChatHost() {
    @After
    fun revoke() = AppPurchase.getInstance().revokeForTest()

    private fun lastUrl() = shadowOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as WebView).lastLoadedUrl
    private fun visible(d: android.app.Dialog, id: Int) = d.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun typedSpokenAndCommandMessagesGoToTheBotAndRepliesJoinTheChat() {
        serve("save-options" to listOf(talk(1, "30", msg("a1", "hajime"))), "check-data" to listOf(data(3)),
            "bot-talk" to listOf(talk(2, "30", msg("b", "spoken-reply")), talk(3, "30", msg("c", "typed-reply")), talk(4, "30", msg("d", "r"))))
        val a = start("learn")
        // Startup sends save-options with the key, topic and type, and in learn mode it asks
        // check-data about practice.
        assertEquals(listOf("key=k1&topic=11&type=learn"), bodies("save-options"))
        assertEquals(listOf("topic_id=11&type=practice"), bodies("check-data"))
        assertEquals("Greetings", a.supportActionBar!!.title)
        a.binding.ivVoice.performClick()
        // The voice button starts the speech recognizer for a result; feeding back "hai" sends it
        // as a message.
        val asked = shadowOf(a).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hai")))
        TestSupport.idle()
        a.binding.ivKeyboard.performClick()
        a.binding.editGchatMessage.setText("konnichiwa")
        a.binding.btnSendMessage.performClick()
        TestSupport.idle()
        assertEquals(listOf("hajime", "me:hai", "spoken-reply", "me:konnichiwa", "typed-reply"), rows(a))
        // `showButtonEventChat` re-enables the command buttons before each tap, and every tap must
        // disable its own button.
        for (b in with(a.binding) { listOf(btnCommandNext, btnCommandRepeat, btnCommandAnswer, btnCommandSuggest) }) {
            a.showButtonEventChat() // as the end of the reply's playback does
            b.performClick()
            assertFalse(b.isEnabled)
            TestSupport.idle()
        }
        // Each message carries the `quest_id` of the latest reply: 1 from save-options, then 2 and
        // 3 from bot-talk. The bot-talk queue then repeats its last body, so all later messages
        // use 4.
        assertEquals(listOf("hai&key=k1&quest_id=1", "konnichiwa&key=k1&quest_id=2", "next&key=k1&quest_id=3", "repeat&key=k1&quest_id=4",
            "answer&key=k1&quest_id=4", "suggest&key=k1&quest_id=4").map { "content=$it" }, bodies("bot-talk"))
    }

    @Test
    fun botMessageGivesAnswerTranslationFeedbackAndListenOnlyView() {
        serve("save-options" to listOf(talk(1, "30", msg("a1", "hajime", "hello"))), "check-data" to listOf(data(3)),
            "rate" to listOf("""{"success":true,"msg":"thanks"}"""))
        val a = start("learn")
        var row = rowViews(a)[0]
        // The question icon toasts the message's `ans`, and the translate icon loads a translation
        // page for its content.
        row.findViewById<View>(R.id.iv_question).performClick()
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        row.findViewById<View>(R.id.iv_translate).performClick()
        assertEquals("http://media-host.example/translate?lang=ja&text=hajime", lastUrl())
        row.findViewById<View>(R.id.iv_web_view).performClick()
        val form = ShadowDialog.getLatestDialog()
        assertEquals("Feedback for this message", form.findViewById<TextView>(R.id.tv_title).text.toString())
        form.findViewById<EditText>(R.id.edt_name).setText("Ann")
        form.findViewById<EditText>(R.id.edt_content).setText("Good")
        form.findViewById<View>(R.id.star_3).performClick()
        form.findViewById<View>(R.id.btn_send).performClick()
        TestSupport.idle()
        assertEquals(listOf("key=k1&type=learn&id=a1&name=Ann&content=Good&star=3"), bodies("rate"))
        // Only-listen mode turns the bot text white and hides the row's four icons; a second tap
        // restores them and the button label.
        a.binding.btnOnlyListen.performClick()
        row = rowViews(a)[0]
        assertEquals("Show all", a.binding.btnOnlyListen.text.toString())
        assertEquals(Color.WHITE, row.findViewById<TextView>(R.id.text_gchat_message_other).currentTextColor)
        assertTrue(listOf(R.id.iv_speaker, R.id.iv_translate, R.id.iv_web_view, R.id.iv_question).all { row.findViewById<View>(it).visibility == View.GONE })
        a.binding.btnOnlyListen.performClick()
        assertEquals("Only listen", a.binding.btnOnlyListen.text.toString())
        assertEquals(View.VISIBLE, rowViews(a)[0].findViewById<View>(R.id.iv_translate).visibility)
    }

    @Test
    fun menuOpensPremiumLessonGuideHelpAndBackAsksBeforeLeaving() {
        serve("save-options" to listOf(talk(1, "30", msg("a1", "hajime"))), "check-data" to listOf(data(3)))
        val a = start("learn")
        assertTrue(a.binding.toolbar.menu.findItem(R.id.subPremium).isVisible)
        shadowOf(a).clickMenuItem(R.id.subPremium)
        assertEquals(SubPremiumActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Each menu page opens in an alert WebView and is dismissed, so the next assertion reads
        // the new dialog.
        for ((id, q) in listOf(R.id.content_menu to "type=lesson&topic=11", R.id.guide_menu to "type=guide&topic=11", R.id.help_menu to "lang=ja&type=help")) {
            shadowOf(a).clickMenuItem(id)
            assertEquals("http://support.example/support?$q", lastUrl())
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
        AppPurchase.getInstance().grantForTest("premium")
        // After the grant, the menu is rebuilt to hide the premium item.
        a.invalidateOptionsMenu()
        TestSupport.idle(100)
        assertFalse(a.binding.toolbar.menu.findItem(R.id.subPremium).isVisible)
        // On back, the no button keeps the screen, while yes finishes it and clears `Common.type`.
        a.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_no).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing || a.isFinishing)
        a.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_yes).performClick()
        assertTrue(a.isFinishing)
        assertEquals("", Common.type)
    }

    @Test
    fun checkDataDecidesWhetherTheSwitchDialogOffersTheOtherMode() {
        // The first start takes `data(0)`, so the switch dialog only explains that there is
        // nothing to switch to. The second start takes `data(2)`, so the dialog offers practice,
        // and accepting it reloads with the practice content.
        serve("save-options" to listOf(talk(1, "30", msg("l", "learn-1")), talk(1, "30", msg("l", "learn-1")), talk(1, "30", msg("p", "practice-1"))),
            "check-data" to listOf(data(0), data(2)))
        start("learn").binding.btnToPractice.performClick()
        var d = ShadowDialog.getLatestDialog()
        assertTrue(visible(d, R.id.txt_check_learn_or_practice_2) && !visible(d, R.id.txt_check_learn_or_practice_1) && !visible(d, R.id.btn_yes))
        assertEquals("OK", d.findViewById<Button>(R.id.btn_no).text.toString())
        val a = start("learn")
        a.binding.btnToPractice.performClick()
        d = ShadowDialog.getLatestDialog()
        assertTrue(visible(d, R.id.txt_check_learn_or_practice_1) && visible(d, R.id.btn_yes))
        d.findViewById<Button>(R.id.btn_yes).performClick()
        TestSupport.idle()
        assertEquals(listOf("practice-1"), rows(a))
        assertEquals("Learn", a.binding.btnToPractice.text.toString())
        val last = bodies("save-options").last()
        assertTrue(last.endsWith("&topic=11&type=practice"))
        // The switched save-options request uses a new key rather than "k1".
        assertNotEquals("key=k1", last.substringBefore("&"))
    }

    @Test
    fun dataErrorDialogSwitchesModeOnceThenOnlyGoesBack() {
        // The first three save-options calls fail with 404. A learn start therefore offers
        // practice; the practice retry also fails and offers nothing; and a practice start offers
        // learn, which finally gets the talk body.
        serve("save-options" to listOf("404", "404", "404", talk(1, "30", msg("l", "learn-1"))), "check-data" to listOf(data(2)))
        val a = start("learn")
        var d = ShadowDialog.getLatestDialog()
        assertTrue(visible(d, R.id.btn_to_practice) && !visible(d, R.id.btn_to_learn))
        d.findViewById<Button>(R.id.btn_to_practice).performClick()
        TestSupport.idle()
        assertEquals(listOf("type=learn", "type=practice"), bodies("save-options").map { it.substringAfterLast("&") })
        // Switching to practice sends check-data for learn, the other mode, reversing the order
        // used at start.
        assertEquals(listOf("type=practice", "type=learn"), bodies("check-data").map { it.substringAfterLast("&") })
        d = ShadowDialog.getLatestDialog()
        assertTrue(!visible(d, R.id.btn_to_practice) && !visible(d, R.id.btn_to_learn))
        d.findViewById<Button>(R.id.btn_back).performClick()
        assertTrue(a.isFinishing)
        val b = start("practice")
        d = ShadowDialog.getLatestDialog()
        assertTrue(visible(d, R.id.btn_to_learn) && !visible(d, R.id.btn_to_practice))
        d.findViewById<Button>(R.id.btn_to_learn).performClick()
        TestSupport.idle()
        assertEquals("type=learn", bodies("save-options").last().substringAfterLast("&"))
        assertEquals(listOf("learn-1"), rows(b))
        assertEquals("Practice", b.binding.btnToPractice.text.toString())
    }

    @Test
    fun anEndedPlayerIsReleasedWhenTheNextClipComesAndTheLastAtDestroy() {
        serve("save-options" to listOf(talk(1, "30", msg("a1", "hajime"))), "check-data" to listOf(data(3)))
        val a = start("learn")
        // Preparing with no media ends the player at once, which gives an ended player to replace.
        val ended = a.player.apply { prepare() }
        assertEquals(Player.STATE_ENDED, ended.playbackState)
        val endedThread = ended.playbackLooper.thread
        // A new clip must swap in a new player and release the ended one, and `destroy` must
        // release the last one; both playback threads then exit.
        a.playUrlAudio(URL("file:///clip.mp3"))
        assertNotSame(ended, a.player)
        val lastThread = a.player.playbackLooper.thread
        controller.destroy()
        for (t in listOf(endedThread, lastThread)) {
            t.join(2000)
            assertFalse(t.isAlive)
        }
    }

    @Test
    fun idleCountdownSendsNextUnlessTouchedAndNeverWhenTimeWaitingDoesNotParse() {
        // The first start gets the unparseable wait "soon" and never sends anything. The second
        // gets a 6-second wait.
        serve("save-options" to listOf(talk(1, "soon", msg("q", "q1")), talk(1, "6", msg("q", "q1"))), "check-data" to listOf(data(2)),
            "bot-talk" to listOf(talk(2, "6")))
        val a = start("learn")
        TestSupport.idle(4000)
        assertEquals(listOf("q1"), rows(a))
        assertEquals(emptyList<String>(), bodies("bot-talk"))
        val b = start("learn")
        TestSupport.idle(1500)
        // A touch at 1.5 s restarts the countdown, so nothing is sent 4.5 s later. About 7 s after
        // the touch, exactly one bot-talk goes out with `quest_id` 1.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        TestSupport.idle(4500)
        assertEquals(emptyList<String>(), bodies("bot-talk"))
        TestSupport.idle(2500)
        assertEquals(listOf("content=次へ&key=k1&quest_id=1"), bodies("bot-talk"))
        assertEquals(listOf("q1"), rows(b))
    }
}
