package review.flipkart.amazon

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.util.AppPreferences
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Starts the backend replacement on 127.0.0.1 for each test and points the app at it.
 */
abstract class AppTestBase {

    lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        // Port 0 lets the system choose a free port, so tests never clash over a fixed one.
        backend = BackendServer.start(0)
        // RestClient reads app.url on each get(), so the app calls this backend from its next
        // request on.
        System.setProperty("app.url", backend.url())
        // FileProvider keeps the storage roots of the first test; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Public folders such as Pictures lie under the storage root, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Tests set the sign-in properties themselves; clearing them keeps one test's account out
        // of the next.
        System.clearProperty("signin.email")
        System.clearProperty("signin.id")
    }

    /** Logs in the seed's user, as the sign-in and profile screens leave it. */
    fun loginSeedUser() {
        AppPreferences.setUserId(1)
        AppPreferences.setUserName("Asha Rao")
        AppPreferences.setUserEmail("asha.rao@example.com")
        AppPreferences.setUserPhoneNum("9876543210")
        AppPreferences.setUserGender("1")
        AppPreferences.setUserBalance("250")
        AppPreferences.setUserLogin(true)
    }

    fun startMain(): MainActivity {
        loginSeedUser()
        // setup() runs the activity through create, start and resume, so the drawer and home
        // fragment exist on return.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Picks the drawer's row at that position. */
    fun menu(main: MainActivity, position: Int) {
        // A null view is accepted because only the click listener reads the position; idling then
        // runs the committed fragment transaction.
        main.findViewById<ListView>(R.id.lvDrawer).performItemClick(null, position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles the main looper until the condition holds, so that Retrofit's replies are handled. */
    fun waitUntil(condition: () -> Boolean) {
        // There is a 10-second limit, polling every 20 ms.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            // Idling comes before the check so that replies already posted to the main looper are
            // handled.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Starts the activity that the given one started last, as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> nextActivity(from: Activity): T {
        // This takes the started intent off the queue; if nothing was started, the intent is null
        // and this throws.
        val intent: Intent = shadowOf(from).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Scrolls to the row while the app points at a closed port, waits until the failed page is
     * reported, then nudges the list with the backend reachable again.
     */
    fun scrollWhileAPageFails(list: RecyclerView, position: Int) {
        // Nothing listens on port 1, so the page request made by this scroll fails.
        System.setProperty("app.url", "http://127.0.0.1:1/api/")
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        // The URL is restored before waiting, so the next request after the failure reaches the
        // backend.
        System.setProperty("app.url", backend.url())
        awaitSomethingWentWrong()
        nudge(list)
    }

    fun awaitSomethingWentWrong() {
        val message = RuntimeEnvironment.getApplication().getString(R.string.something_went_wrong)
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.logout_dialog_tvMessage)?.text?.toString() == message }
    }

    /** Scrolls back and forth by a pixel at the list's end, as a finger does. */
    fun nudge(list: RecyclerView) {
        // Up one pixel and back ends where it started, but fires the list's scroll listeners
        // twice.
        list.scrollBy(0, -1); list.scrollBy(0, 1)
    }

    fun grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    }

    /** Taps the photo field, picks Camera, writes a small JPEG where the camera would and returns RESULT_OK, or cancels. */
    fun takePhoto(activity: Activity, field: View, taken: Boolean = true) {
        field.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.linCamera).performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        // The camera intent is cleared so that a later nextActivity does not start it.
        shadowOf(activity).clearNextStartedActivities()
        val uri = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val root = Environment.getExternalStorageDirectory()
        // The first path segment of a FileProvider URI names its root, so these keys must match
        // the provider's path names.
        val dir = mapOf("external" to root, "review_app" to File(root, "ReviewApp"), "pictures" to File(root, "Pictures"))
        if (taken) writePhoto(File(dir[uri.pathSegments[0]], uri.pathSegments.drop(1).joinToString("/")))
        // A cancel returns RESULT_CANCELED with no file written.
        shadowOf(activity).receiveResult(camera.intent, if (taken) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Writes a small JPEG, as a camera or an upload would leave it. */
    fun writePhoto(file: File) {
        // 64 by 48 pixels is enough for a readable JPEG while keeping the file small.
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
    }

    companion object {
        /** The texts a person sees on the screen, in order. */
        fun visibleTexts(view: View): List<String> {
            // isShown is false when the view or any ancestor is hidden, so whole hidden branches
            // are skipped.
            if (!view.isShown) return emptyList()
            // Empty text falls back to the hint; if both are empty, the view adds nothing.
            if (view is TextView) return listOf(view.text.toString().ifEmpty { view.hint?.toString() ?: "" }).filter { it.isNotEmpty() }
            if (view !is ViewGroup) return emptyList()
            return (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        }
    }
}
