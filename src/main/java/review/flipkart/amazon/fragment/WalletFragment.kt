/*
 * Shows the user's wallet balance, lets them withdraw part of it and lists their payment history
 * one page at a time. onCreateView wires the views, shows the stored balance and asks
 * CallWebServices for page 1. Results come back through onResponseSuccess or notifyResponseFailed.
 * A history page adds rows, moves the page forward and refreshes the balance. A successful debit
 * stores the returned profile, empties the list and reloads it from page 1. The fields pageNo,
 * last_page, isLoading and totalCount control when the scroll listener may fetch another page.
 */
package review.flipkart.amazon.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import review.flipkart.amazon.R
import review.flipkart.amazon.adapter.HistoryListAdapter
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.DebitResponse
import review.flipkart.amazon.model.HistoryListModel
import review.flipkart.amazon.model.PaymentHistoryListResponse
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

/**
 * A simple [Fragment] subclass.
 * Use the [WalletFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WalletFragment : BaseFragment(), View.OnClickListener,
    CallWebServices.WsListener, HistoryListAdapter.ItemClickListener {
    var tv_no_result: TextView? = null

    private var param1: String? = null

    private var param2: String? = null

    var rootView: View? = null
    var rcv_product: RecyclerView? = null
    /**
     * Rows shown in the list; setData appends to this list and then notifies mAdapter, which
     * received it through its own setData.
     */
    var allGift: ArrayList<HistoryListModel>? = null
    lateinit var mAdapter: HistoryListAdapter
    /**
     * Next page to request; it starts at 1 and advances only after a success response that holds
     * at least one row.
     */
    private var pageNo = 1
    /**
     * Highest page reported by the server; getHistory sends a request only while pageNo has not
     * gone past it.
     */
    private var last_page = 1
    /**
     * True while a history request is in flight, so scrolling does not start a second one; the
     * history callbacks clear it.
     */
    private var isLoading = false
    /**
     * Total reported by the server, -1 until the first success; once the adapter holds this many
     * items, scrolling fetches no more.
     */
    private var totalCount = -1
    var tv_amount: EditText? = null
    var tv_submit: TextView? = null
    var tv_user_balance: TextView? = null

    /**
     * Inserting at index size appends to the end; an empty list still triggers a full refresh.
     */
    private fun setData(newRequests: List<HistoryListModel>) {
        allGift!!.addAll(allGift!!.size, newRequests)
        mAdapter.notifyDataSetChanged()
    }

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
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false)
        tv_no_result = rootView!!.findViewById(R.id.tv_no_result)
        tv_submit = rootView!!.findViewById(R.id.tv_submit)
        tv_amount = rootView!!.findViewById(R.id.tv_amount)
        tv_submit!!.setOnClickListener(this)
        rcv_product = rootView!!.findViewById(R.id.rcv_product)
        tv_user_balance = rootView!!.findViewById(R.id.tv_user_balance)

        val gridLayoutManager: GridLayoutManager = GridLayoutManager(mActivity, 1)
        rcv_product!!.setLayoutManager(gridLayoutManager)
        allGift = ArrayList()
        // The !! throws if mActivity is null at this point.
        mAdapter = mActivity?.let { HistoryListAdapter(it, this) }!!
        mAdapter.setData(allGift)
        rcv_product!!.setAdapter(mAdapter)

        rcv_product!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Loads the next page once the last visible row reaches the end of the list. For
            // example, with 10 items, 4 visible and the first visible at 6, 4 + 6 >= 10 and a load
            // starts. The check firstVisibleItemPosition >= 0 skips an empty list, where the
            // position is -1.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int = gridLayoutManager.getChildCount()
                val totalItemCount: Int = gridLayoutManager.getItemCount()
                val firstVisibleItemPosition: Int =
                    gridLayoutManager.findFirstVisibleItemPosition()
                if (!isLoading) {
                    if (totalCount != totalItemCount
                        && visibleItemCount + firstVisibleItemPosition >= totalItemCount
                        && firstVisibleItemPosition >= 0
                    ) {
                        getHistory(false)
                    }
                }
            }
        })
        // The stored balance appears at once; page 1 then brings the server's balance, which
        // replaces it.
        setBalanceField()
        getHistory(true)
        return rootView
    }

    /**
     * The withdraw fields appear only when the balance string is not empty and not exactly "0", so
     * "0.0" still shows them.
     */
    fun setBalanceField() {
        val amount = AppPreferences.getUserBalance()
        tv_user_balance!!.setText(amount)
        if (amount.isNotEmpty() && amount != "0") {
            tv_submit!!.visibility = View.VISIBLE
            tv_amount!!.visibility = View.VISIBLE
        } else {
            tv_submit!!.visibility = View.GONE
            tv_amount!!.visibility = View.GONE
        }
    }

    /**
     * The progress dialog is shown before the page check. isLoading is set before the call so
     * onScrolled cannot send a duplicate. Offline, isLoading is left unchanged.
     */
    private fun getHistory(isNeedProgress: Boolean) {
        Log.e("Page: ", "" + pageNo)
        if (AppUtil.isNetworkAvailable()) {
            if (isNeedProgress)
                showProgressDialog(mActivity)
            if (last_page >= pageNo) {
                isLoading = true
                CallWebServices.getPayment(pageNo, this)
            }
        } else {
            noConnection()
        }
    }

    override fun onResume() {
        super.onResume()

        AppUtil.hideSoftKeyboard(mActivity)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_submit -> {
                AppUtil.hideSoftKeyboard(mActivity);
                // Rejects text that is blank after trimming or that does not parse as a double.
                if (TextUtils.isEmpty(tv_amount!!.text.toString().trim { it <= ' ' }) || tv_amount!!.text.toString().toDoubleOrNull() == null) {
                    tv_amount!!.error = resources.getString(R.string.validation_enter_amount)
                    return
                }

                // Both values are compared as doubles. For example, 150 against a stored "100.5"
                // is rejected. A stored balance that is not a number counts as 0.
                if (tv_amount!!.text.toString().toDouble() > (AppPreferences.getUserBalance().toString().toDoubleOrNull() ?: 0.0)) {
                    tv_amount!!.error = resources.getString(R.string.validation_withdraw_amount)
                    return
                }

                tv_amount!!.error = null
                if (AppUtil.isNetworkAvailable()) {
                    showProgressDialog(mActivity)
                    // The amount is sent as the text typed, not as the parsed number.
                    CallWebServices.debitAmount(tv_amount!!.text.toString(), this)
                } else {
                    noConnection()
                }
            }
        }
    }

    /**
     * Handles both request types in one method and tells them apart by the class of the response.
     */
    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        if (response is DebitResponse) {
            val model: DebitResponse = response
            if (model.status.equals(Constants.SUCCESS)) {
                val info = model.data

                // The debit reply carries the full user record, so every stored profile field is
                // overwritten, including the new balance.
                AppPreferences.setUserId(info.id)
                AppPreferences.setUserName(info.name)
                AppPreferences.setUserGoogleId(info.gid)
                AppPreferences.setUserEmail(info.email)
                AppPreferences.setUserPhoneNum(info.phone)
                AppPreferences.setUserBalance("" + info.balance)
                AppPreferences.setUserGender("" + info.gender)
                tv_user_balance!!.setText(AppPreferences.getUserBalance())
                tv_amount!!.setText("")

                // Replaces the list and the adapter so the old rows are gone, then reloads page 1
                // with a progress dialog. last_page and totalCount keep their earlier values until
                // that page arrives.
                pageNo = 1
                allGift = ArrayList()
                mAdapter = mActivity?.let { HistoryListAdapter(it, this) }!!
                mAdapter.setData(allGift)
                rcv_product!!.setAdapter(mAdapter)
                getHistory(true)

            } else {
                showToast(model.message)
            }
        } else if (response is PaymentHistoryListResponse) {
            val model: PaymentHistoryListResponse = response
            if (model.status.equals(Constants.SUCCESS)) {
                isLoading = false
                // Each success page overwrites the total, the last page and the stored balance,
                // then re-applies the withdraw-field visibility.
                totalCount = model.total
                last_page = model.lastPage
                AppPreferences.setUserBalance("" + model.total_balance)
                setBalanceField()
                // An empty or missing data list leaves pageNo and the no-result label unchanged.
                if (totalCount >= 0 && model.data != null) {
                    if (model.data.size > 0) {
                        tv_no_result!!.visibility = View.GONE
                        setData(model.data)
                        pageNo += 1
                    }
                }
            } else {
                // A non-success status appends nothing but still refreshes the list. The empty
                // label appears only when page 1 itself failed.
                isLoading = false
                setData(ArrayList())
                if (pageNo == 1)
                    tv_no_result!!.visibility = View.VISIBLE
            }
        }
    }

    override fun notifyResponseFailed(errorCode: Int, message: String) {
        // A failure dismisses the progress dialog, lets scrolling ask for the page again and says so.
        hideProgressDialog()
        isLoading = false
        someThingWrong()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onDetach() {
        super.onDetach()
    }

    override fun onAdapterClick(view: View, model: HistoryListModel) {
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment WalletFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            WalletFragment().apply {
                // The two strings are read back into param1 and param2 in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
