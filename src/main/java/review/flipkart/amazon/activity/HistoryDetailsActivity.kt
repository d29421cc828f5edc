/*
 * Shows the details of one order received through the launching intent: header fields, review and
 * feedback screenshots and links, and two collapsible step sections. Tapping a step's edit icon
 * first checks storage and camera permissions. If they are missing, a dialog asks the user, and
 * its OK button triggers the system request, whose result opens the step chosen through
 * isEditStep1. Step1Activity or Step2Activity returns an updated model, which refreshes the header
 * and sets isNeedToUpdate so that back navigation reports RESULT_OK. The web-service callbacks
 * close the progress dialog and then either finish with RESULT_OK or show the error.
 */
package review.flipkart.amazon.activity

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.lorlerex.DialogClickListner
import com.lorlerex.utility.BaseUtility.Companion.showPermissionDialog
import com.lorlerex.utility.BaseUtility.StringConstant
import com.bumptech.glide.Glide

import review.flipkart.amazon.R
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.OrderListModel
import review.flipkart.amazon.model.Step2ResponseModel
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

class HistoryDetailsActivity() : BaseActivity(), View.OnClickListener, CallWebServices.WsListener, DialogClickListner {


    var eReviewerName: TextView? = null
    var eOrderNumber: TextView? = null
    var eTotalPrice: TextView? = null
    var ivProfile: ImageView? = null
    var model: OrderListModel? = null
    /**
     * Becomes true once an edit screen returns RESULT_OK, and no shown code resets it;
     * onBackPressed then finishes with RESULT_OK instead of a plain back.
     */
    var isNeedToUpdate: Boolean? = false
    /**
     * Remembers which edit icon was tapped, true for step 1 and false for step 2, so the
     * permission result can open the matching editor.
     */
    var isEditStep1: Boolean? = false


    /**
     * Request code shared by requestPermissionCamera and onRequestPermissionsResult; results with
     * any other code are ignored there.
     */
    private val REQUEST_CAMERA = 1001

    var ivEditStep1: ImageView? = null
    var ivEditStep2: ImageView? = null

    var lin_data1: LinearLayout? = null
    var rel_step1: RelativeLayout? = null

    var lin_data2: LinearLayout? = null
    var rel_step2: RelativeLayout? = null

    var animationUp: Animation? = null
    var animationDown: Animation? = null

    /**
     * The parcel is never read; this only delegates to the no-argument constructor.
     */
    constructor(parcel: Parcel) : this()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_details)
        animationUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        animationDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
        eReviewerName = findViewById(R.id.eReviewerName)
        eOrderNumber = findViewById(R.id.eOrderNumber)
        eTotalPrice = findViewById(R.id.eTotalPrice)
        ivProfile = findViewById(R.id.ivProfile)
        ivEditStep1 = findViewById(R.id.ivEditStep1)
        ivEditStep2 = findViewById(R.id.ivEditStep2)

        lin_data1 = findViewById(R.id.lin_data1)
        lin_data2 = findViewById(R.id.lin_data2)

        rel_step1 = findViewById(R.id.rel_step1)
        rel_step2 = findViewById(R.id.rel_step2)
        // Both step sections start collapsed; tapping a step header in onClick toggles its
        // section.
        lin_data1!!.setVisibility(View.GONE)
        lin_data2!!.setVisibility(View.GONE)

        (findViewById<View>(R.id.tvTitle) as TextView).setText(getString(R.string.txt_history))
        (findViewById<View>(R.id.tv_submit) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.frame_review) as FrameLayout).setOnClickListener(this)
        (findViewById<View>(R.id.frame_feedback) as FrameLayout).setOnClickListener(this)
        ivEditStep1!!.setOnClickListener(this)
        ivEditStep2!!.setOnClickListener(this)
        rel_step1!!.setOnClickListener(this)
        rel_step2!!.setOnClickListener(this)

        backProfileAction(object : OnBackClick {
            override fun onBackClick() {
                onBackPressed()
            }
        })
        // The callback passed here has an empty body, so invoking it does nothing on this screen.
        backProfileNextAction(object : OnBackClick {
            override fun onBackClick() {
            }
        })


        // The intent must carry an OrderListModel under KEY_MODEL; if the extra is absent, the
        // cast to a non-null type throws and onCreate fails.
        this.model = intent.getSerializableExtra(Constants.KEY_MODEL) as OrderListModel
        eReviewerName!!.setText(model!!.reviewer_name)
        eOrderNumber!!.setText(model!!.orderNumber)
        eTotalPrice!!.setText(model!!.amount)
        // Only the profile image gets the grey placeholder and error colour; the two screenshots
        // below load with no fallback.
        Glide.with(this).load(model!!.img).placeholder(R.color.colorGrey3).error(R.color.colorGrey3).into(ivProfile!!)
        Glide.with(this).load(model!!.rImg).into(findViewById<ImageView>(R.id.iv_reviewSS))
        Glide.with(this).load(model!!.sRImg).into(findViewById<ImageView>(R.id.iv_feedbackSS))
        (findViewById<View>(R.id.profile_eReview_link) as TextView).setText(model!!.rLink)
        (findViewById<View>(R.id.profile_eFeedback_link) as TextView).setText(model!!.sRLink)
        // At step 4 or 5 both edit icons are hidden, so neither step can be edited from here; at
        // any other step they stay visible.
        if (model!!.step == 4 || model!!.step == 5) {
            ivEditStep1!!.setVisibility(View.GONE)
            ivEditStep2!!.setVisibility(View.GONE)
        }

    }

    override fun onBackPressed() {
        AppUtil.hideSoftKeyboard(this)
        // The flag is initialised to false and the shown code only ever sets it to true, so the
        // non-null assertion holds.
        if (isNeedToUpdate!!) {
            // The result carries the activity's own launching intent, not the updated model.
            setResult(AppCompatActivity.RESULT_OK, intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivEditStep1 -> {
                run {
                    isEditStep1 = true
                    // The editor opens directly only when both permissions are already granted;
                    // otherwise the dialog appears, and its OK button leads to performButtonClick.
                    if (checkPermissionCamera()) {
                        toMoveStep1()
                    } else {
                        showPermissionDialog(this, StringConstant.PERMISSION_CAMERA_GALLERY, this)
                    }
                }
            }
            R.id.ivEditStep2 -> {
                isEditStep1 = false
                if (checkPermissionCamera()) {
                    toMoveStep2()
                } else {
                    showPermissionDialog(this, StringConstant.PERMISSION_CAMERA_GALLERY, this)
                }
            }
            R.id.rel_step1 -> {
                // If the section is showing, it is hidden and slide_up plays; otherwise it is made
                // visible and slide_down plays.
                if (lin_data1!!.isShown()) {
                    lin_data1!!.setVisibility(View.GONE)
                    lin_data1!!.startAnimation(animationUp)
                } else {
                    lin_data1!!.setVisibility(View.VISIBLE)
                    lin_data1!!.startAnimation(animationDown)
                }

            }
            R.id.rel_step2 -> {
                if (lin_data2!!.isShown()) {
                    lin_data2!!.setVisibility(View.GONE)
                    lin_data2!!.startAnimation(animationUp)
                } else {
                    lin_data2!!.setVisibility(View.VISIBLE)
                    lin_data2!!.startAnimation(animationDown)
                }

            }
            else -> {
            }
        }
    }

    /**
     * Sends the current model to the step 1 editor, with KEY_EDIT_STEP used as both key and value,
     * under request code 200, which onActivityResult checks.
     */
    fun toMoveStep1() {
        val intent = Intent(this, Step1Activity::class.java)
        intent.putExtra(Constants.KEY_MODEL, model)
        intent.putExtra(Constants.KEY_EDIT_STEP, Constants.KEY_EDIT_STEP)
        startActivityForResult(intent, 200)
    }

    /**
     * Same as toMoveStep1 but for the step 2 editor, using request code 201.
     */
    fun toMoveStep2() {
        val intent = Intent(this, Step2Activity::class.java)
        intent.putExtra(Constants.KEY_MODEL, model)
        intent.putExtra(Constants.KEY_EDIT_STEP, Constants.KEY_EDIT_STEP)
        startActivityForResult(intent, 201)
    }


    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and CAMERA are granted; if either is
     * denied it returns false.
     */
    fun checkPermissionCamera(): Boolean {
        val result = ContextCompat.checkSelfPermission(applicationContext!!, WRITE_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(applicationContext!!, CAMERA)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The results follow the order requested in requestPermissionCamera: index 0 is storage
        // and index 1 is camera. The editor opens only if both are granted; otherwise nothing
        // happens.
        if (requestCode == REQUEST_CAMERA && grantResults.size > 0) {
            val writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED
            val camera = grantResults[1] == PackageManager.PERMISSION_GRANTED

            if (writeExternalStorage && camera) {
                if (isEditStep1!!)
                    toMoveStep1()
                else
                    toMoveStep2()
            }
        }
    }


    /**
     * Called only from performButtonClick after the user confirms the permission dialog.
     */
    private fun requestPermissionCamera() {
        ActivityCompat.requestPermissions(this, arrayOf(WRITE_EXTERNAL_STORAGE, CAMERA), REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from one of the two editors is used, so a cancel leaves the model and
        // flag unchanged. The new model replaces this.model so later edits start from it, but only
        // the header fields and profile image are refreshed; the screenshots and links keep their
        // values from onCreate.
        if ((requestCode == 200 || requestCode == 201) && resultCode == RESULT_OK) {
            isNeedToUpdate = true
            // data must hold the updated OrderListModel under KEY_MODEL for this cast to succeed.
            val model = data!!.getSerializableExtra(Constants.KEY_MODEL) as OrderListModel
            this.model = model
            eReviewerName!!.setText(model.reviewer_name)
            eOrderNumber!!.setText(model.orderNumber)
            eTotalPrice!!.setText(model.amount)
            Glide.with(this).load(model.img).placeholder(R.color.colorGrey3).error(R.color.colorGrey3).into(ivProfile!!)
        }
    }

    /**
     * Only a Step2ResponseModel is acted on, and any other response type just closes the progress
     * dialog. A status equal to Constants.SUCCESS finishes the screen with RESULT_OK; any other
     * status shows the response message as a toast.
     */
    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        if (response is Step2ResponseModel) {
            if (response.status == Constants.SUCCESS) {
                setResult(AppCompatActivity.RESULT_OK, intent)
                finish()
            } else {
                showToast(response.message)
            }


        }

    }


    /**
     * Closes the progress dialog and passes the message to someThingWrong; errorCode is not used.
     */
    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        someThingWrong(message)
    }

    /**
     * Choosing cancel does nothing, so the step editor is not opened.
     */
    override fun performButtonClick(isOkbutton: Boolean) {
        if (isOkbutton) {
            requestPermissionCamera()
        }
    }

}
