/*
 * Covers drawer entries and the app's shared message dialog. menu opens a drawer position in
 * MainActivity, and the tests check the support and privacy policy pages, the logout confirmation,
 * the no-network dialog and the request-failure dialog. The no-network dialog and the logout
 * confirmation use the same view ids, so dialogText reads both through the most recently shown
 * dialog.
 */
package review.flipkart.amazon

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import review.flipkart.amazon.activity.LoginActivity
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.activity.PaymentHistoryActivity
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.fragment.CustomerSupportFragment
import review.flipkart.amazon.fragment.PrivacyPolicyFragment
import review.flipkart.amazon.util.AppPreferences
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTestBase() {

    /**
     * Reads the latest dialog only, so each call must follow the step that showed the dialog it
     * means.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun customerSupportOpensThePrivacyPolicyPage() {
        val main = startMain()
        // Drawer position 7 opens customer support, which hides the filter icon.
        menu(main, 7)
        val support = main.supportFragmentManager.findFragmentById(R.id.container) as CustomerSupportFragment
        assertEquals(View.GONE, main.findViewById<View>(R.id.imgFilter).visibility)
        support.tvPP!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val policy = main.supportFragmentManager.findFragmentById(R.id.container) as PrivacyPolicyFragment
        val web = policy.webView as WebView
        assertEquals("https://policy.example/privacy_policy.html", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, policy.progressBar!!.visibility)
        assertEquals(View.GONE, web.visibility)
        // Page-finished is called by hand since Robolectric loads nothing; the WebView shows at
        // once while the progress bar stays.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.visibility)
        // The progress bar hides only after a delay, which 3 seconds of looper time covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, policy.progressBar!!.visibility)
    }

    @Test
    fun logOutAsksAndYesClearsTheLogin() {
        val main = startMain()
        menu(main, 8)
        assertEquals(main.getString(R.string.txt_logout_message), dialogText(R.id.logout_dialog_tvMessage).text.toString())
        // No closes the dialog and keeps the user logged in, so the same entry can open it again.
        dialogText(R.id.logout_dialog_tvNo).performClick()
        assertTrue(AppPreferences.isUserLogin())
        menu(main, 8)
        dialogText(R.id.logout_dialog_tvYes).performClick()
        assertFalse(AppPreferences.isUserLogin())
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Login starts on a cleared task and MainActivity finishes, so back cannot return to
        // signed-in screens.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(main.isFinishing)
    }

    @Test
    fun noNetworkShowsTheDialogWhoseOkClosesTheScreen() {
        loginSeedUser()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null network info for both mobile and Wi-Fi makes the device look offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        val history = Robolectric.buildActivity(PaymentHistoryActivity::class.java).setup().get()
        assertEquals(history.getString(R.string.no_internet_connection), dialogText(R.id.logout_dialog_tvMessage).text.toString())
        // The no-network dialog has only the one button.
        assertEquals(View.GONE, dialogText(R.id.logout_dialog_tvNo).visibility)
        dialogText(R.id.logout_dialog_tvYes).performClick()
        // Yes finishes the screen that showed it; MainActivity below must do the same.
        assertTrue(history.isFinishing)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(main.getString(R.string.no_internet_connection), dialogText(R.id.logout_dialog_tvMessage).text.toString())
        dialogText(R.id.logout_dialog_tvYes).performClick()
        assertTrue(main.isFinishing)
    }

    @Test
    fun failedRequestShowsSomethingWentWrong() {
        loginSeedUser()
        // With the backend stopped, the history request fails.
        backend.stop()
        val history = Robolectric.buildActivity(PaymentHistoryActivity::class.java).setup().get()
        awaitSomethingWentWrong()
        dialogText(R.id.logout_dialog_tvYes).performClick()
        // Unlike the no-network dialog, closing this one leaves the screen open.
        assertFalse(history.isFinishing)
        // A failure that carries no message is reported too.
        CallWebServices.retrofitError(IOException(), history)
        // The dialog must show even for an IOException with no message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
