/*
 * Shows a two-column grid of products that are fetched page by page from a web service, appending
 * each page to one list that the adapter displays. onCreateView sets up the grid, swipe-to-refresh
 * and a scroll listener, then requests the first page. latestProducts checks the network and
 * last_page before calling CallWebServices, and onResponseSuccess or notifyResponseFailed then
 * clear the loading flag and the spinners. pageNo, last_page, totalCount and isLoading are shared
 * by the scroll listener and the response callbacks, and together they decide whether another page
 * may be requested. Tapping an item opens DetailsActivity with that product.
 */
package review.flipkart.amazon.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import review.flipkart.amazon.R
import review.flipkart.amazon.activity.DetailsActivity
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.adapter.LatestModelListAdapter
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.LatestProductModel
import review.flipkart.amazon.model.LatestProductResponse
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class HomeFragment : BaseFragment(), CallWebServices.WsListener, LatestModelListAdapter.ItemClickListener {

    var rootView: View? = null
    var rcv_product: RecyclerView? = null
    var tv_no_result: TextView? = null
    lateinit var mAdapter: LatestModelListAdapter
    private var swipeContainer: SwipeRefreshLayout? = null
    /**
     * The adapter holds this same list, so setData only has to append to it and notify; swapping
     * in a new list also needs a new adapter or another setData call, as the refresh handler does.
     */
    var allProductList: ArrayList<LatestProductModel>? = null

    /**
     * Set just before a request and cleared in both callbacks, so scroll events during a request
     * do not start a second fetch of the same page.
     */
    private var isLoading = false

    /**
     * The next page to request; it advances only after a successful, non-empty page.
     */
    private var pageNo = 1
    /**
     * Starts at -1 so it cannot equal the adapter's item count before the first response arrives.
     */
    private var totalCount = -1

    private var param1: String? = null
    private var param2: String? = null

    /**
     * Page limit taken from each successful response; latestProducts sends nothing once pageNo has
     * passed it, and starting at 1 lets the first request through.
     */
    private var last_page = 1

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
        rootView = inflater.inflate(R.layout.fragment_home_app, container, false)
        rcv_product = rootView!!.findViewById(R.id.rcv_product)
        swipeContainer = rootView!!.findViewById(R.id.swipeContainer)
        tv_no_result = rootView!!.findViewById(R.id.tv_no_result)
        val layoutManager = GridLayoutManager(mActivity, 2)
        rcv_product!!.layoutManager = layoutManager

        (activity as MainActivity?)!!.setFilterVisibility(true)
        allProductList = ArrayList()

        mAdapter = LatestModelListAdapter(mActivity!!, this)
        mAdapter.setData(allProductList)
        rcv_product?.adapter = mAdapter

        // A refresh starts over with an empty list, a new adapter and page 1, so fresh results are
        // not appended after the old ones.
        swipeContainer!!.setOnRefreshListener {
            rcv_product!!.layoutManager = layoutManager
            (activity as MainActivity?)!!.setFilterVisibility(true)
            allProductList = ArrayList()
            mAdapter = LatestModelListAdapter(mActivity!!, this)
            mAdapter.setData(allProductList)
            rcv_product?.adapter = mAdapter
            pageNo = 1
            swipeContainer!!.isRefreshing = true
            latestProducts(true)
        }

        rcv_product!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val count = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val first = layoutManager.findFirstVisibleItemPosition()

                // Loads more only when idle, when the server total has not yet been reached and
                // when the last visible row is the last item, e.g. 20 items with first = 16 and 4
                // children gives 20 >= 20; first is -1 when nothing is laid out.
                if (!isLoading && totalCount != totalItemCount) {
                    if (count + first >= totalItemCount) {
                        if (first >= 0) {
                            // false keeps the progress dialog hidden while paging in on scroll.
                            latestProducts(false)
                        }
                    }
                }
            }
        })

        latestProducts(true)

        return rootView
    }

    /**
     * When offline, shows noConnection and sends no request.
     */
    private fun latestProducts(isNeedProgress: Boolean) {
        Log.e("Page: ", pageNo.toString() + "")
        if (AppUtil.isNetworkAvailable()) {
            if (isNeedProgress) {
                showProgressDialog(mActivity)
            }
            if (last_page >= pageNo) {
                isLoading = true
                CallWebServices.latestProducts(
                        pageNo,
                        this
                )
            }
        } else
            noConnection()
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

    override fun onResponseSuccess(call: Any, response: Any) {
        // Both callbacks stop the refresh spinner and hide the dialog, whichever path started the
        // request.
        swipeContainer!!.isRefreshing = false
        hideProgressDialog()

        when (response) {
            is LatestProductResponse -> {
                if (response.status == Constants.SUCCESS) {
                    // Success
                    isLoading = false
                    totalCount = response.total
                    last_page = response.lastPage
                    // An empty successful page leaves pageNo unchanged and adds nothing.
                    if (totalCount >= 0 && response.data != null && response.data.size > 0) {
                        tv_no_result!!.visibility = View.GONE
                        setData(response.data)
                        pageNo++
                    }
                } else {
                    // A non-success status appends nothing and only redraws; the no-result text
                    // appears only if this was the first page.
                    isLoading = false
                    setData(ArrayList())
                    if (pageNo == 1) {
                        tv_no_result!!.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
            }
        }
    }

    override fun notifyResponseFailed(errorCode: Int, message: String) {
        swipeContainer!!.isRefreshing = false
        hideProgressDialog()
        // Clearing the flag lets a later scroll retry the same pageNo.
        isLoading = false
        someThingWrong()
    }

    override fun onAdapterClick(v: View, model: LatestProductModel) {
        val intent = Intent(mActivity, DetailsActivity::class.java)
        // Passes the tapped product to DetailsActivity under Constants.KEY_MODEL.
        intent.putExtra(Constants.KEY_MODEL, model)
        startActivity(intent)
    }

    companion object {
        /**
         * Keeps both values in the arguments Bundle so they survive recreation; onCreate reads
         * them back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
                HomeFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    private fun setData(newRequests: List<LatestProductModel>) {
        // Inserting at index size appends the page to the end, and the whole grid is then redrawn.
        allProductList!!.addAll(allProductList!!.size, newRequests)
        mAdapter.notifyDataSetChanged()
    }

}
