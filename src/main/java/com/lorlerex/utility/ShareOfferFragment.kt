/*
 * Shows the same permission-style layout as a DialogFragment whose message comes from the fragment
 * arguments, so the text is restored whenever the fragment is recreated. getInstance stores the
 * text under ATTR_MESSAGE, and onCreateView reads it back into tvMessage. Each button reports true
 * or false to the hosting activity through DialogClickListner.
 */
package com.lorlerex.utility

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.lorlerex.DialogClickListner
import review.flipkart.amazon.R

class ShareOfferFragment : androidx.fragment.app.DialogFragment() {

    var message: String? = null
    lateinit var activity: Activity
    lateinit var dialogClickListner: DialogClickListner

    /**
     * The host Activity must implement DialogClickListner; otherwise the cast throws
     * ClassCastException when the fragment attaches.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as Activity
        dialogClickListner = context as DialogClickListner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_permission_fragment, container, false)

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.setCancelable(false)

        val tvOk = view.findViewById<TextView>(R.id.tvOk)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        message = arguments?.getString("ATTR_MESSAGE")
        view.findViewById<TextView>(R.id.tvMessage).text = message


        // Neither handler dismisses the fragment; closing it is left to the receiver of
        // performButtonClick.
        tvOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              dialogClickListner.performButtonClick(true)
            }
        })

        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogClickListner.performButtonClick(false)
            }
        })

        return view
    }

    companion object DialogFragment {

        /**
         * The ATTR_MESSAGE key written here must match the key read in onCreateView, or the dialog
         * shows no message.
         */
        fun getInstance(message:String):ShareOfferFragment{
            val fragment = ShareOfferFragment()
            val bundle = Bundle()
            bundle.putString("ATTR_MESSAGE",message)
            fragment.arguments = bundle
            return fragment
        }
    }
}
