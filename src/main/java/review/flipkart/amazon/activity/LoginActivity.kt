/*
 * Runs the sign-in screen. A tap on its one button takes the signed-in account and, if there is
 * one and the network is up, sends the account's email and id through CallWebServices.dologin with
 * this activity as the listener. The reply arrives at onResponseSuccess or notifyResponseFailed.
 * Each of these first hides the progress dialog that onClick showed. On a success status the
 * user's fields are saved in AppPreferences, and EditProfileActivity is started with a marker
 * saying it came from login.
 */
package review.flipkart.amazon.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import review.flipkart.amazon.R
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.LoginModel
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants
import signin.GoogleSignInStandIn

/**
 * Signs the user in with the Google account, registers it with register_user and goes on to
 * complete the profile.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, CallWebServices.WsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Button>(R.id.btnGoogleSignIn).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        val account = GoogleSignInStandIn.getSignedInAccount()
        if (account == null) {
            showToast(getString(R.string.txt_sign_in_failed))
        } else if (AppUtil.isNetworkAvailable()) {
            showProgressDialog(this)
            // The dialog stays up until one of the two listener methods below hides it.
            CallWebServices.dologin(account.email, account.id, this)
        } else {
            noConnection()
        }
    }

    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        // A reply of any other type is ignored after the dialog is hidden.
        if (response is LoginModel) {
            if (response.status == Constants.SUCCESS) {
                val data = response.data
                AppPreferences.setUserId(data.id)
                AppPreferences.setUserName(data.name)
                AppPreferences.setUserGoogleId(data.gid)
                AppPreferences.setUserEmail(data.email)
                AppPreferences.setUserPhoneNum(data.phone)
                AppPreferences.setUserBalance(data.balance)
                AppPreferences.setUserImage(data.profile_image)
                // String concatenation turns the gender into text, so a null gender is stored as
                // the four letters "null".
                AppPreferences.setUserGender("" + data.gender)
                val intent = Intent(this, EditProfileActivity::class.java)
                intent.putExtra(Constants.FROM_SCREEN, Constants.FROM_LOGIN)
                // This activity is not finished, so back from the profile screen returns here.
                startActivity(intent)
            } else {
                showToast(response.message)
            }
        }
    }

    /**
     * errorCode and message are not used; every failure gets the same generic notice.
     */
    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        someThingWrong()
    }
}
