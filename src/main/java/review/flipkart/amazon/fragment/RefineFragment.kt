/*
 * Drives a refine screen with three tabs, Categories, Price and Brands, over one RecyclerView
 * adapter and a price range seek bar. onCreateView binds the views, wires the tab and
 * bottom-button listeners, restores the saved price range and starts the filter web call.
 * onResponseSuccess fills the category and brand lists and picks the layout, then populate reloads
 * saved selections into the adapter and clicks the first non-empty tab. Tab clicks swap the
 * adapter's list by type, while the seek bar updates the min and max labels. Apply writes the
 * adapter's chosen items and the label prices to AppPreferences and asks MainActivity to refresh
 * home.
 */
package review.flipkart.amazon.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar
import org.json.JSONException
import review.flipkart.amazon.R
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.adapter.RefineItemAdapter
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.filter.OnButtonClick
import review.flipkart.amazon.filter.OnItemClick
import review.flipkart.amazon.model.filter.FilterResponseModel
import review.flipkart.amazon.model.filter.RefineModelItem
import review.flipkart.amazon.util.AppPreferences
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

/*
 * this class represent refine screen.
 * */
class RefineFragment : BaseFragment(), OnItemClick, OnButtonClick, CallWebServices.WsListener {
    /**
     * One adapter serves all three tabs: changeItem swaps the list it shows. Its added lists hold
     * the picks that Apply saves and that populate refills from preferences.
     */
    private var adapter: RefineItemAdapter? = null
    var rvRefineItems: RecyclerView? = null
    var rootView: View? = null
    var btnClearAll: Button? = null
    var btnClose: Button? = null
    var btnApply: Button? = null
    var lin_range: RelativeLayout? = null
    var mRangeSeekbar: RangeSeekBar<*>? = null
    var tv_min: TextView? = null
    var tv_max: TextView? = null
    var lineBottomButtonDevider: View? = null
    /**
     * Price text set by the seek bar listener or resetSeekBar. It stays null when the range is
     * only restored from preferences, which is why Apply reads the labels instead.
     */
    var mMinPrice: String? = null
    var mMaxPrice: String? = null
    /**
     * Set only by the seek bar listener, so a moved range alone lets Apply save. resetSeekBar does
     * not clear it.
     */
    private var isPriceChange = false
    /**
     * Reset seekbar values to default
     */
    fun resetSeekBar() {
        (mRangeSeekbar!! as RangeSeekBar<Number>).selectedMinValue = java.lang.Double.valueOf(0.0)
        (mRangeSeekbar!! as RangeSeekBar<Number>).selectedMaxValue = java.lang.Double.valueOf(999.99)
        // Apply saves the label text, so after a reset it stores 0.0 and 999.99 rather than any
        // earlier range.
        mMinPrice = "0.0"
        mMaxPrice = "999.99"
        tv_min!!.text = mMinPrice
        tv_max!!.text = mMaxPrice
    }

    var tvCategories: TextView? = null
    var tvPrice: TextView? = null
    var tvBrands: TextView? = null
    var viewCategories: View? = null
    var viewPrice: View? = null
    var viewBrands: View? = null
    var llCategories: LinearLayout? = null
    var llPrice: LinearLayout? = null
    var llBrands: LinearLayout? = null
    var filterData: LinearLayout? = null
    var tvNoFilter: TextView? = null
    /**
     * Starts as "0", which matches no tab key, so the first tab click always runs. It is compared
     * by reference (===) with the companion keys, which holds because it is only ever assigned
     * those same String objects.
     */
    private var currentPosition = "0"
    private var categoryList: ArrayList<RefineModelItem> = ArrayList()
    private var brandsList: ArrayList<RefineModelItem> = ArrayList()
    private var priceList: ArrayList<RefineModelItem> = ArrayList()

    private val categoryId = ""

    /**
     * Tab key last passed to the adapter's changeItem together with that tab's list.
     */
    private var type = ""
    private fun initView(view: View) {
        lin_range = view.findViewById(R.id.lin_range)
        mRangeSeekbar = view.findViewById(R.id.rangeSeekbar)
        tv_min = view.findViewById(R.id.tv_min)
        tv_max = view.findViewById(R.id.tv_max)
        filterData = view.findViewById(R.id.filterData)
        // The filter panel and the no-filter message both start hidden until onResponseSuccess
        // picks one.
        filterData!!.visibility = View.GONE
        tvNoFilter = view.findViewById(R.id.tvNoFilter)
        tvNoFilter!!.visibility = View.GONE
        llCategories = view.findViewById(R.id.llCategories)
        llPrice = view.findViewById(R.id.llPrice)
        llBrands = view.findViewById(R.id.llBrands)
        tvCategories = view.findViewById(R.id.tvCategories)
        tvPrice = view.findViewById(R.id.tvPrice)
        tvBrands = view.findViewById(R.id.tvBrands)
        viewCategories = view.findViewById(R.id.viewCategories)
        viewPrice = view.findViewById(R.id.viewPrice)
        viewBrands = view.findViewById(R.id.viewBrands)
        btnClearAll = view.findViewById(R.id.btnClearAll)
        btnClose = view.findViewById(R.id.btnClose)
        btnApply = view.findViewById(R.id.btnApply)
        lineBottomButtonDevider = view.findViewById(R.id.lineBottomButtonDevider)

        rvRefineItems = view.findViewById(R.id.rvRefineItems)
        rvRefineItems!!.layoutManager = LinearLayoutManager(mActivity)
        rvRefineItems!!.setHasFixedSize(true)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? { // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_filter, container, false)
        (activity as MainActivity).setFilterVisibility(false)
        // Views must be bound before listeners and the adapter are attached. The adapter must
        // exist before the web call, because populate and the tab clicks use it.
        initView(rootView!!)
        leftPanelClickEvent()
        buttonClickEvent()
        adapter = RefineItemAdapter(mActivity)
        rvRefineItems!!.adapter = adapter
        refineSearchApiCall()
        (mActivity as MainActivity).setToolbarTitle(
                getString(R.string.txt_filter))

        // With notify-while-dragging off, the listener below is not called during a drag.
        mRangeSeekbar!!.setNotifyWhileDragging(false)
        (mRangeSeekbar!! as RangeSeekBar<Number>).setOnRangeSeekBarChangeListener(object : RangeSeekBar.OnRangeSeekBarChangeListener<Number> {
            override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar<*>?, minValue: Number?, maxValue: Number?) { // handle changed range values
                isPriceChange = true
                mMinPrice = "" + minValue
                mMaxPrice = "" + maxValue
                tv_min!!.text = mMinPrice
                tv_max!!.text = mMaxPrice
            }

        })
        // Restores the range saved by Apply; an empty string means nothing was saved, and the seek
        // bar keeps its own values. parseDouble throws NumberFormatException for text that is not
        // a number.
        val min = AppPreferences.getMinPrice()
        val max = AppPreferences.getMaxPrice()
        if (min.isNotEmpty()) {
            (mRangeSeekbar!! as RangeSeekBar<Number>).selectedMinValue = java.lang.Double.parseDouble(min)
            tv_min!!.text = min
        }
        if (max.isNotEmpty()) {
            (mRangeSeekbar!! as RangeSeekBar<Number>).selectedMaxValue = java.lang.Double.parseDouble(max)
            tv_max!!.text = max
        }

        return rootView
    }

    /**
     * The progress dialog opens only when a request is sent, and both onResponseSuccess and
     * notifyResponseFailed hide it. Without a network, noConnection runs instead.
     */
    private fun refineSearchApiCall() {
        if (AppUtil.isNetworkAvailable()) {
            showProgressDialog(mActivity)
            CallWebServices.getFilter(this)
        } else {
            noConnection()
        }
    }

    /**
     * Each of these three handlers is called from its tab listener. It hands the adapter both the
     * tab's list and its key.
     */
    override fun onCategoriesClick() {
        type = CATEGORY!! // to refresh category
        adapter!!.changeItem(categoryList, type)
    }

    override fun onPriceClick() {
        type = PRICE!! // to refresh price
        adapter!!.changeItem(priceList, type)
    }

    override fun onBrandsClick() {
        type = BRANDS!! // to refresh brands
        adapter!!.changeItem(brandsList, type)
    }

    override fun onClearAllButtonClick() {
        // Clears the screen and, through clearAllRefine, the saved filter; Close then shows home unfiltered.
        resetSeekBar()
        adapter!!.clearAllRefine()
    }

    override fun onApplyButtonClick() {
        // Saving needs at least one chosen category, brand or price item, or a moved range.
        // Otherwise a toast asks for a choice and nothing is stored.
        if (!adapter!!.addedCategoryList.isEmpty() || !adapter!!.addedBrandsList.isEmpty() || !adapter!!.addedPriceList.isEmpty() || isPriceChange) {
            try {
                // The list's toString text with brackets removed, e.g. [12, 7] becomes "12, 7",
                // which populate later splits and trims back to 12 and 7. An empty list saves an
                // empty string, which populate skips.
                var arrBrands = adapter!!.addedBrandsList.toString()
                arrBrands = arrBrands.replace("[", "").replace("]", "").trim()

                var arrCategory = adapter!!.addedCategoryList.toString()
                arrCategory = arrCategory.replace("[", "").replace("]", "").trim()

                AppPreferences.setFilterBrand(arrBrands)
                AppPreferences.setFilterCategory(arrCategory)
                // Prices come from the labels, not mMinPrice/mMaxPrice, so a restored range left
                // untouched is saved again unchanged.
                AppPreferences.setMaxPrice(tv_max!!.text.toString())
                AppPreferences.setMinPrice(tv_min!!.text.toString())

                (activity as MainActivity?)!!.refreshHome() // Apply button click
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        } else {
            showToast(getString(R.string.txt_please_choose_your_filter_option))
        }
    }

    /**
     * This method writes nothing to AppPreferences, so picks made here since the last Apply are
     * not stored by it.
     */
    override fun onCloseButtonClick() {
        (activity as MainActivity).refreshHome() // crossed button click

    }

    /**
     * bottom button click event listener
     */
    private fun buttonClickEvent() {
        btnClearAll!!.setOnClickListener { onClearAllButtonClick() }
        btnApply!!.setOnClickListener { onApplyButtonClick() }
        btnClose!!.setOnClickListener { onCloseButtonClick() }
    }

    /**
     * left panel click event listener
     */
    private fun leftPanelClickEvent() {
        // Each tab listener returns early when its tab is already selected. Otherwise it records
        // itself in currentPosition, gives its label a white background and its underline black,
        // clears the other two tabs, loads its list into the adapter and shows either the item
        // list or the range bar.
        llCategories!!.setOnClickListener {
            if (currentPosition === CATEGORY)
                return@setOnClickListener
            else
                currentPosition = CATEGORY!!
            tvCategories!!.setBackgroundColor(ContextCompat.getColor(mActivity!!, R.color.colorWhite))
            tvPrice!!.setBackgroundColor(Color.TRANSPARENT)
            tvBrands!!.setBackgroundColor(Color.TRANSPARENT)
            viewCategories!!.setBackgroundColor(ContextCompat.getColor(mActivity!!, R.color.colorBlack))
            viewPrice!!.setBackgroundColor(Color.TRANSPARENT)
            viewBrands!!.setBackgroundColor(Color.TRANSPARENT)

            onCategoriesClick()
            mRangeSeekbar!!.visibility = View.GONE
            lin_range!!.visibility = View.GONE
            rvRefineItems!!.visibility = View.VISIBLE

        }
        llPrice!!.setOnClickListener {
            if (currentPosition === PRICE)
                return@setOnClickListener
            else
                currentPosition = PRICE!!
            tvCategories!!.setBackgroundColor(Color.TRANSPARENT)
            tvPrice!!.setBackgroundColor(ContextCompat.getColor(mActivity!!, R.color.colorWhite))
            tvBrands!!.setBackgroundColor(Color.TRANSPARENT)
            viewCategories!!.setBackgroundColor(Color.TRANSPARENT)
            viewPrice!!.setBackgroundColor(ContextCompat.getColor(mActivity!!, R.color.colorBlack))
            viewBrands!!.setBackgroundColor(Color.TRANSPARENT)
            onPriceClick()
            mRangeSeekbar!!.visibility = View.VISIBLE
            // Price is the only tab that shows the range bar and hides the item list.
            lin_range!!.visibility = View.VISIBLE
            rvRefineItems!!.visibility = View.GONE
        }
        llBrands!!.setOnClickListener {
            if (currentPosition === BRANDS)
                return@setOnClickListener
            else
                currentPosition = BRANDS!!
            tvCategories!!.setBackgroundColor(Color.TRANSPARENT)
            tvPrice!!.setBackgroundColor(Color.TRANSPARENT)
            tvBrands!!.setBackgroundColor(ContextCompat.getColor(mActivity!!, R.color.colorWhite))
            viewCategories!!.setBackgroundColor(Color.TRANSPARENT)
            viewPrice!!.setBackgroundColor(Color.TRANSPARENT)
            viewBrands!!.setBackgroundColor(ContextCompat.getColor(mActivity!!, R.color.colorBlack))
            onBrandsClick()
            mRangeSeekbar!!.visibility = View.GONE
            lin_range!!.visibility = View.GONE
            rvRefineItems!!.visibility = View.VISIBLE
        }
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
        hideProgressDialog()
        // Responses of any other type are ignored after the dialog is hidden. A status other than
        // SUCCESS shows the server message, and null data leaves the screen unchanged.
        if (response is FilterResponseModel) {
            if (response.status == Constants.SUCCESS) {
                if (response.data != null) {
                    categoryList = AppUtil.filteredList(response.data!!.category as ArrayList<RefineModelItem>?)
                    brandsList = AppUtil.filteredList(response.data!!.portal as ArrayList<RefineModelItem>?)

                    // Both lists must be non-empty to show the filter panel and Apply. If either
                    // is empty, the no-filter message replaces them and only Clear All and Close
                    // remain, yet populate still runs.
                    if (categoryList.size > 0 && brandsList.size > 0) {
                        filterData!!.visibility = View.VISIBLE
                        tvNoFilter!!.visibility = View.GONE
                        btnApply!!.visibility = View.VISIBLE
                        lineBottomButtonDevider!!.visibility = View.VISIBLE
                        llCategories!!.visibility = if (categoryList.size > 0) View.VISIBLE else View.GONE
                        llBrands!!.visibility = if (brandsList.size > 0) View.VISIBLE else View.GONE
                        llPrice!!.visibility = View.VISIBLE

                    } else {
                        filterData!!.visibility = View.GONE
                        tvNoFilter!!.visibility = View.VISIBLE
                        btnApply!!.visibility = View.GONE
                        lineBottomButtonDevider!!.visibility = View.GONE

                    }
                    populate()
                }
            } else {
                showToast(response.message)
            }
        }
    }

    /**
     * Appends saved selections to the adapter's added lists without clearing them first. The empty
     * checks matter because splitting "" yields one empty item, which would otherwise be added as
     * a selection.
     */
    private fun populate() {
        val filterCategory = AppPreferences.getFilterCategory()
        if (filterCategory.isNotEmpty()) {
            val myArr = filterCategory.split(",".toRegex()).toTypedArray()
            if (myArr.isNotEmpty()) {
                for (s in myArr) {
                    // E.g. "12, 7" splits into "12" and " 7"; the trim drops leading and trailing
                    // characters up to space, leaving 12 and 7.
                    adapter!!.addedCategoryList.add(s.trim { it <= ' ' })
                }
            }
        }
        val filterBrand = AppPreferences.getFilterBrand()
        if (filterBrand.isNotEmpty()) {
            val myArr = filterBrand.split(",".toRegex()).toTypedArray()
            if (myArr != null) {
                if (myArr.isNotEmpty()) {
                    for (s in myArr) {
                        adapter!!.addedBrandsList.add(s.trim { it <= ' ' })
                    }
                }
            }
        }

        // performClick runs the tab's listener, so the first non-empty list in the order
        // categories, price, brands is shown and highlighted. If all three are empty, no tab is
        // selected.
        if (!categoryList.isEmpty()) {
            llCategories!!.performClick()
        } else if (!priceList.isEmpty()) {
            llPrice!!.performClick()
        } else if (!brandsList.isEmpty()) {
            llBrands!!.performClick()
        }

    }

    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        someThingWrong(message)
    }

    /**
     * Tab keys serve both as the adapter type and in the reference comparisons of the tab
     * listeners. They are nullable vars, hence the !! at each use.
     */
    companion object {
        var CATEGORY: String? = "CATEGORY"
        var PRICE: String? = "PRICE"

        var BRANDS: String? = "BRANDS"

    }
}
