package review.flipkart.amazon

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.Button
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import review.flipkart.amazon.activity.LoginActivity
import review.flipkart.amazon.activity.SplashActivity
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app as its users do, with Robolectric as the host and the backend replacement on
 * 127.0.0.1, and prints the screen that shows after the splash (and, when signin.email names an
 * account, the screen after signing in). Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Moves the main looper's clock on by one second, so work the splash posted with a delay
        // up to that runs before the next screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        var screen: Activity = nextActivity(splash)
        show(screen, "start-screen")
        // Signing in is tried only from the login screen, and only when signin.email is given.
        if (screen is LoginActivity && System.getProperty("signin.email", "").isNotEmpty()) {
            screen.findViewById<Button>(R.id.btnGoogleSignIn).performClick()
            waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
            screen = nextActivity(screen)
            show(screen, "signed-in-screen")
        }
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, which a root that was never laid out can
        // have.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. The target folder must exist, or
        // FileOutputStream throws.
        val png = File("target/$name.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.simpleName}")
        println("Texts: ${visibleTexts(root).joinToString(" | ")}")
        println("PNG: ${png.absolutePath}")
    }
}
