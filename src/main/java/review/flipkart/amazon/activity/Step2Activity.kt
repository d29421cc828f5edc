/*
 * Collects the second step for one order: a review link, a feedback link and two screenshots, then
 * uploads them with CallWebServices.doStep2. onCreate reads the OrderListModel extra and fills the
 * header; in edit mode it also fills the links and downloads the stored screenshots to local JPEG
 * files so both path fields start filled. Tapping a screenshot frame sets mIsReview, checks
 * permissions and opens a camera or gallery dialog. onActivityResult writes the picked path into
 * the matching field, compresses it and shows the preview. Submit validates, uploads and, on
 * success, returns RESULT_OK with this activity's intent; the step-one editor (request code 200)
 * can replace the model first.
 */
package review.flipkart.amazon.activity

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcel
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.lorlerex.DialogClickListner
import com.lorlerex.utility.BaseUtility
import com.lorlerex.utility.BaseUtility.StringConstant
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

import okhttp3.MultipartBody

import review.flipkart.amazon.MyApplication
import review.flipkart.amazon.R
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.interfaces.CompressCompleteListener
import review.flipkart.amazon.model.OrderListModel
import review.flipkart.amazon.model.Step2ResponseModel
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.CompressPack
import review.flipkart.amazon.util.CompressTask
import review.flipkart.amazon.util.Constants

class Step2Activity() : BaseActivity(), View.OnClickListener,
    CallWebServices.WsListener, DialogClickListner {

    var ivProfile: ImageView? = null
    var profile_eReview_link: EditText? = null
    var ivEditStep1: ImageView? = null
    var eReviewerName: TextView? = null
    var eOrderNumber: TextView? = null
    var profile_eFeedback_link: EditText? = null
    var eTotalPrice: TextView? = null
    /**
     * Order being worked on; it is read from the required KEY_MODEL extra and replaced when the
     * step-one editor returns RESULT_OK.
     */
    var model: OrderListModel? = null
    var lin_parent1: LinearLayout? = null
    var frame_review: FrameLayout? = null
    var frame_feedback: FrameLayout? = null
    var iv_reviewSS: ImageView? = null
    var iv_feedbackSS: ImageView? = null
    /**
     * Order-details panel; it is toggled by taps on rel_step1.
     */
    var lin_data1: LinearLayout? = null
    var rel_step1: RelativeLayout? = null
    var animationUp: Animation? = null
    var animationDown: Animation? = null
    /**
     * Chooses which slot (review or feedback) a camera, gallery or compression result is written
     * to. It is set in onClick before the permission check, so a dialog that the permission
     * callback reopens still writes to the slot that was tapped.
     */
    private var mIsReview: Boolean = false
    /**
     * Becomes true only after the step-one editor returns RESULT_OK; onBackPressed then returns
     * RESULT_OK with the updated intent instead of a plain back.
     */
    var isNeedToUpdate: Boolean? = false
    /**
     * True when the KEY_EDIT_STEP extra is present. Edit mode hides lin_parent1, fills the form
     * from the model, and puts the server's returned data into the result intent.
     */
    var isEdit: Boolean? = false
    /**
     * Local path of the review screenshot that submit uploads; an empty string means none has been
     * chosen, and validateUser rejects that.
     */
    private var strFilePathProfile1: String = ""
    /**
     * Local path of the feedback screenshot, with the same empty-string rule as the review path.
     */
    private var strFilePathProfile2: String = ""
    /**
     * Where the camera writes; it becomes the slot's path only when the capture returns RESULT_OK.
     */
    private var strCameraPath: String = ""
    /**
     * TAKE_PICTURE and ACTION_PICK_IMAGE tell the two photo sources apart in onActivityResult.
     * REQUEST_CAMERA and REQUEST_STEP1 tell onRequestPermissionsResult whether a grant reopens the
     * photo dialog or the step-one editor.
     */
    private val TAKE_PICTURE = 1111
    private var ACTION_PICK_IMAGE = 2125
    private val REQUEST_CAMERA = 1001
    private val REQUEST_STEP1 = 1002

    /**
     * Delegates to the no-argument constructor and reads nothing from the parcel.
     */
    constructor(parcel: Parcel) : this()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step2)
        animationUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        animationDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
        eReviewerName = findViewById<TextView>(R.id.eReviewerName)
        profile_eReview_link = findViewById<EditText>(R.id.profile_eReview_link)
        eOrderNumber = findViewById<TextView>(R.id.eOrderNumber)
        profile_eFeedback_link = findViewById<EditText>(R.id.profile_eFeedback_link)
        eTotalPrice = findViewById<TextView>(R.id.eTotalPrice)
        ivProfile = findViewById<ImageView>(R.id.ivProfile);
        ivEditStep1 = findViewById<ImageView>(R.id.ivEditStep1);
        lin_parent1 = findViewById<LinearLayout>(R.id.lin_parent1);
        frame_review = findViewById<FrameLayout>(R.id.frame_review);
        frame_feedback = findViewById<FrameLayout>(R.id.frame_feedback);
        iv_reviewSS = findViewById<ImageView>(R.id.iv_reviewSS);
        iv_feedbackSS = findViewById<ImageView>(R.id.iv_feedbackSS);
        lin_data1 = findViewById<LinearLayout>(R.id.lin_data1);
        rel_step1 = findViewById<RelativeLayout>(R.id.rel_step1);

        // The panel starts collapsed, so the first tap on rel_step1 expands it.
        lin_data1!!.visibility = View.GONE
        val header_title = findViewById<TextView>(R.id.tvTitle)
        header_title.text = getString(R.string.txt_drawer_step2)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
        frame_review!!.setOnClickListener(this)
        frame_feedback!!.setOnClickListener(this)
        ivEditStep1!!.setOnClickListener(this)
        rel_step1!!.setOnClickListener(this)


        backProfileAction(object : OnBackClick {
            override fun onBackClick() {
                onBackPressed()
            }
        })

        backProfileNextAction(object : OnBackClick {
            override fun onBackClick() {

            }
        })

        // The cast is to a non-null type, so a missing or differently typed KEY_MODEL extra throws
        // here; callers must always pass the model.
        model = intent.getSerializableExtra(Constants.KEY_MODEL) as OrderListModel

        eReviewerName!!.text = model!!.getReviewer_name()
        eOrderNumber!!.text = model!!.getOrderNumber()
        eTotalPrice!!.text = model!!.getAmount()
        Glide.with(this)
            .load(model!!.getImg())
            .placeholder(R.color.colorGrey3)
            .error(R.color.colorGrey3)
            .into(ivProfile!!)

        if (intent.hasExtra(Constants.KEY_EDIT_STEP)) {
            isEdit = true
        }
        if (isEdit!!) {
            lin_parent1!!.visibility = View.GONE
            profile_eReview_link!!.setText(model!!.getRLink())
            profile_eFeedback_link!!.setText(model!!.getSRLink())
            // The image is loaded as a Bitmap into a CustomTarget, not straight into the view. The
            // bitmap can then be shown and also written through saveImageReview, which fills
            // strFilePathProfile1 so submit passes without picking the image again.
            Glide.with(this).asBitmap()
                .load(model!!.getRImg())
                .placeholder(R.color.colorGrey3)
                .error(R.color.colorGrey3)

                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        iv_reviewSS!!.setImageBitmap(resource)
                        saveImageReview(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
            // Same download-and-save path for the feedback screenshot; saveImageFeedback fills
            // strFilePathProfile2.
            Glide.with(this).asBitmap()
                .load(model!!.getSRImg())
                .placeholder(R.color.colorGrey3)
                .error(R.color.colorGrey3)

                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        iv_feedbackSS!!.setImageBitmap(resource)
                        saveImageFeedback(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the fixed name Feedback.jpg in a subfolder of
     * the public Pictures directory, so each call overwrites the previous file. Nothing is
     * recorded if the folder cannot be created or the write throws.
     */
    internal fun saveImageFeedback(image: Bitmap) {
        val savedImagePath: String

        val imageFileName = "Feedback.jpg"
        val storageDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString() + "/.Folder Name"
        )
        var success = true
        // mkdirs runs only when the folder is missing; if it returns false, success stays false
        // and the path field is left as it was.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fout = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            // The path is recorded only when the write above succeeded.
            strFilePathProfile2 = savedImagePath
        }
    }

    /**
     * Hides the keyboard first. After a step-one edit, the result carries this activity's intent,
     * which onActivityResult updated with the new model, so the caller sees the change even when
     * step two is never submitted.
     */
    override fun onBackPressed() {
        AppUtil.hideSoftKeyboard(this)
        if (isNeedToUpdate!!) {
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }
    /**
     * Same as saveImageFeedback, but it writes Review.jpg and records the path in
     * strFilePathProfile1.
     */
    internal fun saveImageReview(image: Bitmap) {
        val savedImagePath: String

        val imageFileName = "Review.jpg"
        val storageDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString() + "/.Folder Name"
        )
        var success = true
        if (!storageDir.exists()) {
            success = storageDir.mkdirs()
        }
        if (success) {
            val imageFile = File(storageDir, imageFileName)
            savedImagePath = imageFile.absolutePath
            try {
                val fout = FileOutputStream(imageFile)
                image.compress(Bitmap.CompressFormat.JPEG, 100, fout)
                fout.close()
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            strFilePathProfile1 = savedImagePath
        }
    }

    /**
     * Asks the media scanner to index the file, addressing it by a FileProvider content URI whose
     * authority is the package name itself.
     */
    private fun galleryAddPic(imagePath: String) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val f = File(imagePath)
        val contentUri = FileProvider.getUriForFile(
            applicationContext,
            packageName,
            f
        )
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }


    /**
     * Method used for check all validation
     *
     * @return boolean  true if user enter correct data and all validation passed otherwise return false.
     */
    private fun validateUser(): Boolean {
        // The trim with it <= ' ' strips spaces and control characters, so a whitespace-only link
        // counts as empty. The checks run in order and stop at the first failure; with both links
        // empty, only the review field shows an error.
        if ((profile_eReview_link!!.text.toString().trim { it <= ' ' }.isEmpty())) {
            profile_eReview_link!!.error =
                resources.getString(R.string.validation_enter_review_link)
            return false
        } else if ((profile_eFeedback_link!!.text.toString().trim { it <= ' ' }.isEmpty())) {
            profile_eFeedback_link!!.error =
                resources.getString(R.string.validation_enter_feedback_link)
            return false
        } else if (strFilePathProfile1.isEmpty()) {
            val strValidation = resources.getString(R.string.validation_upload_review_photo)
            showToast(strValidation)
            return false
        }else if (strFilePathProfile2.isEmpty()) {
            val strValidation = resources.getString(R.string.validation_upload_feedback_photo)
            showToast(strValidation)
            return false
        }
        return true
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.frame_review -> {
                mIsReview = true
                if (checkPermissionCamera()) {
                    openDialog()
                } else {
                    // Without both permissions, the explanation dialog reports back to this
                    // activity's performButtonClick. That call requests with REQUEST_CAMERA, so
                    // granting both reopens the photo dialog.
                    BaseUtility.showPermissionDialog(this, StringConstant.PERMISSION_CAMERA_GALLERY, this)
                }

            }
            R.id.frame_feedback -> {
                mIsReview =false
                if (checkPermissionCamera()) {
                    openDialog()
                } else {
                    BaseUtility.showPermissionDialog(this, StringConstant.PERMISSION_CAMERA_GALLERY, this)
                }
            }
            R.id.ivEditStep1 -> {
               // Editing step one also needs camera and storage access. It uses its own listener
               // with REQUEST_STEP1, so a grant leads to toStepEdit rather than to the photo
               // dialog.
               if (checkPermissionCamera()) {
                   toStepEdit()
               } else {
                   BaseUtility.showPermissionDialog(this, StringConstant.PERMISSION_CAMERA_GALLERY, object : DialogClickListner {
                       override fun performButtonClick(isOkbutton: Boolean) {
                           if (isOkbutton) {
                               ActivityCompat.requestPermissions(
                                   this@Step2Activity,
                                   arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                                   REQUEST_STEP1
                               )
                           }
                       }
                   })
               }
            }
            R.id.rel_step1 -> {
                // isShown is true only when the panel and all its ancestors are visible. Hiding
                // plays slide_up and showing plays slide_down.
                if (lin_data1!!.isShown) {
                    lin_data1!!.visibility = View.GONE;
                    lin_data1!!.startAnimation(animationUp);
                } else {
                    lin_data1!!.visibility = View.VISIBLE;
                    lin_data1!!.startAnimation(animationDown);
                }
            }
            R.id.tv_submit -> {
                if (validateUser()) {
                    // Validation runs before the network check, so an offline user still sees
                    // field errors first.
                    if (AppUtil.isNetworkAvailable()) {
                        showProgressDialog(this)
                        var reviewImage: MultipartBody.Part?
                        var ssImage: MultipartBody.Part?

                        reviewImage=AppUtil.getStep2ImageReview(this, strFilePathProfile1)
                        ssImage=AppUtil.getStep2ImageFeedback(this, strFilePathProfile2)

                        // Concatenating with an empty string turns the order id into a String. The
                        // reply arrives in onResponseSuccess or notifyResponseFailed, and both
                        // dismiss the progress dialog shown above.
                        CallWebServices.doStep2(""+model!!.getOrder_id(),profile_eReview_link!!.text.toString(),profile_eFeedback_link!!.text.toString(),reviewImage,ssImage,this)
                    } else {
                        noConnection()
                    }
                }
            }
        }
    }

    /**
     * Opens Step1Activity in edit mode with the current model; request code 200 is matched in
     * onActivityResult to take the edited model back.
     */
    fun toStepEdit() {
        val intent = Intent(this, Step1Activity::class.java)
        intent.putExtra(Constants.KEY_MODEL, model)
        intent.putExtra(Constants.KEY_EDIT_STEP, Constants.KEY_EDIT_STEP)
        startActivityForResult(intent, 200)
    }

    /*Check permission for Camera*/
    fun checkPermissionCamera(): Boolean {
        val resultStorage = ContextCompat.checkSelfPermission(
            applicationContext,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        );

        val resultCamera = ContextCompat.checkSelfPermission(
            applicationContext,
            android.Manifest.permission.CAMERA
        );

        return (resultStorage == PackageManager.PERMISSION_GRANTED && resultCamera == PackageManager.PERMISSION_GRANTED);

    }

    /*Alert for select photo Camera/Gallery*/
    private fun openDialog() {
        val dialog = Dialog(this);
        var window = dialog.getWindow();
        window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_photo);
        val linCamera = dialog.findViewById<LinearLayout>(R.id.linCamera)
        val linGallery = dialog.findViewById<LinearLayout>(R.id.linGallery)
        linCamera!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                // The path is assigned before launching the camera because the capture result
                // does not carry it; TAKE_PICTURE reads it back from strCameraPath. The name is
                // the current time in milliseconds followed by "photo.jpeg".
                strCameraPath =
                    MyApplication().folderPath + "/" + Calendar.getInstance().getTimeInMillis() + "photo.jpeg"
                // The authority must match the FileProvider declared with the ".provider" suffix;
                // otherwise getUriForFile throws.
                val mUri: Uri = FileProvider.getUriForFile(
                    this@Step2Activity,
                    applicationContext.packageName + ".provider",
                    File(strCameraPath)
                )
                // With EXTRA_OUTPUT set, the camera writes the full-size image to that URI instead
                // of returning it in the result intent, which is why the TAKE_PICTURE branch
                // ignores data.
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri)
                Log.e("getpath", strCameraPath)
                startActivityForResult(intent, TAKE_PICTURE)

            }
        })
        linGallery!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                val galleryIntent =
                    Intent(Intent.ACTION_PICK)
                // ACTION_PICK with an image type returns the chosen item as a content URI in
                // data.data, which onActivityResult resolves to a file path.
                galleryIntent.type = "image/*"
                startActivityForResult(galleryIntent, ACTION_PICK_IMAGE)
            }
        })
        dialog.show()
    }

    /**
     * Both request paths ask for storage first and camera second, so index 0 is storage and index
     * 1 is camera. An empty result, as when the request is interrupted, leaves both flags false,
     * and a denial of either does nothing further.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA) {
            var isStoragePermission = false
            var isCameraPermission = false
            if (grantResults.size > 0) {

                isStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                isCameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
            }

            if (isStoragePermission && isCameraPermission) {
                openDialog()
            }
        }else if (requestCode == REQUEST_STEP1) {
            var isStoragePermission = false
            var isCameraPermission = false
            if (grantResults.size > 0) {

                isStoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                isCameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED
            }

            if (isStoragePermission && isCameraPermission) {
                toStepEdit()
            }
        }
    }

    /**
     * Uses REQUEST_CAMERA, so a full grant reopens the photo dialog for the slot already chosen in
     * mIsReview.
     */
    private fun requestPermissionCamera() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ),
            REQUEST_CAMERA
        )

    }

    /**
     * Loads the given path into the review or the feedback preview, chosen by mIsReview at the
     * moment the compression callback runs.
     */
    private fun updateImage(strFilePathProfile: String, isServer: Boolean) {


        if (mIsReview) {
            Glide.with(this)
                .load(strFilePathProfile)
                .into(iv_reviewSS!!)
        } else {
            Glide.with(this)
                .load(strFilePathProfile)
                .into(iv_feedbackSS!!)
        }

    }


    /**
     * Handles three results: a gallery pick, a camera capture and the step-one editor (200).
     * Cancelled results and other request codes change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, a null intent or a null URI leaves the current path untouched.
        if (requestCode == ACTION_PICK_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            try {
                if (data.data != null) {
                    val path = AppUtil.getRealPathFromURI(this, data.data!!)
                    if (path != null) {

                        // The uncompressed path is stored at once, so the slot is filled even if
                        // compression returns nothing. If the compressor returns at least one
                        // path, the first replaces it and becomes the preview; an empty list keeps
                        // the original path and leaves the preview as it was.
                        if (mIsReview) {
                            strFilePathProfile1 = path
                            val listPath: ArrayList<String> = ArrayList()
                            listPath.add(strFilePathProfile1)
                            CompressTask().execute(CompressPack(
                                listPath,
                                object : CompressCompleteListener {
                                    override fun onCompressComplete(photos: ArrayList<String>) {
                                        if (photos.size > 0) {
                                            strFilePathProfile1 = photos[0]
                                            updateImage(photos[0],false)

                                        }
                                    }
                                }
                            ))
                        } else {
                            strFilePathProfile2 = path
                            val listPath: ArrayList<String> = ArrayList()
                            listPath.add(strFilePathProfile2)
                            CompressTask().execute(CompressPack(
                                listPath,
                                object : CompressCompleteListener {
                                    override fun onCompressComplete(photos: ArrayList<String>) {
                                        if (photos.size > 0) {
                                            strFilePathProfile2 = photos[0]
                                            updateImage(photos[0],false)
                                        }
                                    }
                                }
                            ))
                        }

                    }
                }
            } catch (e: Exception) {
                showToast("Image Not Available")
            }
        } else if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            try {
                // Same store-then-compress pattern as the gallery branch, with the compressed path
                // replacing the camera file path on success.
                if (mIsReview) {
                    strFilePathProfile1 = strCameraPath
                    val listPath: ArrayList<String> = ArrayList()
                    listPath.add(strFilePathProfile1)
                    CompressTask().execute(CompressPack(
                        listPath,
                        object : CompressCompleteListener {
                            override fun onCompressComplete(photos: ArrayList<String>) {
                                if (photos.size > 0) {
                                    strFilePathProfile1 = photos[0]
                                    updateImage(photos[0],false)

                                }
                            }
                        }
                    ))
                } else {
                    strFilePathProfile2 = strCameraPath
                    val listPath: ArrayList<String> = ArrayList()
                    listPath.add(strFilePathProfile2)
                    CompressTask().execute(CompressPack(
                        listPath,
                        object : CompressCompleteListener {
                            override fun onCompressComplete(photos: ArrayList<String>) {
                                if (photos.size > 0) {
                                    strFilePathProfile2 = photos[0]
                                    updateImage(photos[0],false)
                                }
                            }
                        }
                    ))
                }
            } catch (e: Exception) {
                showToast("Image Not Available")
            }
        } else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            isNeedToUpdate = true
            val model = data!!.getSerializableExtra(Constants.KEY_MODEL) as OrderListModel
            this.model = model
            intent.putExtra(Constants.KEY_MODEL, model)
            eReviewerName!!.text = model.getReviewer_name()
            eOrderNumber!!.text = model.getOrderNumber()
            eTotalPrice!!.text = model.getAmount()
            Glide.with(this)
                .load(model.getImg())
                .placeholder(R.color.colorGrey3)
                .error(R.color.colorGrey3)
                .into(ivProfile!!)

        }

    }

    /**
     * A response of any other type only dismisses the progress dialog. On success, edit mode swaps
     * the result's model for the server's data; otherwise the server message is shown and the
     * screen stays open.
     */
    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        if (response is Step2ResponseModel) {
            if (response.status == Constants.SUCCESS) {
                AppUtil.hideSoftKeyboard(this)
                if (isEdit!!){
                    intent.putExtra(Constants.KEY_MODEL,response.data)
                }
                setResult(Activity.RESULT_OK,intent)
                finish()

            } else {
                showToast(response.message)
            }
        }
    }

    /**
     * Dismisses the progress dialog and hands the server or network message to someThingWrong.
     */
    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        someThingWrong(message)
    }

    /**
     * Receives the answer from the permission dialog opened by the two screenshot frames; OK
     * starts the system request, and cancel does nothing.
     */
    override fun performButtonClick(isOkbutton: Boolean) {
        if (isOkbutton) {
            requestPermissionCamera()
        }
    }

}
