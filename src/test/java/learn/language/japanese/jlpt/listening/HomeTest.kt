/*
 * Exercises HomeActivity in three areas. First, which screen each section opens and which purchase
 * badges show with and without a grant. Second, the drawer's help, rate, policy, guide and setting
 * entries. Third, the back-press flow, which shows a rating dialog or an exit dialog depending on
 * a stored open count. Before each test connectivity is turned on, and afterwards any test
 * purchase is revoked, so AppPurchase state does not leak between tests. opens clicks a view and
 * pops the intent it launched.
 */
package learn.language.japanese.jlpt.listening

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.amazic.ads.billing.AppPurchase
import com.vapp.admoblibrary.rate.RatingDialog
import learn.language.japanese.jlpt.listening.view.*
import learn.language.japanese.jlpt.listening.utilt.Constants
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The getter fetches the "OPEN_APP" preferences file on every access, so each loop pass in the
     * back-press test works on fresh state.
     */
    private val prefs get() = TestSupport.context.getSharedPreferences("OPEN_APP", Context.MODE_PRIVATE)

    @Before fun online() = TestSupport.setOnline(true)
    @After fun revoke() = AppPurchase.getInstance().revokeForTest()

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    private fun opens(a: HomeActivity, id: Int): Intent {
        a.findViewById<View>(id).performClick()
        return shadowOf(a).nextStartedActivity
    }

    /**
     * These views are the badges and premium hints that show only while nothing is bought.
     */
    private fun badges(a: HomeActivity) = with(a.binding) { listOf(ivSubPremium, ivSubPractice, viewSub, rlSub, ivFreeVocabulary, ivFreeKanji, ivFreeGrammar) }

    @Test fun sectionsAndBadgesByPurchaseState() {
        var a = home()
        assertTrue(badges(a).all { it.visibility == View.VISIBLE })
        val b = a.binding
        // Without a purchase, practice and the premium icon both lead to the subscription screen.
        listOf(b.rlVocabulary.id to VocabularyActivity::class, b.rlGrammar.id to GrammarActivity::class, b.rlKanji.id to KanjiActivity::class,
            b.rlPratice.id to SubPremiumActivity::class, b.ivSubPremium.id to SubPremiumActivity::class)
            .forEach { (id, cls) -> assertEquals(cls.java.name, opens(a, id).component!!.className) }

        // A new activity is built after the grant so the badges and the practice target are set up
        // with the purchase in place; the earlier one is left as it was.
        AppPurchase.getInstance().grantForTest(Constants.PRODUCT_ID_6MONTH)
        a = home()
        assertTrue(badges(a).all { it.visibility == View.GONE })
        assertEquals(SelectTopicActivity::class.java.name, opens(a, a.binding.rlPratice.id).component!!.className)
    }

    @Test fun drawerItems() {
        val a = home()
        val b = a.binding
        b.btnHelp.performClick()
        // Help shows an AlertDialog whose content view is a WebView, and the test reads the URL
        // that view last loaded.
        val web = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as WebView
        assertEquals("http://help.example/support?lang=ja&type=help", shadowOf(web).lastLoadedUrl)
        assertEquals(RateUsActivity::class.java.name, opens(a, b.btnRate.id).component!!.className)
        val policy = opens(a, b.btnPrivacyPolicy.id)
        assertEquals(Intent.ACTION_VIEW, policy.action)
        assertTrue(policy.dataString!!.contains("Privacy-Policy.html"))
        assertEquals(Guide1::class.java.name, opens(a, b.btnGuide.id).component!!.className)
        assertEquals(LanguageSetting::class.java.name, opens(a, b.btnSetting.id).component!!.className)
        assertTrue(a.isFinishing)
    }

    /**
     * Depth-first search returning the first TextView whose text equals t exactly, or null when
     * none exists in the tree.
     */
    private fun View.byText(t: String): View? = if (this is TextView && text.toString() == t) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).byText(t) } }

    // Open 0 stands for a first install (no stored count), which counts as open 1.
    @Test fun backRatesOnOpens1_4_7_10ElseExitStoresNextCount() {
        for (open in 0..11) {
            // The file is cleared each pass; open 0 writes no key at all, as on a fresh install.
            prefs.edit().clear().apply { if (open > 0) putInt("OPEN_APP", open) }.commit()
            val count = maxOf(open, 1)
            val a = home()
            a.onBackPressed()
            val d = ShadowDialog.getLatestDialog()
            // Worked cases: stored 4 gives count 4 and a rating dialog, while stored 5 gives an
            // exit dialog. Both must then store count + 1, so 5 and 6.
            if (count in listOf(1, 4, 7, 10)) {
                assertTrue("open $open", d is RatingDialog)
                // A second back press while the rating dialog shows brings up the exit dialog.
                // Cancel must close it, keep the activity alive and leave the stored count
                // untouched.
                a.onBackPressed()
                val exit = ShadowDialog.getLatestDialog() as AlertDialog
                exit.findViewById<View>(R.id.cancel)!!.performClick()
                assertFalse(exit.isShowing || a.isFinishing)
                assertEquals(open, prefs.getInt("OPEN_APP", 0))
                // "Maybe Later" on the rating dialog is what finishes the screen and advances the
                // count.
                d.window!!.decorView.byText("Maybe Later")!!.performClick()
            } else {
                assertTrue("open $open", d is AlertDialog)
                d.findViewById<View>(R.id.exit).performClick()
            }
            // For example, open 0 stores 2 and open 11 stores 12.
            assertEquals("open $open", count + 1, prefs.getInt("OPEN_APP", 0))
            assertTrue(a.isFinishing)
        }
    }
}
