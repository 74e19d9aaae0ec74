package learn.language.japanese.jlpt.listening

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Shared host parts of the tests: the API behind RetrofitClient's base-URL setting, the main looper, the network. */
object TestSupport {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** Starts a MockWebServer answering each call with the next JSON body, and points RetrofitClient at it. */
    fun server(vararg bodies: String): MockWebServer = MockWebServer().apply {
        bodies.forEach { enqueue(MockResponse().setBody(it)) }
        start()
        System.setProperty("api.base.url", url("/api/").toString())
    }

    /** Runs the main looper while the app's HTTP calls come back (Retrofit posts its callbacks there). */
    fun idle(millis: Long = 1500) {
        repeat((millis / 50).toInt()) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    /** Connects or disconnects the active network, as a device would. */
    fun setOnline(online: Boolean) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(
            if (online) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
            else null
        )
    }
}
