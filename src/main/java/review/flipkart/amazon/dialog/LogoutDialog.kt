/*
 * Shows a cancelable dialog with a given message and Yes and No buttons, and reports only a Yes
 * tap through DialogClick. Both buttons close the dialog.
 */
package review.flipkart.amazon.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import review.flipkart.amazon.R

class LogoutDialog(context: Context, val message : String, val dialogClick : DialogClick) : Dialog(context),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // Android requires requestWindowFeature to run before setContentView, so the title bar is
        // dropped here first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_error_dialog)
        setCancelable(true)
        findViewById<TextView>(R.id.logout_dialog_tvMessage).text = message
        findViewById<TextView>(R.id.logout_dialog_tvNo).setOnClickListener(this)
        findViewById<TextView>(R.id.logout_dialog_tvYes).setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when(p0!!.id) {
            R.id.logout_dialog_tvNo -> {
                dismiss()
            }
            R.id.logout_dialog_tvYes -> {
                // The dialog is dismissed before the callback runs, so the callback acts with this
                // dialog already closed.
                dismiss()
                dialogClick.onClick()
            }
        }
    }

    /**
     * This and hideNoButton look views up with findViewById, so call them only after show() has
     * run onCreate and set the layout.
     */
    fun setYesTitle(title:String){
        findViewById<TextView>(R.id.logout_dialog_tvYes).text = title

    }

    /**
     * With No hidden, the dialog can still be dismissed with Back, because it is cancelable.
     */
    fun hideNoButton(){
        findViewById<TextView>(R.id.logout_dialog_tvNo).visibility = View.GONE
    }

    interface DialogClick{
        fun onClick()
    }
}
