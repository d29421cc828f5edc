package review.flipkart.amazon

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.flipkart.amazon.activity.LoginActivity
import review.flipkart.amazon.activity.SplashActivity
import review.flipkart.amazon.util.AppPreferences
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashOpensLoginAfterOneSecondAndClearsTheFilter() {
        AppPreferences.setFilterBrand("Shopora")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertEquals("", AppPreferences.getFilterBrand())
    }
}
