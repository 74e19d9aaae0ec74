/*
 * Checks connectivity handling in three ways. On the home, three list and lesson-page screens, a
 * non-cancelable no-internet AlertDialog must appear when going offline and close when coming
 * back. NetworkChangeReceiver must toast when offline and call its listener when online.
 * showDialog's positive button must open the Wi-Fi picker. connectivityChanges sets the state,
 * broadcasts CONNECTIVITY_ACTION app-wide and idles the main looper so registered receivers run
 * before assertions.
 */
package learn.language.japanese.jlpt.listening

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import learn.language.japanese.jlpt.listening.utilt.NetworkChangeReceiver
import learn.language.japanese.jlpt.listening.utilt.OnClickListenerInterface
import learn.language.japanese.jlpt.listening.utilt.showDialog
import learn.language.japanese.jlpt.listening.view.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    /**
     * Restores connectivity after each test so later tests start online.
     */
    @After fun online() = TestSupport.setOnline(true)

    private fun connectivityChanges(online: Boolean) {
        TestSupport.setOnline(online)
        TestSupport.context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        ShadowLooper.idleMainLooper()
    }

    @Test fun noInternetDialogOnHomeListsAndLessonPage() {
        val lesson = Intent(TestSupport.context, ActivityWebView::class.java).putExtra("menu_type", "kanji").putExtra("lessons_id", "1").putExtra("lessons_name", "L1")
        val screens = listOf(HomeActivity::class.java, VocabularyActivity::class.java, GrammarActivity::class.java, KanjiActivity::class.java)
            .map { Intent(TestSupport.context, it) } + lesson
        for (intent in screens) {
            TestSupport.setOnline(true)
            @Suppress("UNCHECKED_CAST")
            val c = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
            val before = ShadowDialog.getLatestDialog()
            connectivityChanges(false)
            val d = ShadowAlertDialog.getLatestAlertDialog()
            // Comparing against the dialog present before the change fails if no new dialog was
            // shown; the class name labels the failing screen.
            assertNotSame(intent.component!!.className, before, d)
            assertTrue(d.isShowing)
            assertEquals(TestSupport.context.getString(R.string.no_internet_dialog), shadowOf(d).title)
            assertFalse(shadowOf(d).isCancelable)
            connectivityChanges(true)
            assertFalse(d.isShowing)
            // Each screen is paused before the next one is built.
            c.pause()
        }
    }

    @Test fun receiverToastsWhenOfflineAndCallsListenerWhenOnline() {
        var calls = 0
        val receiver = NetworkChangeReceiver().apply {
            initOnClickInterface(object : OnClickListenerInterface { override fun onClick() { calls++ } })
        }
        val change = Intent(ConnectivityManager.CONNECTIVITY_ACTION)
        TestSupport.setOnline(false)
        receiver.onReceive(TestSupport.context, change)
        // Offline, the receiver shows the toast and leaves the listener uncalled.
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast())
        assertEquals(0, calls)
        // Clearing toasts makes the null check below prove the online path shows none.
        ShadowToast.reset()
        TestSupport.setOnline(true)
        receiver.onReceive(TestSupport.context, change)
        assertEquals(1, calls)
        assertNull(ShadowToast.getLatestToast())
    }

    @Test fun offlinePromptOpensWifiPicker() {
        val a = Robolectric.buildActivity(RateUsActivity::class.java).setup().get()
        // showDialog is a top-level helper shown on a plain RateUsActivity host; its positive
        // button must launch the Wi-Fi network picker.
        showDialog(a)
        val d = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(a).nextStartedActivity.action)
    }
}
