/*
 * Gives fragments shared helpers for a blocking spinner, one-button message dialogs and short
 * toasts. onAttach stores the host activity in mActivity, and the dialog helpers build their
 * dialogs from it, so they must run only after the fragment is attached to an Activity. One
 * spinner is tracked at a time: showing a new one cancels any that is still visible. The
 * no-connection dialog is remembered too, so repeated calls while it is on screen add nothing, and
 * its OK closes the host activity.
 */
package review.flipkart.amazon.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import review.flipkart.amazon.R
import review.flipkart.amazon.dialog.LogoutDialog

abstract class BaseFragment : Fragment() {
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Set only in onAttach and only when the context is an Activity; this class never clears it,
     * so it keeps the last host.
     */
    var mActivity: Activity? = null
    /**
     * Holds the last no-connection dialog so that noConnection can check whether one is still
     * showing.
     */
    private var connectionDialog: LogoutDialog? = null


    override fun onResume() {
        super.onResume()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity){
            mActivity = context
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The message is read from the fragment's own resources, so the fragment must be attached even
     * though a separate context builds the dialog; setCancelable(false) means only
     * hideProgressDialog or another show removes it.
     */
    fun showProgressDialog(context: Context?) {

        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.cancel()
            }
        }

        mProgressDialog = ProgressDialog(context)
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        mProgressDialog!!.setMessage(resources.getString(R.string.fetching_data))
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    /**
     * Shows the generic error text with a single OK button whose callback does nothing extra.
     */
    fun someThingWrong() {
        var dialog = mActivity?.let {
            LogoutDialog(it, mActivity!!.getString(R.string.something_went_wrong),  object :
                LogoutDialog.DialogClick {
                override fun onClick() {
                }

            })
        }
        dialog!!.show()
        dialog.setYesTitle("OK")
        dialog.hideNoButton()
    }

    /**
     * Same as the version without arguments, but shows the caller's text.
     */
    fun someThingWrong(message: String) {
        var dialog = mActivity?.let {
            LogoutDialog(
                it, message, object :
                    LogoutDialog.DialogClick {
                    override fun onClick() {
                    }

                })
        }
        dialog!!.show()
        dialog.setYesTitle("OK")
        dialog.hideNoButton()
    }

    fun noConnection() {
        // One no-connection dialog at a time, however many loads find the network down.
        if (connectionDialog?.isShowing == true) return
        // Here the callback finishes the host activity, so pressing OK leaves the screen.
        var dialog = mActivity?.let {
            LogoutDialog(it, mActivity!!.getString(R.string.no_internet_connection), object : LogoutDialog.DialogClick {
                override fun onClick() {
                    mActivity!!.finish()
                }

            })
        }
        // Kept so that the next call's isShowing check finds this dialog.
        connectionDialog = dialog
        dialog!!.show()
        dialog.setYesTitle("OK")
        dialog.hideNoButton()
    }

    /**
     * Does nothing when no spinner was created or it is already hidden; an exception from cancel
     * is printed, not rethrown.
     */
    fun hideProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog!!.isShowing) {
                    mProgressDialog!!.cancel()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Uses the fragment's current activity rather than mActivity, and skips the toast while that
     * activity is finishing.
     */
    fun showToast(msg: String) {
        if (activity != null) {
            if (!activity!!.isFinishing) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }


}
