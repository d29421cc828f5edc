/*
 * Collects a reviewer name, order number, total price and one photo for an order, then submits
 * them through CallWebServices.doStep1. The order arrives as a serialized OrderListModel extra. In
 * edit mode the fields are prefilled, and the order's image is downloaded and written to local
 * storage so that a photo path exists before the user picks one. Camera and gallery results both
 * go through CompressTask, and the compressed path replaces strFilePathProfile. Submit shows a
 * progress dialog that onResponseSuccess or notifyResponseFailed hides; a successful status
 * finishes with RESULT_OK.
 */
package review.flipkart.amazon.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.app.Dialog

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.lorlerex.DialogClickListner
import com.lorlerex.utility.BaseUtility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_step1.*

import review.flipkart.amazon.MyApplication
import review.flipkart.amazon.R
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.interfaces.CompressCompleteListener
import review.flipkart.amazon.model.OrderListModel
import review.flipkart.amazon.model.Step1ResponseModel
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.CompressPack
import review.flipkart.amazon.util.CompressTask
import review.flipkart.amazon.util.Constants

class Step1Activity : BaseActivity(), View.OnClickListener, CallWebServices.WsListener, DialogClickListner {
    /**
     * Path of the photo to upload; empty means no photo, which validateUser rejects. saveImage,
     * both picker results and the compression callbacks write it.
     */
    private var strFilePathProfile: String = ""
    /**
     * Target file of the most recent camera launch, read back when the TAKE_PICTURE result
     * arrives.
     */
    private var strCameraPath: String = ""
    /**
     * The request codes tell results apart in onActivityResult and onRequestPermissionsResult, so
     * they must stay distinct.
     */
    private val TAKE_PICTURE = 1111
    private var ACTION_PICK_IMAGE = 2125
    private val REQUEST_CAMERA = 1001
    var model: OrderListModel? = null
    /**
     * Becomes true only when the KEY_EDIT_STEP extra is present; its value is never read, only its
     * presence.
     */
    var isEdit: Boolean? = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step1)
        tvTitle.text = getString(R.string.txt_drawer_step1)
        tv_submit.setOnClickListener(this)
        profile_image.setOnClickListener(this)
        backProfileAction(object : BaseActivity.OnBackClick {
            override fun onBackClick() {
                onBackPressed()
            }
        })

        // The cast needs the extra; a missing or differently typed extra throws here before any
        // view is filled.
        model = intent.getSerializableExtra(Constants.KEY_MODEL) as OrderListModel
        if (intent.hasExtra(Constants.KEY_EDIT_STEP))
            isEdit = true

        if (isEdit!!) {
            profile_eReviewerName.setText(model!!.reviewer_name)
            profile_eOrderNumber.setText(model!!.orderNumber)
            profile_eTotalPrice.setText(model!!.amount)
            // On success the bitmap is shown and saved locally, so the existing order image counts
            // as the uploaded photo. If the load fails, onResourceReady never runs, the path stays
            // empty, and submit asks for a photo.
            Glide.with(this).asBitmap().load(model!!.img).placeholder(R.color.colorGrey3).error(R.color.colorGrey3).diskCacheStrategy(DiskCacheStrategy.ALL).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    ivProfile.setImageBitmap(resource)
                    saveImage(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {

                }
            })
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the fixed name Image.jpg, so each call
     * replaces the previous file. A failed mkdirs or a write exception leaves strFilePathProfile
     * unchanged.
     */
    internal fun saveImage(image: Bitmap) {
        var savedImagePath: String? = null
        val imageFileName = "Image.jpg"
        // The leading dot in the folder name conventionally hides it from file listings.
        val storageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/.Folder Name")
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fOut = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
                fOut.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            // Set only after the write completes, so a partial failure never points the upload at
            // a missing file.
            strFilePathProfile = savedImagePath!!
        }
    }

    /**
     * Checks run in order and stop at the first empty input, so only one error shows at a time.
     * Trimming every char up to a space makes input such as "   " count as empty.
     */
    private fun validateUser(): Boolean {
        if (TextUtils.isEmpty(profile_eReviewerName.text.toString().trim { it <= ' ' })) {
            profile_eReviewerName.error = resources.getString(R.string.validation_enter_reviewer_name)
            return false
        }

        if (TextUtils.isEmpty(profile_eOrderNumber.text.toString().trim { it <= ' ' })) {
            profile_eOrderNumber.error = resources.getString(R.string.validation_enter_order_number)
            return false
        }
        if (TextUtils.isEmpty(profile_eTotalPrice.text.toString().trim { it <= ' ' })) {
            profile_eTotalPrice.error = resources.getString(R.string.validation_enter_total_price)
            return false
        }
        if (TextUtils.isEmpty(strFilePathProfile)) {
            showToast(resources.getString(R.string.validation_upload_photo))
            return false
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.profile_image -> {
                // With both permissions granted the source chooser opens; otherwise an explanatory
                // dialog appears, and its OK button leads to performButtonClick and the system
                // request.
                if (checkPermissionCamera()) openDialog() else BaseUtility.showPermissionDialog(this@Step1Activity, BaseUtility.StringConstant.PERMISSION_CAMERA_GALLERY, this)
            }
            R.id.tv_submit -> {
                if (validateUser()) {
                    if (AppUtil.isNetworkAvailable()) {
                        showProgressDialog(this)
                        val profileImage = AppUtil.getStep1Image(this@Step1Activity, strFilePathProfile)
                        // The fields are sent as typed; the trimming in validateUser only serves
                        // the emptiness checks.
                        CallWebServices.doStep1(model!!.order_id.toString(), profile_eOrderNumber.text.toString(), profile_eTotalPrice.text.toString(), profile_eReviewerName.text.toString(), profileImage, this)
                    } else noConnection()
                }
            }
        }
    }

    /**
     * Returns true only if both storage-write and camera permissions are granted; either one
     * missing yields false.
     */
    fun checkPermissionCamera(): Boolean {
        val writePermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val cameraPermission = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA)
        return writePermission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED

    }

    private fun openDialog() {
        val dialog = Dialog(this)
        val window = dialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_photo)
        val btnCamera = dialog.findViewById<LinearLayout>(R.id.linCamera)
        val btnGallery = dialog.findViewById<LinearLayout>(R.id.linGallery)
        btnCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                // The path is chosen before the camera starts because the camera writes to it
                // through EXTRA_OUTPUT. A TAKE_PICTURE result of RESULT_OK takes it from this field,
                // not from the returned Intent; a cancelled capture leaves the photo path as it was.
                // The millisecond timestamp gives each capture its own name.
                strCameraPath = MyApplication().folderPath + "/" + Calendar.getInstance().timeInMillis + "photo.jpeg"
                // The authority string must match a FileProvider declared for this package, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(this@Step1Activity, this@Step1Activity.applicationContext.packageName + ".provider", File(strCameraPath))
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Lets the camera app use the content URI it was handed as its output target.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                Log.e("getpath", strCameraPath)
                startActivityForResult(takePictureIntent, TAKE_PICTURE)
            }
        })
        btnGallery.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
                // Lets the user pick any image; the returned content URI is handled in
                // onActivityResult under ACTION_PICK_IMAGE.
                val pickPhoto = Intent(Intent.ACTION_PICK)
                pickPhoto.type = "image/*"
                startActivityForResult(pickPhoto, ACTION_PICK_IMAGE)
            }
        })
        dialog.show()
    }

    /**
     * Results come in the order requestPermissionCamera asked for them: index 0 is storage, index
     * 1 is camera. The chooser opens only when both are granted; a denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA && grantResults.size > 0) {
            val writeExternalAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED
            val cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED
            if (writeExternalAccepted && cameraAccepted) {
                openDialog()
            }
        }
    }


    private fun requestPermissionCamera() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), REQUEST_CAMERA)
    }


    private fun updateImage(strPath: String, fromServer: Boolean) {
        // Glide loads the local path straight into the preview view.
        Glide.with(this).load(strPath).into(ivProfile)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result is used only when the picker returned OK with a URI.
        if (requestCode == ACTION_PICK_IMAGE && resultCode == RESULT_OK && null != data) {
            if (data.data != null) {
                try {
                    // A null path leaves the previous photo in place; any exception here is
                    // reported only as a toast.
                    val path = AppUtil.getRealPathFromURI(this@Step1Activity, data.data)
                    if (path != null) {
                        // The raw path is stored first, so a photo counts even before compression
                        // reports back. For example, picking a.jpg sets the field to a.jpg, then
                        // to photos[0] once compression returns a non-empty list; an empty list
                        // keeps a.jpg.
                        strFilePathProfile = path
                        val mPaths = ArrayList<String>()
                        mPaths.add(strFilePathProfile)
                        val pack = CompressPack(mPaths, object : CompressCompleteListener {
                            override fun onCompressComplete(photos: ArrayList<String>) {
                                if (photos.size > 0) {
                                    strFilePathProfile = photos[0]
                                    updateImage(photos[0], false)
                                }
                            }
                        })
                        CompressTask().execute(pack)
                    }
                } catch (e: Exception) {
                    showToast("Image Not Available")
                }
            }
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            try {
                strFilePathProfile = strCameraPath
                val fileList = ArrayList<String>()
                fileList.add(strFilePathProfile)
                val pack = CompressPack(fileList, object : CompressCompleteListener {
                    override fun onCompressComplete(photos: ArrayList<String>) {
                        if (photos.size > 0) {
                            strFilePathProfile = photos[0]
                            updateImage(photos[0], false)
                        }
                    }
                })
                CompressTask().execute(pack)
            } catch (e: Exception) {
                showToast("Image Not Available")
            }
        }
    }

    /**
     * Only a Step1ResponseModel is acted on; any other response type just hides the progress
     * dialog. A non-success status shows the server message and keeps the screen open for another
     * try.
     */
    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        if (response is Step1ResponseModel) {
            if (response.status == Constants.SUCCESS) {
                if (isEdit!!)
                    // The updated order goes back only in edit mode, on the activity's own intent;
                    // otherwise the caller gets RESULT_OK with the intent unchanged.
                    intent.putExtra(Constants.KEY_MODEL, response.data)
                setResult(RESULT_OK, intent)
                finish()
            } else showToast(response.message)
        }
    }

    /**
     * A transport or server failure hides the progress dialog and shows the given message; the
     * entered data and photo stay in place.
     */
    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        someThingWrong(message)

    }

    /**
     * Only the OK button starts the system permission request; cancelling leaves the photo tap
     * without effect until permissions are granted.
     */
    override fun performButtonClick(isOkbutton: Boolean) {
        if (isOkbutton)
            requestPermissionCamera()
    }
}
