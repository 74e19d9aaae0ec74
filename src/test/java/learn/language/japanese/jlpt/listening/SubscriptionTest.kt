/*
 * Drives the premium screen under Robolectric and checks three things after each tap: the
 * analytics event names it logs, whether billing reports a purchase, and which screen comes next.
 * `sub` builds a fully set-up activity, with an optional `closeSub` extra that chooses where
 * Continue leads. `events` reads the event names logged under the FirebaseAnalytics tag and then
 * clears the log, so each assertion sees only events since the previous call. Purchase state lives
 * on the `AppPurchase.getInstance()` object, so it is revoked after each test and before each
 * option to keep a grant from leaking into the next case.
 */
package learn.language.japanese.jlpt.listening

import android.content.Intent
import android.view.View
import com.amazic.ads.billing.AppPurchase
import com.amazic.ads.callback.PurchaseListioner
import learn.language.japanese.jlpt.listening.dialog.DialogSubSuccess
import learn.language.japanese.jlpt.listening.utilt.Constants
import learn.language.japanese.jlpt.listening.view.HomeActivity
import learn.language.japanese.jlpt.listening.view.SelectTopicActivity
import learn.language.japanese.jlpt.listening.view.SubPremiumActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {
    @After fun revoke() = AppPurchase.getInstance().revokeForTest()

    /**
     * The extra is put only when `close` is non-null, so `sub()` yields an Intent with no
     * `closeSub` key at all.
     */
    private fun sub(close: String? = null) = Robolectric.buildActivity(SubPremiumActivity::class.java,
        Intent(TestSupport.context, SubPremiumActivity::class.java).apply { close?.let { putExtra("closeSub", it) } }).setup().get()
    private fun events(): List<String> {
        // Takes the second space-separated word of each log message as the event name, so every
        // message on this tag must have at least two words.
        val e = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.split(" ")[1] }
        ShadowLog.reset()
        return e
    }

    @Test fun optionsSubscribeThroughBillingAndSuccessLeadsHome() {
        val a = sub()
        assertEquals(listOf("show_sub"), events())
        // The first two options buy the same 6-month product, and the try-3-lessons option reports
        // `sub_year_success` on success, as the year option does.
        val options = listOf(
            Triple(R.id.ll_try3_lesson, Constants.PRODUCT_ID_6MONTH, listOf("sub_try_3lesson", "sub_year_success")),
            Triple(R.id.rl_year, Constants.PRODUCT_ID_6MONTH, listOf("sub_year", "sub_year_success")),
            Triple(R.id.ll_month, Constants.PRODUCT_ID_MONTH, listOf("sub_month", "sub_month_success")))
        for ((id, product, logged) in options) {
            // Each option starts without a purchase, so the first click shows the unpaid path even
            // after an earlier option granted one.
            AppPurchase.getInstance().revokeForTest()
            // Without a purchase, a click logs only its own event and opens no new dialog; the
            // latest dialog stays the same object.
            val before = ShadowDialog.getLatestDialog()
            a.findViewById<View>(id).performClick()
            assertEquals(logged.take(1), events())
            assertSame(before, ShadowDialog.getLatestDialog())

            // After the grant, the same click logs the success event too and shows
            // `DialogSubSuccess`, whose Okay button starts HomeActivity.
            AppPurchase.getInstance().grantForTest(product)
            a.findViewById<View>(id).performClick()
            assertEquals(logged, events())
            val done = ShadowDialog.getLatestDialog() as DialogSubSuccess
            assertTrue(done.isShowing)
            done.findViewById<View>(R.id.tv_okay).performClick()
            assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    @Test fun cancelToastsAndContinueGoesHomeOrToTopics() {
        val a = sub("Home")
        // The private `purchaseListioner` field is read by reflection so the test can fire the
        // cancel callback the billing flow would send.
        val field = AppPurchase::class.java.getDeclaredField("purchaseListioner").apply { isAccessible = true }
        (field.get(AppPurchase.getInstance()) as PurchaseListioner).onUserCancelBilling()
        assertEquals(a.getString(R.string.user_canceled_billing), ShadowToast.getTextOfLatestToast())

        // With `closeSub` equal to "Home`, Continue opens HomeActivity; with no extra it opens
        // SelectTopicActivity; both cases finish the premium screen.
        for ((close, next) in listOf("Home" to HomeActivity::class, null to SelectTopicActivity::class)) {
            val s = sub(close)
            s.findViewById<View>(R.id.ll_continue).performClick()
            assertEquals(next.java.name, shadowOf(s).nextStartedActivity.component!!.className)
            assertTrue(s.isFinishing)
        }
    }
}
