/*
 * Checks where SplashActivity leads and how LoginActivity's Google sign-in button behaves. launch
 * seeds a brand and minimum price filter, runs the splash for one second of looper time, confirms
 * both filter values were emptied and returns the class of the activity it started. The sign-in
 * tests compare the started screen, AppPreferences and the backend's users array.
 */
package review.flipkart.amazon

import android.os.Looper
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.flipkart.amazon.activity.EditProfileActivity
import review.flipkart.amazon.activity.LoginActivity
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.activity.SplashActivity
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.Constants
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest : AppTestBase() {

    private fun launch(): String {
        AppPreferences.setFilterBrand("Shopora")
        AppPreferences.setMinPrice("100")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash waits on the main looper, and idling 1000 ms lets its delay run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals("", AppPreferences.getFilterBrand())
        assertEquals("", AppPreferences.getMinPrice())
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read once per
        // splash.
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun splashOpensLoginAfterOneSecondAndClearsTheFilter() {
        assertEquals(LoginActivity::class.java.name, launch())
    }

    @Test
    fun splashOpensMainWhenTheUserIsLoggedIn() {
        loginSeedUser()
        assertEquals(MainActivity::class.java.name, launch())
    }

    @Test
    fun signInRegistersTheGoogleAccountAndOpensTheProfile() {
        // These properties give the sign-in click an email and account id; the next test leaves
        // them unset and sign-in fails.
        System.setProperty("signin.email", "new.shopper@example.com")
        System.setProperty("signin.id", "gid-42")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.btnGoogleSignIn).performClick()
        // Sign-in finishes through a request, so the test waits for the next screen instead of
        // idling once.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, next.component!!.className)
        assertEquals(Constants.FROM_LOGIN, next.getStringExtra(Constants.FROM_SCREEN))
        // The seeded account is user 1, so the new account becomes user 2 and stores the account
        // id set above as its gid.
        val user = backend.user(2)
        assertEquals("gid-42", user.get("gid").asString)
        assertEquals(2, AppPreferences.getUserId())
        assertEquals("new.shopper@example.com", AppPreferences.getUserEmail())
        assertEquals("0", AppPreferences.getUserBalance())
    }

    @Test
    fun signInWithoutAnAccountShowsAMessageAndSendsNoRequest() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.btnGoogleSignIn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.txt_sign_in_failed), toast())
        // Still one user means no registration request reached the backend.
        assertEquals(1, backend.db.getAsJsonArray("users").size())
        assertNull(shadowOf(login).peekNextStartedActivity())
    }
}
