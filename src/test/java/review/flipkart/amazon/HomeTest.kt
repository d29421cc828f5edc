/*
 * Drives the home product grid and the refine filter screen of MainActivity under Robolectric,
 * against the backend's stored products. startHome waits until the HomeFragment has a grid and no
 * progress dialog, and later steps read the grid's adapter list through products. Filter tests
 * open RefineFragment with the filter icon, tap rows found among the list's attached children,
 * apply, then wait for home to reload before checking which product ids came back. Choices travel
 * through AppPreferences, so tests check both the stored strings and the reloaded products.
 */
package review.flipkart.amazon

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.adapter.LatestModelListAdapter
import review.flipkart.amazon.fragment.HomeFragment
import review.flipkart.amazon.fragment.RefineFragment
import review.flipkart.amazon.util.AppPreferences
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTestBase() {

    private fun startHome(): MainActivity {
        val main = startMain()
        // Both conditions are needed: the fragment's view exists before its first request
        // finishes, and a showing progress dialog means that request is still running.
        waitUntil { home(main).rootView != null && !home(main).isLoadingPage() }
        return main
    }

    private fun home(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment

    private fun HomeFragment.isLoadingPage(): Boolean = rcv_product == null || progressShowing()

    private fun HomeFragment.progressShowing(): Boolean {
        // The dialog is a private field of BaseFragment, so it is read by reflection; a null
        // dialog counts as not showing.
        val field = review.flipkart.amazon.fragment.BaseFragment::class.java.getDeclaredField("mProgressDialog")
        field.isAccessible = true
        return (field.get(this) as android.app.ProgressDialog?)?.isShowing == true
    }

    /**
     * Adapter and list are forced non-null, so call this only after a wait has confirmed the page
     * loaded.
     */
    private fun products(main: MainActivity) = (home(main).rcv_product!!.adapter as LatestModelListAdapter).list!!

    @Test
    fun homeShowsLatestProductsInTwoColumnsAndPagesOnScroll() {
        val main = startHome()
        val grid = home(main).rcv_product!!
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        // The first page holds 10 products.
        assertEquals(10, products(main).size)
        assertEquals(main.getString(R.string.txt_home), main.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Position 9 is the last row of the first page, so scrolling there asks for the next page,
        // and the wait below needs that page to arrive in the end.
        scrollWhileAPageFails(grid, 9)
        waitUntil { products(main).size == 12 }
        // The second page carries only ids 11 and 12.
        assertEquals(listOf(11, 12), products(main).drop(10).map { it.id })
        grid.scrollToPosition(11)
        // Reaching the last row and idling 200 ms must not load anything more once all products
        // are shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(12, products(main).size)
    }

    @Test
    fun pullToRefreshLoadsTheFirstPageAgain() {
        val main = startHome()
        // With the first stored product gone, only a real reload puts id 2 first.
        backend.db.getAsJsonArray("products").remove(0)
        val swipe = home(main).rootView!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer)
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly instead of simulating a pull.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { products(main).isNotEmpty() }
        assertTrue(!swipe.isRefreshing)
        assertEquals(2, products(main)[0].id)
    }

    @Test
    fun homeShowsNoResultWhenNothingMatches() {
        // Set before start so the first home request already asks for a minimum price of 5000,
        // which no stored product meets.
        AppPreferences.setMinPrice("5000")
        val main = startHome()
        assertEquals(View.VISIBLE, home(main).tv_no_result!!.visibility)
        assertEquals(0, products(main).size)
    }

    private fun openFilter(main: MainActivity): RefineFragment {
        main.findViewById<ImageView>(R.id.imgFilter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val refine = main.supportFragmentManager.findFragmentById(R.id.container) as RefineFragment
        // The refine list is filled by a request; three rows means it loaded. The extra 100 ms
        // lets the rows be laid out so row can find them.
        waitUntil { refine.rvRefineItems!!.adapter!!.itemCount == 3 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return refine
    }

    private fun RefineFragment.row(name: String): View {
        val list = rvRefineItems!!
        // Only attached children are searched, so a name off screen makes first throw
        // NoSuchElementException.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tvName).text == name }
    }

    @Test
    fun filterByBrandAndCategoryReloadsHomeWithTheChoice() {
        val main = startHome()
        val refine = openFilter(main)
        assertEquals(main.getString(R.string.txt_filter), main.findViewById<TextView>(R.id.tvTitle).text.toString())
        refine.row("Electronics").performClick()
        // After picking a category, this switches the list to brands.
        refine.llBrands!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        refine.row("Cartiva").performClick()
        refine.row("Shopora").performClick()
        refine.btnApply!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Brands are stored joined by ", " in tap order, and the category is stored as "1".
        assertEquals("Cartiva, Shopora", AppPreferences.getFilterBrand())
        assertEquals("1", AppPreferences.getFilterCategory())
        waitUntil { !home(main).isLoadingPage() }
        assertEquals(listOf(4, 10), products(main).map { it.id })
    }

    @Test
    fun filterPriceBarIsSavedAndSentAndClearAllResetsIt() {
        val main = startHome()
        var refine = openFilter(main)
        refine.llPrice!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val bar = refine.mRangeSeekbar as RangeSeekBar<*>
        assertTrue(bar.width > 0)
        val y = bar.height / 2f
        val pad = bar.height / 2f
        // x for 500 on a 0 to 999.99 bar whose thumbs stop half the bar's height from each edge;
        // for 1000 px wide and 40 px high: 20 + 960 × 0.5000025 ≈ 500 px.
        val at500 = pad + (bar.width - 2 * pad) * (500 / 999.99f)
        val now = SystemClock.uptimeMillis()
        // Pressing at width minus pad lands on the max thumb, which sits at the right end while no
        // maximum is set.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.width - pad, y, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, at500, y, 0))
        // The label keeps the old maximum mid-drag and changes only when the finger lifts.
        assertEquals("999.99", refine.tv_max!!.text.toString())
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at500, y, 0))
        val max = refine.tv_max!!.text.toString().toDouble()
        // Pixel rounding puts the value near 500, so a tolerance of 1 is allowed.
        assertEquals(500.0, max, 1.0)
        refine.btnApply!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The untouched min thumb is still saved, as "0.0".
        assertEquals("0.0", AppPreferences.getMinPrice())
        waitUntil { !home(main).isLoadingPage() }
        assertEquals(listOf(3, 4, 5, 6, 8, 9, 10, 11), products(main).map { it.id })

        refine = openFilter(main)
        // Reopening the filter must restore the saved maximum on the new fragment's bar.
        assertEquals(max, (bar.let { refine.mRangeSeekbar as RangeSeekBar<*> }).selectedMaxValue!!.toDouble(), 0.01)
        refine.btnClearAll!!.performClick()
        assertEquals("999.99", refine.tv_max!!.text.toString())
        // Clear all resets both the label and the stored maximum before anything is applied.
        assertEquals("", AppPreferences.getMaxPrice())
        refine.btnClose!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        waitUntil { !home(main).isLoadingPage() }
        // Closing after clearing reloads the unfiltered first page of 10.
        assertEquals(10, products(main).size)
    }

    @Test
    fun applyWithoutAChoiceAsksForOne() {
        val main = startHome()
        val refine = openFilter(main)
        refine.btnApply!!.performClick()
        assertEquals(main.getString(R.string.txt_please_choose_your_filter_option), toast())
        // Apply with nothing picked shows a toast and leaves RefineFragment in place.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is RefineFragment)
    }
}
