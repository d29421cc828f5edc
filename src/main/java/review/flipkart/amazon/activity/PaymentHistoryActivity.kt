/*
 * Shows the user's payment history as a list that loads one page at a time. Each page from
 * CallWebServices.getPayment is appended to allHistory, the list handed to HistoryListAdapter. A
 * scroll listener calls getHistory near the end of the list, and isLoading stops a second request
 * while one is still pending. On success the response clears isLoading, stores the server's total
 * and advances pageNo; on failure it only clears isLoading, so the same page is requested again.
 */
package review.flipkart.amazon.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import review.flipkart.amazon.R
import review.flipkart.amazon.adapter.HistoryListAdapter
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.HistoryListModel
import review.flipkart.amazon.model.PaymentHistoryListResponse
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

class PaymentHistoryActivity : BaseActivity(), CallWebServices.WsListener, HistoryListAdapter.ItemClickListener {

    /**
     * True from the moment a request is sent until its success or failure callback; the scroll
     * listener skips loading while it is set.
     */
    private var isLoading: Boolean = false
    /**
     * Next page to request; starts at 1 and advances only after a successful response that carries
     * data.
     */
    private var pageNo = 1
    /**
     * Stays -1 until the first success, so it cannot equal the adapter's item count before the
     * server reports a total.
     */
    private var totalCount: Int = -1

    var rcv_product: RecyclerView? = null
    lateinit var mAdapter: HistoryListAdapter
    var allHistory: ArrayList<HistoryListModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_history)
        AppUtil.hideSoftKeyboard(this)
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.txt_history)


        val toSetBack = object : OnBackClick {
            override fun onBackClick() {
                this@PaymentHistoryActivity.onBackPressed()
            }
        }
        backProfileAction(toSetBack)


        rcv_product = findViewById(R.id.rcv_product)


        val layoutManager = GridLayoutManager(this, 1)
        rcv_product!!.layoutManager = layoutManager
        // setData appends to this same list and then calls notifyDataSetChanged on the adapter.
        allHistory = ArrayList()
        mAdapter = HistoryListAdapter(this, this)
        mAdapter.setData(allHistory!!)
        rcv_product!!.adapter = mAdapter


        rcv_product!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // With 20 rows, 6 on screen and the first visible at 14, 6 + 14 >= 20, so the next
                // page loads unless totalCount is already 20.
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // Load the next page once the end of the list is reached and not everything is loaded yet
                if (!isLoading && totalCount != totalItemCount && visibleItemCount + pastVisibleItems >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when no row is laid out, so an empty
                    // list does not trigger a load from here.
                    if (pastVisibleItems >= 0) {

                        getHistory()
                    }
                }
            }
        })

        getHistory()
    }


    private fun setData(newRequests: List<HistoryListModel>) {
        // Inserting at index size is the same as appending at the end.
        allHistory!!.addAll(allHistory!!.size, newRequests)
        mAdapter.notifyDataSetChanged()
    }


    private fun getHistory() {
        if (AppUtil.isNetworkAvailable()) {
            showProgressDialog(this@PaymentHistoryActivity)
            // Set before the call so scroll events fired while the request is pending do not send
            // it again.
            isLoading = true
            CallWebServices.getPayment(pageNo, this)
        } else {
            // No request is sent here, so isLoading stays false and a later scroll can try again.
            noConnection()
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtil.hideSoftKeyboard(this)
    }

    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()

        if (response is PaymentHistoryListResponse) {
            if (response.status == Constants.SUCCESS) {
                isLoading = false
                // Stored even when data is null, and the scroll check compares it with the
                // adapter's item count.
                totalCount = response.total
                if (totalCount >= 0) {
                    if (response.data != null) {
                        setData(response.data!!)
                        ++pageNo
                    }
                }
            } else {
                isLoading = false
                // Appending an empty list only refreshes the adapter; the server message is shown
                // only for the first page.
                setData(ArrayList())
                if (pageNo == 1) {
                    showToast(response.message)
                }
            }
        }

    }

    /**
     * pageNo is left unchanged, so the next load asks for the same page.
     */
    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        isLoading = false
        someThingWrong()
    }

    override fun onAdapterClick(view: View, model: HistoryListModel) {

    }
}
