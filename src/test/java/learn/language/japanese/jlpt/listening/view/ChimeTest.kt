/*
 * Checks the chime flow: with canned replies served for each endpoint, running MediaPlayerRunnable
 * starts the activity's player; no bot-talk request goes out during the first second of idling,
 * then exactly one waiting-message request follows, while the chat shows the single hajime row.
 */
package learn.language.japanese.jlpt.listening.view

import learn.language.japanese.jlpt.listening.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChimeTest : ChatHost() {
    @Test
    fun chimePlaysThenSendsTheWaitingMessage() {
        serve("save-options" to listOf(talk(1, "30", msg("a1", "hajime"))), "check-data" to listOf(data(3)), "bot-talk" to listOf(talk(2, "30")))
        val a = start("learn")
        MediaPlayerRunnable(a).run()
        assertTrue(a.mediaPlayer.isPlaying)
        TestSupport.idle(1000)
        assertEquals(emptyList<String>(), bodies("bot-talk"))
        TestSupport.idle(1000)
        assertEquals(listOf("content=お答えをお待ちしています。&key=k1&quest_id=1"), bodies("bot-talk"))
        assertEquals(listOf("hajime"), rows(a))
    }
}
