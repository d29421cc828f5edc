/*
 * Base for screens that share navigation wiring, one progress spinner, toasts, error dialogs and a
 * dialer shortcut. Subclasses call backProfileAction or backProfileNextAction after setting a
 * layout that holds the matching ImageView. They bracket loads with showProgressDialog and
 * hideProgressDialog, which share mProgressDialog so only one spinner is tracked. noConnection and
 * someThingWrong report failures through LogoutDialog with only an OK button.
 */
package review.flipkart.amazon.activity

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import review.flipkart.amazon.R
import review.flipkart.amazon.dialog.LogoutDialog
import review.flipkart.amazon.util.AppUtil

open class BaseActivity : AppCompatActivity() {

    private var mProgressDialog: ProgressDialog? = null
    var needApiDialog: Dialog? = null
    private var connectionDialog: LogoutDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The subclass layout must contain an ImageView with id imgMenu; if it doesn't, the cast
     * throws. The soft keyboard is hidden before the callback runs.
     */
    fun backProfileAction(backClick: OnBackClick) {
        (findViewById<View>(R.id.imgMenu) as ImageView).setOnClickListener {
            AppUtil.hideSoftKeyboard(this@BaseActivity)
            backClick.onBackClick()
        }
    }

    /**
     * Works like backProfileAction but is bound to imgNext, and it still calls onBackClick.
     */
    fun backProfileNextAction(backClick: OnBackClick) {
        (findViewById<View>(R.id.imgNext) as ImageView).setOnClickListener {
            AppUtil.hideSoftKeyboard(this@BaseActivity)
            backClick.onBackClick()
        }
    }

    interface OnBackClick {
        fun onBackClick()
    }

    override fun onResume() {
        super.onResume()
    }

    fun noConnection() {
        // One no-connection dialog at a time, however many loads find the network down.
        if (connectionDialog?.isShowing == true) return
        connectionDialog = LogoutDialog(
            this@BaseActivity, resources.getString(R.string.no_internet_connection),
            object : LogoutDialog.DialogClick {
                override fun onClick() {
                    // OK finishes this activity instead of only closing the dialog.
                    finish()
                }
            }
        ).also {
            it.show()
            it.setYesTitle("OK")
            it.hideNoButton()
        }
    }

    fun showProgressDialog(context: Activity) {
        // A spinner that is still showing is cancelled before a new one replaces the reference, so
        // repeated calls don't leave an untracked dialog on screen.
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.cancel()
            }
        }
        mProgressDialog = ProgressDialog(context)
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        mProgressDialog!!.setMessage(getString(R.string.fetching_data))
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    /**
     * Clearing the reference makes later calls do nothing. The catches stop a failing dismiss,
     * such as one made after the activity's window is gone, from crashing the app.
     */
    fun hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog!!.dismiss()
                mProgressDialog = null
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    fun noInternetConnection() {
        Toast.makeText(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show()
    }

    fun doCall(txt: String) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call and needs
        // no call permission.
        val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$txt"))
        startActivity(callIntent)
    }
    fun someThingWrong() {
        LogoutDialog(
            this@BaseActivity, resources.getString(R.string.something_went_wrong),
            object : LogoutDialog.DialogClick {
                // Nothing extra happens on OK, unlike noConnection, which finishes the activity.
                override fun onClick() {

                }
            }
        ).let {
            it.show()
            it.setYesTitle("OK")
            it.hideNoButton()
        }
    }
    /**
     * Shows the same dialog as someThingWrong() but with the given message instead of the default
     * string.
     */
    fun someThingWrong(message: String) {
        LogoutDialog(
            this@BaseActivity, message,
            object : LogoutDialog.DialogClick {
                override fun onClick() {

                }
            }
        ).let {
            it.show()
            it.setYesTitle("OK")
            it.hideNoButton()
        }
    }

    companion object {

        val TAG: String = BaseActivity::class.java.simpleName

    }

}
