package learn.language.japanese.jlpt.listening

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import learn.language.japanese.jlpt.listening.common.Common
import learn.language.japanese.jlpt.listening.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command's host (not a test; tools/start.sh runs it alone): launches the app from SplashActivity twice,
 * a first run and a later one, delivers the connectivity broadcast, runs the main looper and starts each activity the
 * app asks for in turn, printing each screen as it opens.
 */
@RunWith(RobolectricTestRunner::class)
class AppLauncher {
    @Test
    fun launch() {
        repeat(2) { run ->
            println("== run ${run + 1}")
            var intent: Intent? = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
            var screens = 0
            while (intent != null && screens++ < 3) {
                val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                if (activity is SplashActivity) activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
                for (i in 0 until 60) { // up to 6 s for the server's answers and the splash's timers
                    Thread.sleep(100)
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                }
                println("-- ${activity.javaClass.simpleName}: ${texts(activity.window.decorView).joinToString(" | ")}")
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        println("lessons: vocabulary ${Common.lessonListVocabulary.map { it.name }}, grammar ${Common.lessonListGrammar.map { it.name }}, kanji ${Common.lessonListKanji.map { it.name }}")
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
