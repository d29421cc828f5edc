/*
 * Robolectric tests that drive the profile screen. Each test opens it with a FROM_SCREEN extra,
 * fills its fields and presses the next image. It then checks what the screen did: the activity it
 * started, its finish result, field errors, toasts or dialogs. It also reads the user row the
 * backend replacement stored, through backend.user(1). The assertions expect user 1 to begin named
 * Asha Rao with gender 1, so each test signs that user in first.
 */
package review.flipkart.amazon

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.lorlerex.utility.ShareOfferFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import review.flipkart.amazon.activity.EditProfileActivity
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.Constants

@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTestBase() {

    /**
     * setup() takes the activity through create, start and resume, so its views are laid out and
     * prefilled before a test touches them.
     */
    private fun open(from: String): EditProfileActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditProfileActivity::class.java).putExtra(Constants.FROM_SCREEN, from)
        return Robolectric.buildActivity(EditProfileActivity::class.java, intent).setup().get()
    }

    private fun EditProfileActivity.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun profileAfterSignInUploadsThePhotoAndOpensMain() {
        loginSeedUser()
        // Clearing the flag after signing in lets the final isUserLogin assertion show that saving
        // the profile set it again.
        AppPreferences.setUserLogin(false)
        grantPhotoPermissions()
        val screen = open(Constants.FROM_LOGIN)
        screen.field(R.id.profile_eName).setText("Meera Iyer")
        screen.field(R.id.profile_ePhone).setText("9123456780")
        screen.findViewById<RadioButton>(R.id.profile_rbmale).performClick()
        // The photo is sent as a multipart part with a filename. The backend saves that part as a
        // new .jpg and stores its /files/ URL, which is what the profile_image assertion looks
        // for.
        takePhoto(screen, screen.findViewById<FrameLayout>(R.id.barcode_image))
        screen.findViewById<ImageView>(R.id.imgNext).performClick()
        // Saving goes over HTTP, so the next activity starts later; asserting without this wait
        // would find no started activity.
        waitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val user = backend.user(1)
        assertEquals("Meera Iyer", user.get("name").asString)
        // The male button is stored as gender "0"; the next test shows that female gives "1".
        assertEquals("0", user.get("gender").asString)
        assertTrue(user.get("profile_image").asString.contains("/files/"))
        assertTrue(AppPreferences.isUserLogin())
        assertEquals("9123456780", AppPreferences.getUserPhoneNum())
    }

    @Test
    fun editProfileFromMenuIsPrefilledAndReturnsOk() {
        loginSeedUser()
        val screen = open(Constants.FROM_MAIN)
        assertEquals("Asha Rao", screen.field(R.id.profile_eName).text.toString())
        assertTrue(screen.findViewById<RadioButton>(R.id.profile_rbfemale).isChecked)
        screen.field(R.id.profile_ePhone).setText("9000011111")
        screen.findViewById<ImageView>(R.id.imgNext).performClick()
        // Opened from the main screen, a save finishes with RESULT_OK instead of starting
        // MainActivity.
        waitUntil { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("9000011111", backend.user(1).get("phone").asString)
        assertEquals("1", backend.user(1).get("gender").asString)
    }

    @Test
    fun profileValidationShowsTheFirstMistake() {
        loginSeedUser()
        val screen = open(Constants.FROM_LOGIN)
        val save = screen.findViewById<ImageView>(R.id.imgNext)
        // Only spaces count as no name. Each later step corrects the previous error and then
        // expects the next check in order: name, email, phone, gender by toast, photo by toast.
        screen.field(R.id.profile_eName).setText("  ")
        save.performClick()
        assertEquals(screen.getString(R.string.validation_enter_name), screen.field(R.id.profile_eName).error)
        screen.field(R.id.profile_eName).setText("Meera")
        screen.field(R.id.profile_eEmail).setText("meera@")
        save.performClick()
        assertEquals(screen.getString(R.string.validation_enter_valid_email), screen.field(R.id.profile_eEmail).error)
        screen.field(R.id.profile_eEmail).setText("meera@example.com")
        // Five digits are refused as a phone number, while the ten-digit number entered next
        // passes.
        screen.field(R.id.profile_ePhone).setText("12345")
        save.performClick()
        assertEquals(screen.getString(R.string.validation_enter_valid_phone_number), screen.field(R.id.profile_ePhone).error)
        screen.field(R.id.profile_ePhone).setText("9123456780")
        save.performClick()
        assertEquals(screen.getString(R.string.validation_select_gender), toast())
        screen.findViewById<RadioButton>(R.id.profile_rbfemale).performClick()
        grantPhotoPermissions()
        // taken = false leaves the photo frame without a picture, so the last check is reached.
        takePhoto(screen, screen.findViewById<FrameLayout>(R.id.barcode_image), taken = false)
        save.performClick()
        assertEquals(screen.getString(R.string.validation_upload_photo), toast())
        // Every save stopped at validation, so the backend still holds the seeded name.
        assertEquals("Asha Rao", backend.user(1).get("name").asString)
    }

    @Test
    fun offerDialogShowsItsMessageAndOnlyOkAsksForPermissions() {
        loginSeedUser()
        val screen = open(Constants.FROM_MAIN)
        val offer = ShareOfferFragment.getInstance("Share this offer")
        offer.show(screen.supportFragmentManager, "offer")
        // show() commits its transaction later; idling the looper creates the dialog view before
        // requireView().
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Share this offer", offer.requireView().findViewById<TextView>(R.id.tvMessage).text.toString())
        // Cancel must dismiss without asking for anything; assertArrayEquals then checks that OK
        // asks for storage and camera in this order.
        offer.requireView().findViewById<TextView>(R.id.tvCancel).performClick()
        assertEquals(null, shadowOf(screen).lastRequestedPermission)
        offer.requireView().findViewById<TextView>(R.id.tvOk).performClick()
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), shadowOf(screen).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun permissionDialogOkRequestsBothAndGrantOpensThePhotoChoice() {
        loginSeedUser()
        val screen = open(Constants.FROM_MAIN)
        screen.findViewById<FrameLayout>(R.id.barcode_image).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.txt_permission_type_both), dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        dialog.findViewById<TextView>(R.id.tvOk).performClick()
        val request = shadowOf(screen).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), request.requestedPermissions)
        // Robolectric only records permission requests, so the test delivers the result itself,
        // granting both with the recorded request code.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        // After the grant, the latest dialog is the photo choice, with its camera row visible.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.linCamera).isShown)
    }
}
