/*
 * Shows the customer support screen inside MainActivity and hides that activity's filter while the
 * screen is open. Tapping the tvPP text passes navigation to MainActivity.goToPP. Each resume
 * hides the soft keyboard through AppUtil. Arguments given to newInstance come back into param1
 * and param2 in onCreate.
 */
package review.flipkart.amazon.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import review.flipkart.amazon.R
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.util.AppUtil

/**
 * Bundle keys that newInstance writes and onCreate reads.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class CustomerSupportFragment : BaseFragment() {
    var rootView : View? = null

    private var param1: String? = null
    private var param2: String? = null

    var tvPP : TextView? = null

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CustomerSupportFragment().apply {
                // Stores the arguments under the keys onCreate reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * The host must be MainActivity, because both the filter call and the click listener cast
     * activity to it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_customer_support, container, false)
        (activity as MainActivity).setFilterVisibility(false)

        tvPP = rootView!!.findViewById(R.id.tvPP)

        tvPP!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (activity as MainActivity).goToPP()
            }

        })
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override fun onResume() {
        super.onResume()
        // mActivity was set in BaseFragment.onAttach, so it is already the host when onResume
        // runs.
        AppUtil.hideSoftKeyboard(mActivity)
    }

    override fun onDetach() {
        super.onDetach()
    }

}
