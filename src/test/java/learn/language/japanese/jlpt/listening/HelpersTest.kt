/*
 * Unit checks of three static helpers. The first test checks Constants.rabdomKey's shape and the
 * timestamp inside it. The second checks Constants.isNetworkAvailable against transport types set
 * through Robolectric's connectivity shadow. The third checks PollyUtils.removeAccent on null,
 * empty and mixed-script text.
 */
package learn.language.japanese.jlpt.listening

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import learn.language.japanese.jlpt.listening.TestSupport.context
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.utilt.PollyUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test fun rabdomKeyIsFiveLettersThenUnixSeconds() {
        // The seconds are taken before and after the call, so the embedded timestamp is checked to
        // lie in that window without a fixed clock.
        val before = System.currentTimeMillis() / 1000
        val seconds = Regex("[A-Za-z]{5}(\\d+)").matchEntire(Constants.rabdomKey())!!.groupValues[1].toLong()
        assertTrue(seconds in before..System.currentTimeMillis() / 1000)
    }

    @Test fun isNetworkAvailableByTransport() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        val network = cm.activeNetwork
        // Each call replaces the active network's capabilities with a fresh set holding one
        // transport, so every result reflects just that transport.
        fun on(transport: Int): Boolean {
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addTransportType(transport)
            shadowOf(cm).setNetworkCapabilities(network, caps)
            return Constants.isNetworkAvailable(context)
        }
        assertTrue(on(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertTrue(on(NetworkCapabilities.TRANSPORT_WIFI))
        assertTrue(on(NetworkCapabilities.TRANSPORT_ETHERNET))
        // Bluetooth alone must count as offline, even though a network with capabilities is
        // present.
        assertFalse(on(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        // With connectivity switched off through the helper, the check must report offline.
        TestSupport.setOnline(false)
        assertFalse(Constants.isNetworkAvailable(context))
    }

    @Test fun removeAccentStripsVietnameseMarksOnly() {
        assertEquals("", PollyUtils.removeAccent(null))
        assertEquals("", PollyUtils.removeAccent(""))
        // Worked case: Đ/đ become D/d, the other marked vowels lose their marks, and a plus a
        // combining grave becomes plain a. The Japanese characters and ñ stay unchanged.
        assertEquals("DYUOIEA dyuoiea aa 日本ñ", PollyUtils.removeAccent("ĐÝỦÕÍẾẮ đýủõíếắ a\u0300à 日本ñ"))
    }
}
