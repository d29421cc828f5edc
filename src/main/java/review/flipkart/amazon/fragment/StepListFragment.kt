/*
 * Shows one step's orders as a paged list loaded from a web service, and opens a different screen
 * for each step when a row is tapped. The first page loads when the view is built. Scrolling to
 * the end asks for the next page, and pageNo, last_page, isLoading and totalCount decide whether
 * that request goes out. Rows can be deleted after a confirmation dialog. When an opened screen
 * returns RESULT_OK, the list, adapter and paging start again from page 1.
 */
package review.flipkart.amazon.fragment

import android.app.Activity
import android.app.AlertDialog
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

import review.flipkart.amazon.R
import review.flipkart.amazon.activity.HistoryDetailsActivity
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.activity.Step1Activity
import review.flipkart.amazon.activity.Step2Activity
import review.flipkart.amazon.adapter.OrderListAdapter
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.DeleteOrderModel
import review.flipkart.amazon.model.OrderListModel
import review.flipkart.amazon.model.StepOrderListResponse
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

class StepListFragment : BaseFragment(), CallWebServices.WsListener, OrderListAdapter.ItemClickListener {

    /**
     * Read from the arguments in onCreate. It is compared with KEY_STEP1/2/3 to pick the title and
     * the click target, and it is passed to the adapter and to the order request.
     */
    private var step: String? = null
    var tv_no_result: TextView? = null
    var rootView: View? = null
    var rcv_product: RecyclerView? = null
    var mLayoutManager: GridLayoutManager? = null
    /**
     * The next page to request. It goes up only after a successful, non-empty page and is reset to
     * 1 on reload.
     */
    private var pageNo = 1
    /**
     * Set in the delete dialog before deleteOrder is called, then read when the DeleteOrderModel
     * response arrives.
     */
    private var posDelete = 1
    /**
     * The last page number reported by the server. getOrder only sends a request while last_page
     * >= pageNo; starting at 1 lets the first page through.
     */
    private var last_page = 1
    /**
     * Set to true when a request is sent, and cleared by any response or failure, so the scroll
     * listener does not send overlapping page requests.
     */
    private var isLoading: Boolean = false
    /**
     * The server's total item count, -1 until the first list response. The scroll listener stops
     * paging once the adapter's item count equals it.
     */
    private var totalCount = -1
    lateinit var mAdapter: OrderListAdapter
    /**
     * The same list is handed to the adapter, so appending to it and notifying the adapter updates
     * the rows.
     */
    var allOrder: ArrayList<OrderListModel>? = null

    private fun setData(newRequests: List<OrderListModel>) {
        // Appends at the end of the list. For example, 10 loaded plus 10 new gives 20, and then
        // the whole adapter is refreshed.
        allOrder!!.addAll(allOrder!!.size, newRequests)
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getArguments() != null) {
            step = getArguments()!!.getString(Constants.KEY_STEP)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        AppUtil.hideSoftKeyboard(mActivity)
        // If step matches none of the three keys, the toolbar title is left unchanged.
        if (step.equals(Constants.KEY_STEP1)) {
            (getActivity() as MainActivity).setToolbarTitle(getString(R.string.txt_drawer_step1))
        } else if (step.equals(Constants.KEY_STEP2)) {
            (getActivity() as MainActivity).setToolbarTitle(getString(R.string.txt_drawer_step2))
        } else if (step.equals(Constants.KEY_STEP3)) {
            (getActivity() as MainActivity).setToolbarTitle(getString(R.string.txt_history))
        }
        (getActivity() as MainActivity).setFilterVisibility(false)

        rcv_product = rootView!!.findViewById(R.id.rcv_product)
        tv_no_result = rootView!!.findViewById(R.id.tv_no_result)

        mLayoutManager = GridLayoutManager(mActivity, 1)
        rcv_product!!.setLayoutManager(mLayoutManager)

        // The list and adapter exist before the first getOrder, so responses have somewhere to put
        // their rows.
        allOrder = ArrayList()
        mAdapter = OrderListAdapter(mActivity!!, this,step!!)
        mAdapter.setData(allOrder)
        rcv_product!!.setAdapter(mAdapter)

        // Loads the next page once the list is scrolled to its end
        rcv_product!!.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = mLayoutManager!!.childCount
                val totalItemCount = mLayoutManager!!.itemCount
                val firstVisibleItemPosition = mLayoutManager!!.findFirstVisibleItemPosition()
                if (!isLoading) {
                    // Loads more when the last visible index reaches the end. For example, with 10
                    // items, the first visible at 6 and 4 visible, 6 + 4 >= 10 triggers a load,
                    // unless 10 already equals totalCount.
                    if (totalCount != totalItemCount && visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0) {
                        getOrder(false)
                    }
                }
            }
        })

        // The first page is fetched with a progress dialog; later pages load silently.
        getOrder(true)

        return rootView
    }

    private fun getOrder(isNeedProgress: Boolean) {
        Log.e("Page: ", "" + pageNo)
        // When offline, noConnection is shown and isLoading stays unchanged, so a later scroll can
        // try again.
        if (AppUtil.isNetworkAvailable()) {
            if(isNeedProgress)
                showProgressDialog(mActivity)
            if (last_page >= pageNo) {
                isLoading = true
                // No request is made when step is null.
                step?.let { CallWebServices.getOrder(it, pageNo, this) }
            }
        } else {
            noConnection()
        }
    }

    override fun onResume() {
        super.onResume()
        AppUtil.hideSoftKeyboard(mActivity)
    }

    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        // Both list and delete responses arrive here and are told apart by their type.
        if (response is StepOrderListResponse) {
            if (response.getStatus().equals(Constants.SUCCESS)) {
                isLoading = false
                // Assumes the server always sends total and last page on success.
                totalCount = response.getTotal()!!
                last_page = response.getLastPage()!!
                val data = response.getData()
                if (totalCount >= 0) {
                    if (data != null && data.size > 0) {
                        tv_no_result!!.visibility = View.GONE
                        setData(data)
                        // The page advances only when rows were actually added.
                        pageNo++
                    }
                }
            } else {
                isLoading = false
                // A non-success status adds nothing; the no-result text appears only if this was
                // the first page.
                setData(ArrayList())
                if (pageNo == 1) {
                    tv_no_result!!.visibility = View.VISIBLE
                }
            }
        } else if (response is DeleteOrderModel) {
            if (response.getStatus().equals(Constants.SUCCESS)) {
                showToast(response.getMessage())
                // Removes the row recorded in the dialog, then shows the empty text if no orders
                // are left.
                mAdapter.onDeleteList(posDelete)
                if(allOrder!!.size == 0){
                    tv_no_result!!.visibility = View.VISIBLE
                }
            } else {
                showToast(response.getMessage())
            }
        }
    }

    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        // Clearing isLoading lets a later scroll retry the failed page.
        isLoading = false
        someThingWrong()
    }

    /**
     * Each step opens its own activity with its own request code (200, 201, 202), and
     * onActivityResult checks those codes.
     */
    override fun onAdapterClick(view: View, model: OrderListModel) {
        if (step.equals(Constants.KEY_STEP1)) {
            val intent = Intent(mActivity, Step1Activity::class.java)
            intent.putExtra(Constants.KEY_MODEL, model)
            startActivityForResult(intent, 200)
        } else if (step.equals(Constants.KEY_STEP2)) {
            val intent = Intent(mActivity, Step2Activity::class.java)
            intent.putExtra(Constants.KEY_MODEL, model)
            startActivityForResult(intent, 201)
        }else if (step.equals(Constants.KEY_STEP3)) {
            val intent = Intent(mActivity, HistoryDetailsActivity::class.java)
            intent.putExtra(Constants.KEY_MODEL, model)
            startActivityForResult(intent, 202)
        }
    }

    override fun onDeleteClick(view: View, model: OrderListModel, pos: Int) {
        // The order must have an id; the dialog needs it for the delete call.
        deleteDialog(pos,model.order_id!!)
    }

    fun deleteDialog(pos:Int,orderId:Int) {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(R.string.txt_delete_title)
        builder.setMessage(R.string.txt_do_you_want_to_remove_this_order)
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.cancel()
            posDelete = pos
            if (AppUtil.isNetworkAvailable()) {
                showProgressDialog(mActivity)
                CallWebServices.deleteOrder(orderId,this)
            }
        }
        builder.setNegativeButton("No") { dialog, which ->
            dialog.cancel()
        }
        val dialog = builder.create()
        // Only Yes or No closes the dialog. Choosing Yes while offline just closes it without a
        // request.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 200 || requestCode == 201 || requestCode == 202){
            if(resultCode == Activity.RESULT_OK){
                // Starts over with a new list and adapter so the first page is not added onto the
                // old rows.
                pageNo = 1
                allOrder = ArrayList()
                mAdapter = OrderListAdapter(mActivity!!, this,step!!)
                mAdapter.setData(allOrder)
                rcv_product!!.setAdapter(mAdapter)
                getOrder(true)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The step passed here is stored in the arguments and read back in onCreate.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String): StepListFragment {
            val fragment = StepListFragment()
            val args = Bundle()
            args.putString(Constants.KEY_STEP, param1)
            fragment.setArguments(args)
            return fragment
        }
    }
}
