/*
 * Shows a fixed web page inside a WebView and keeps a progress bar up while it loads. onCreateView
 * hides the activity's filter, hides the WebView, shows the progress bar, enables JavaScript and
 * starts the load. The inner WebViewClient then shows the WebView when the page finishes and hides
 * the progress bar three seconds later.
 */
package review.flipkart.amazon.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import review.flipkart.amazon.R
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.util.AppUtil

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PrivacyPolicyFragment : BaseFragment() {

    var rootView: View? = null
    var webView: WebView? = null
    var progressBar: ProgressBar? = null

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_pp, container, false)
        (activity as MainActivity?)!!.setFilterVisibility(false)
        progressBar = rootView!!.findViewById(R.id.progressBar)
        webView = rootView!!.findViewById(R.id.webView)
        webView!!.visibility = View.GONE
        progressBar!!.visibility = View.VISIBLE
        // This is the inner class below, not the platform class; with a client set, links that are
        // followed load inside this WebView.
        webView!!.webViewClient = WebViewClient()
        val webSettings = webView!!.settings
        webSettings.javaScriptEnabled = true
        webView!!.loadUrl("https://policy.example/privacy_policy.html")
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        AppUtil.hideSoftKeyboard(mActivity)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Declared inner so its callback can reach the fragment's progressBar and webView.
     */
    inner class WebViewClient : android.webkit.WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The no-argument Handler posts to the calling thread's looper, which is the UI thread
            // here, so the progress bar stays over the shown page for 3000 ms; each onPageFinished
            // call schedules its own hide.
            Handler().postDelayed({ progressBar!!.visibility = View.GONE }, 3000)
            webView!!.visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Stores both values in the arguments Bundle, which onCreate reads back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PrivacyPolicyFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
