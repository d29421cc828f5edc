/*
 * Lets the user edit their profile and, when reached from login, finish sign-up. onCreate fills
 * the form from AppPreferences, and the FROM_SCREEN extra picks between the login flow and the
 * edit flow. A photo comes from the camera or the gallery, only after the permission dialog and
 * request succeed; it is compressed and then previewed. The Next button validates the form and
 * calls CallWebServices.editProfile. The result comes back through onResponseSuccess, which stores
 * the returned user and then either opens MainActivity or finishes. strGender, strFilePathProfile
 * and strCameraPath carry state between these callbacks.
 */
package review.flipkart.amazon.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.lorlerex.DialogClickListner
import com.lorlerex.utility.BaseUtility
import com.bumptech.glide.Glide

import java.io.File
import java.util.Calendar

import review.flipkart.amazon.MyApplication
import review.flipkart.amazon.R
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.interfaces.CompressCompleteListener
import review.flipkart.amazon.model.LoginModel
import review.flipkart.amazon.model.UserDataModel
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.CompressPack
import review.flipkart.amazon.util.CompressTask
import review.flipkart.amazon.util.Constants

/**
 * Serves as the click listener for the Next button and the photo frame, the web service listener
 * for editProfile results, and the callback for the permission dialog.
 */
class EditProfileActivity : BaseActivity(), View.OnClickListener, CallWebServices.WsListener,
    DialogClickListner {

    private lateinit var profile_eName: EditText
    private lateinit var profile_eEmail: EditText
    private lateinit var profile_ePhone: EditText
    private lateinit var imgNext: ImageView
    /**
     * Holds "0" or "1" once set. In the login flow it starts empty, and validateUser stops with a
     * toast until a radio button is checked.
     */
    private var strGender: String? = ""
    /**
     * Path passed to editProfile as the image. It first holds the raw picked or captured path,
     * then the first compressed path once compression completes. It stays empty when no new photo
     * was chosen.
     */
    private var strFilePathProfile = ""
    private var strCameraPath = ""
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult compare against, to tell
     * camera, gallery and permission results apart.
     */
    private val TAKE_PICTURE = 1111
    private var ACTION_PICK_IMAGE = 2125
    private val REQUEST_CAMERA = 1001

    /**
     * Binds the views, then fills the form from AppPreferences. The login flow fills only the text
     * fields and leaves gender and photo to the user. Any other caller also gets the stored gender
     * checked and the stored image loaded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)

        profile_eName = findViewById(R.id.profile_eName)
        profile_eEmail = findViewById(R.id.profile_eEmail)
        profile_ePhone = findViewById(R.id.profile_ePhone)
        imgNext = findViewById(R.id.imgNext)

        backProfileAction(object : OnBackClick {
            //Override here for implement back click to override default class click
            override fun onBackClick() {
                onBackPressed()
            }
        })

        imgNext.setOnClickListener(this)

        // FROM_SCREEN selects the flow here and in validateUser, onClick and onResponseSuccess.
        // Any value other than FROM_LOGIN, including a missing extra, takes the edit path.
        if (intent.getStringExtra(Constants.FROM_SCREEN) == Constants.FROM_LOGIN) {
            profile_eName.setText(AppPreferences.getUserName())
            profile_eEmail.setText(AppPreferences.getUserEmail())
            profile_ePhone.setText(AppPreferences.getUserPhoneNum())

        } else {
            profile_eName.setText(AppPreferences.getUserName())
            profile_eEmail.setText(AppPreferences.getUserEmail())
            profile_ePhone.setText(AppPreferences.getUserPhoneNum())
            strGender = AppPreferences.getUserGender()
            // Any stored gender other than "0", including empty or null, checks the female button.
            if (strGender == "0") {
                findViewById<RadioButton>(R.id.profile_rbmale).setChecked(true)
                findViewById<RadioButton>(R.id.profile_rbfemale).setChecked(false)
            } else {
                findViewById<RadioButton>(R.id.profile_rbmale).setChecked(false)
                findViewById<RadioButton>(R.id.profile_rbfemale).setChecked(true)
            }
            // Loads the stored image value into ivBarcode, the same view that updateImage later
            // fills with a newly chosen local photo.
            Glide.with(this)
                .load(AppPreferences.getUserImage()).into(findViewById<ImageView>(R.id.ivBarcode))
        }
        // The gender listener is attached only after the setChecked calls above. Those calls
        // therefore do not change strGender, which already holds the stored value.
        findViewById<FrameLayout>(R.id.barcode_image).setOnClickListener(this)
        genderSelection()
    }

    /**
     * Maps the checked button by comparing its label with R.string.txt_male, so any button with
     * another label sets "1".
     */
    fun genderSelection() {
        // "0" = male, "1" = female
        findViewById<RadioGroup>(R.id.profile_rgGender).setOnCheckedChangeListener { group, checkedId ->
            val radioButton = findViewById(checkedId) as RadioButton
            if (radioButton.text == getString(R.string.txt_male)) {
                strGender = "0"
            } else {
                strGender = "1"
            }
        }
    }

    /**
     * Checks the fields in order and returns at the first failure, so only one error shows at a
     * time. Trimming with it <= ' ' removes spaces and control characters, so input like "   "
     * counts as empty.
     */
    private fun validateUser(): Boolean {
        if (TextUtils.isEmpty(profile_eName.text.toString().trim({ it <= ' ' }))) {
            profile_eName.setError(resources.getString(R.string.validation_enter_name))
            return false
        }
        if (TextUtils.isEmpty(profile_eEmail.text.toString().trim({ it <= ' ' }))) {
            profile_eEmail.setError(resources.getString(R.string.validation_enter_email))
            return false
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(profile_eEmail.text.toString()).matches()) {
            profile_eEmail.setError(resources.getString(R.string.validation_enter_valid_email))
            return false
        }
        if (TextUtils.isEmpty(profile_ePhone.text.toString().trim({ it <= ' ' }))) {
            profile_ePhone.setError(resources.getString(R.string.validation_enter_phone_number))
            return false
        }
        // Uses the untrimmed text and enforces only a minimum. For example, 9 digits fail while 12
        // pass, and "12345 6789" passes because the space counts toward the 10.
        if (profile_ePhone.text.toString().length < 10) {
            profile_ePhone.setError(resources.getString(R.string.validation_enter_valid_phone_number))
            return false
        }
        if (TextUtils.isEmpty(strGender!!.trim({ it <= ' ' }))) {
            Toast.makeText(this, R.string.validation_select_gender, Toast.LENGTH_SHORT).show()
            return false
        }
        // A photo is required only in the login flow. When editing, an empty strFilePathProfile is
        // passed to editProfile.
        if (intent.getStringExtra(Constants.FROM_SCREEN) == Constants.FROM_LOGIN) {
            if (TextUtils.isEmpty(strFilePathProfile)) {
                showToast(resources.getString(R.string.validation_upload_photo))
                return false
            }
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgNext -> {
                AppUtil.hideSoftKeyboard(this)
                if (validateUser()) {
                    // Validation runs before the network check, so field errors show even when
                    // offline.
                    if (AppUtil.isNetworkAvailable()) {
                        // Each showProgressDialog here is matched by hideProgressDialog in
                        // onResponseSuccess or notifyResponseFailed.
                        showProgressDialog(this)
                        // The two calls differ only in the boolean, which is true for the login
                        // flow. The email is validated but not passed to editProfile.
                        if (intent.getStringExtra(Constants.FROM_SCREEN) == Constants.FROM_LOGIN) {
                            CallWebServices.editProfile(
                                profile_eName.getText().toString(),
                                profile_ePhone.getText().toString(),
                                strGender.toString(),
                                strFilePathProfile,
                                true,
                                this,
                                this
                            )
                        } else {
                            CallWebServices.editProfile(
                                profile_eName.getText().toString(),
                                profile_ePhone.getText().toString(),
                                strGender.toString(),
                                strFilePathProfile,
                                false,
                                this,
                                this
                            )
                        }
                    } else {
                        noConnection()
                    }
                }
            }

            R.id.barcode_image -> {
                // With both permissions already granted, the picker opens at once. Otherwise the
                // permission dialog reports back through performButtonClick.
                if (checkPermissionCamera()) {
                    openDialog()
                } else {
                    BaseUtility.showPermissionDialog(
                        this,
                        BaseUtility.StringConstant.PERMISSION_CAMERA_GALLERY,
                        this
                    )
                }
            }
        }
    }

    /**
     * Requires both storage write and camera. If either is missing it returns false, and onClick
     * shows the permission dialog instead.
     */
    fun checkPermissionCamera(): Boolean {
        return (ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
            applicationContext,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Builds a title-less dialog with a transparent window background that offers camera or
     * gallery. Each choice dismisses the dialog before starting its activity for result.
     */
    private fun openDialog() {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_photo)

        val cameraLayout = dialog.findViewById<LinearLayout>(R.id.linCamera)
        val galleryLayout = dialog.findViewById<LinearLayout>(R.id.linGallery)
        cameraLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                // The current millis in the name gives each capture its own file, e.g. millis 123
                // gives "<folder>/123photo.jpeg". The path is stored before launch because the
                // camera writes to EXTRA_OUTPUT, and a TAKE_PICTURE result of RESULT_OK reads the
                // image from this field.
                strCameraPath =
                    MyApplication().folderPath + "/" + Calendar.getInstance().timeInMillis + "photo.jpeg"
                val photo = File(strCameraPath)

                // The authority is the package name plus ".provider". It has to match a
                // FileProvider declared for the app, or no content Uri can be built for the file.
                val picUri: Uri = FileProvider.getUriForFile(
                    this@EditProfileActivity,
                    applicationContext.packageName.toString() + ".provider", photo
                )
                val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                camera.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                camera.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    picUri
                )
                Log.e("getpath", strCameraPath)
                this@EditProfileActivity.startActivityForResult(camera, TAKE_PICTURE)
            }
        })

        galleryLayout!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                val gallery = Intent(Intent.ACTION_PICK)
                gallery.type = "image/*"
                this@EditProfileActivity.startActivityForResult(gallery, ACTION_PICK_IMAGE)
            }
        })

        dialog.show()
    }

    /**
     * Reached after requestPermissionCamera. Results follow the order of the requested array,
     * storage first and camera second, and the picker opens only when both are granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.size > 0) {
                val storagePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (storagePermission && cameraPermission) {
                    openDialog()
                }
            }
        }
    }

    /**
     * Requests storage and camera together under REQUEST_CAMERA. The order of this array fixes
     * which index onRequestPermissionsResult reads for each permission.
     */
    private fun requestPermissionCamera() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            REQUEST_CAMERA
        )
    }

    /**
     * Replaces the image shown by onCreate with the given local file.
     */
    private fun updateImage(imagePath: String, isServer: Boolean) {
        Glide.with(this)
            .load(imagePath).into(findViewById<ImageView>(R.id.ivBarcode))
    }

    /**
     * Both photo sources end the same way. The raw path is stored at once, then CompressTask runs
     * on a one-element list, and its callback swaps in the compressed path and shows it. Until
     * that callback runs, strFilePathProfile holds the uncompressed path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == ACTION_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null -> {
                try {
                    if (data.getData() != null) {
                        // Converts the content Uri into a file path. Any exception from this or
                        // from setting up compression ends in the "Image Not Available" toast.
                        val strImagePath: String = AppUtil.getRealPathFromURI(this, data.getData())
                        if (strImagePath != null) {
                            strFilePathProfile = strImagePath
                            val paths: ArrayList<String> = ArrayList<String>()
                            paths.add(strFilePathProfile)
                            val compressPack =
                                CompressPack(paths, object : CompressCompleteListener {
                                    override fun onCompressComplete(photos: ArrayList<String>) {
                                        // An empty result list leaves the uncompressed path in
                                        // place and the preview unchanged.
                                        if (photos.size > 0) {
                                            strFilePathProfile = photos.get(0)
                                            updateImage(strFilePathProfile, false)
                                        }
                                    }
                                })
                            CompressTask().execute(compressPack)
                        }
                    }
                } catch (ex: Exception) {
                    showToast("Image Not Available")
                }
            }
            // This branch does not check data, because the image was already written to
            // strCameraPath.
            requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK -> {
                try {
                    strFilePathProfile = strCameraPath
                    val paths: ArrayList<String> = ArrayList<String>()
                    paths.add(strFilePathProfile)
                    val compressPack = CompressPack(paths, object : CompressCompleteListener {
                        override fun onCompressComplete(photos: ArrayList<String>) {
                            if (photos.size > 0) {
                                strFilePathProfile = photos.get(0)
                                updateImage(strFilePathProfile, false)
                            }
                        }
                    })
                    CompressTask().execute(compressPack)
                } catch (ex: Exception) {
                    showToast("Image Not Available")
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with the launching intent and finishes without calling super, even if
     * nothing was saved. The back action set in onCreate also ends here.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Handles only LoginModel responses; any other type just hides the progress dialog. On
     * SUCCESS, the returned user overwrites the stored profile values in AppPreferences before any
     * navigation.
     */
    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        when (response) {
            is LoginModel -> {
                if (response.getStatus().equals(Constants.SUCCESS)) {
                    val data: UserDataModel? = response.getData()
                    AppPreferences.setUserId(data!!.getId())
                    AppPreferences.setUserName(data.getName())
                    AppPreferences.setUserGoogleId(data.getGid())
                    AppPreferences.setUserEmail(data.getEmail())
                    AppPreferences.setUserPhoneNum(data.getPhone())
                    AppPreferences.setUserBalance(data.getBalance())
                    Log.e("UserImage Edit: ", data.getProfile_image())
                    AppPreferences.setUserImage(data.getProfile_image())
                    // Concatenating with "" stores whatever getGender returns as its string form,
                    // for example 1 becomes "1", which matches the "0" test in onCreate.
                    AppPreferences.setUserGender("" + data.getGender())
                    // In the login flow it marks the user as logged in and starts MainActivity
                    // with NEW_TASK and CLEAR_TASK. Together these flags clear the existing task,
                    // including this activity, from the back stack.
                    if (intent.getStringExtra(Constants.FROM_SCREEN) == Constants.FROM_LOGIN) {
                        AppPreferences.setUserLogin(true)
                        val intent = Intent(this, MainActivity::class.java)
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    } else {
                        // The edit flow closes only when the returned name is non-empty. Otherwise
                        // the screen stays open, with the progress dialog already hidden.
                        if (!TextUtils.isEmpty(data.getName())) {
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                } else {
                    showToast(response.getMessage()!!)
                }
            }
        }
    }

    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        // Joins the code and the message with two spaces; for example, 500 and "Error" give "500
        // Error".
        someThingWrong("$errorCode  $message")
    }


    /**
     * Called from the permission dialog shown in onClick. Only the OK button starts the system
     * permission request, so cancelling leaves the photo unchanged.
     */
    override fun performButtonClick(isOkbutton: Boolean) {
        if (isOkbutton) {
            requestPermissionCamera()
        }
    }


}
