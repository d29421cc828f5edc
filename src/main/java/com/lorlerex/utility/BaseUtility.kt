/*
 * Shows a modal, untitled permission prompt from the dialog_permission_fragment layout and reports
 * the user's choice through DialogClickListner. showPermissionDialog passes the chosen
 * StringConstant to getMessageString for the matching localized text and fills tvMessage. It wires
 * both buttons so that a click first dismisses the dialog and then calls performButtonClick with
 * true for OK or false for Cancel. Nothing is kept between calls.
 */
package com.lorlerex.utility

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.lorlerex.DialogClickListner
import review.flipkart.amazon.R

class BaseUtility {

    /**
     * Keys for the permission prompt text; each value maps to one string resource in
     * getMessageString.
     */
    enum class StringConstant{
        PERMISSION_CAMERA,
        PERMISSION_GALLERY,
        PERMISSION_CAMERA_GALLERY,
        PERMISSION_LOCATION,
        PERMISSION_PHONE,
        PERMISSION_CALL,
    }

    companion object {
        fun showPermissionDialog(activity : Activity, stingConstants: StringConstant, dialogClickListner: DialogClickListner){

            var permissionDialog = Dialog(activity)
            permissionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The back key and outside touches can't close it, so the user can only leave through
            // one of the two buttons, and each button reports to the listener.
            permissionDialog.setCancelable(false)
            permissionDialog.setContentView(R.layout.dialog_permission_fragment)


            var tvMessage = permissionDialog.findViewById<TextView>(R.id.tvMessage)
            val tvOk = permissionDialog.findViewById<TextView>(R.id.tvOk)
            val tvCancel = permissionDialog.findViewById<TextView>(R.id.tvCancel)
            tvMessage.text = getMessageString(activity,stingConstants)

            tvOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    permissionDialog.dismiss()
                    dialogClickListner.performButtonClick(true)
                }
            })

            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    permissionDialog.dismiss()
                    dialogClickListner.performButtonClick(false)
                }
            })

            permissionDialog.show()
        }

        fun getMessageString(activity: Activity, stingConstants:StringConstant):String{

            // This when is an expression over the enum with no else branch, so adding a
            // StringConstant value without a mapping here fails to compile.
            return when(stingConstants){

                StringConstant.PERMISSION_CAMERA -> activity.getString(R.string.txt_permission_type_camera)
                StringConstant.PERMISSION_GALLERY-> activity.getString(R.string.txt_permission_type_gallery)

                StringConstant.PERMISSION_CAMERA_GALLERY -> activity.getString(R.string.txt_permission_type_both)
                StringConstant.PERMISSION_LOCATION -> activity.getString(R.string.txt_permission_type_location1)
                StringConstant.PERMISSION_PHONE -> activity.getString(R.string.txt_permission_type_phone)
                StringConstant.PERMISSION_CALL -> activity.getString(R.string.txt_permission_type_call)

            }
        }
    }
}
