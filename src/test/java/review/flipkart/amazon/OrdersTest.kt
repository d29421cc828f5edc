/*
 * Walks an order through its review steps against orders stored in the backend's db: creation from
 * product details, step 1 upload, step 2 review links, and history. addOrder seeds an order whose
 * fields match its step, openStep opens a drawer list and waits for its first load, tapRow and
 * nextActivityForResult build the screen a tap asked for, and returnResult hands that screen's
 * result back so the caller can refresh. Tests check the stored order after each submit, then the
 * list ids after the result is delivered. takePhoto with taken = false leaves a photo missing,
 * which the validation tests rely on.
 */
package review.flipkart.amazon

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import review.flipkart.amazon.activity.DetailsActivity
import review.flipkart.amazon.activity.HistoryDetailsActivity
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.activity.Step1Activity
import review.flipkart.amazon.activity.Step2Activity
import review.flipkart.amazon.fragment.HomeFragment
import review.flipkart.amazon.fragment.StepListFragment
import review.flipkart.amazon.util.Constants
import java.io.File

@RunWith(RobolectricTestRunner::class)
class OrdersTest : AppTestBase() {

    /**
     * Fields match how far the order has got: past step 1 it has the step 1 details, past step 2
     * the review and feedback links. addOrder(3, 2) gives price 300.0, commision "30", reviewer
     * "Ravi 3", order number "OD-3", amount "300" and no links.
     */
    private fun addOrder(id: Int, step: Int, productId: Int = id) {
        val order = JsonObject()
        order.addProperty("order_id", id)
        order.addProperty("user_id", 1)
        order.addProperty("product_id", productId)
        order.addProperty("step", step)
        order.addProperty("price", 100.0 * id)
        // Commission and amount are stored as strings, price as a number.
        order.addProperty("commision", "" + 10 * id)
        if (step > 1) {
            order.addProperty("reviewer_name", "Ravi $id")
            order.addProperty("order_number", "OD-$id")
            order.addProperty("amount", "" + 100 * id)
            order.addProperty("img", "")
        }
        if (step > 2) {
            order.addProperty("r_link", "https://reviews.example/$id")
            order.addProperty("s_r_link", "https://feedback.example/$id")
        }
        backend.db.getAsJsonArray("orders").add(order)
    }

    /**
     * Returns null once the order is gone, which the delete tests rely on.
     */
    private fun order(id: Int) = backend.db.getAsJsonArray("orders").map { it.asJsonObject }.firstOrNull { it.get("order_id").asInt == id }

    @Before
    fun allowPhotos() = grantPhotoPermissions()

    private fun openStep(main: MainActivity, drawerPosition: Int): StepListFragment {
        menu(main, drawerPosition)
        val fragment = main.supportFragmentManager.findFragmentById(R.id.container) as StepListFragment
        // Either a non-empty list or the no-result label means the first request finished.
        waitUntil { fragment.allOrder!!.isNotEmpty() || fragment.tv_no_result!!.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    private fun StepListFragment.row(position: Int): View {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the row is
        // scrolled into view first.
        rcv_product!!.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return rcv_product!!.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun ids(fragment: StepListFragment) = fragment.allOrder!!.map { it.order_id }

    /** Taps the row, starts the screen it opens and returns it. */
    private fun <T : Activity> tapRow(main: MainActivity, fragment: StepListFragment, position: Int): T {
        fragment.row(position).findViewById<View>(R.id.cardView).performClick()
        return nextActivityForResult(main)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> nextActivityForResult(from: Activity): T {
        val started = shadowOf(from).nextStartedActivityForResult
        // Clearing the queue keeps a later call from picking up this intent again.
        shadowOf(from).clearNextStartedActivities()
        val type = Class.forName(started.intent.component!!.className) as Class<T>
        // The screen is built from the very intent the app sent, so it reads the extras its caller
        // put in.
        return Robolectric.buildActivity(type, started.intent).setup().get()
    }

    private fun returnResult(to: Activity, from: Activity) {
        // Passes the finished screen's intent, result code and data into the caller's
        // onActivityResult.
        shadowOf(to).receiveResult(from.intent, shadowOf(from).resultCode, shadowOf(from).resultIntent)
    }

    @Test
    fun detailsCreatesAnOrderAndOpensTheStore() {
        val main = startMain()
        val home = main.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        // The home list needs its first page of 10 before a row can be tapped.
        waitUntil { home.allProductList!!.size == 10 }
        shadowOf(Looper.getMainLooper()).idle()
        // Position 1 is product 2, which the created order points to.
        home.rcv_product!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val details: DetailsActivity = nextActivity(main)
        assertEquals("Price: 549", details.findViewById<TextView>(R.id.tv_price).text.toString())
        assertEquals("Commission: 60", details.findViewById<TextView>(R.id.tv_commision).text.toString())
        details.findViewById<View>(R.id.tv_create_order).performClick()
        waitUntil { toast() != null }
        assertEquals("Order created successfully", toast())
        // The orders array started empty, so the new order gets id 1.
        val created = order(1)!!
        assertEquals(2, created.get("product_id").asInt)
        assertEquals("Cartiva", created.get("portal").asString)
        assertEquals(1, created.get("step").asInt)
        details.findViewById<View>(R.id.tv_redirect_to_store).performClick()
        val store = shadowOf(details).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/products/2", store.dataString)
    }

    @Test
    fun stepOneListsOrdersAndDeletesOneAfterYes() {
        addOrder(1, 1); addOrder(2, 1); addOrder(3, 2); addOrder(4, 1)
        val main = startMain()
        val list = openStep(main, 1)
        assertEquals(main.getString(R.string.txt_drawer_step1), main.findViewById<TextView>(R.id.tvTitle).text.toString())
        // Order 3 is at step 2, so the step 1 list leaves it out.
        assertEquals(listOf(1, 2, 4), ids(list))
        assertEquals("Uploding pending", list.row(0).findViewById<TextView>(R.id.tv_status).text.toString())
        list.row(1).findViewById<ImageView>(R.id.iv_delete).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // The negative button keeps the order.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(order(2) != null)
        // Row 1 still shows order 2, which is now deleted for real.
        list.row(1).findViewById<ImageView>(R.id.iv_delete).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { toast() != null }
        assertEquals("Order deleted successfully", toast())
        assertEquals(null, order(2))
        // The list drops the deleted order without reloading.
        assertEquals(listOf(1, 4), ids(list))
        // The row below moved up without being bound again.
        list.row(1).findViewById<ImageView>(R.id.iv_delete).performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Order 4, not order 2 again, must vanish, so the click has to use the row's current
        // position.
        waitUntil { order(4) == null && ids(list) == listOf(1) }
    }

    @Test
    fun stepListPageThatFailedIsAskedForAgain() {
        for (id in 1..12) addOrder(id, 1)
        val main = startMain()
        val list = openStep(main, 1)
        // A page holds 10 orders.
        assertEquals(10, ids(list).size)
        // Position 9 ends the first page, so scrolling there asks for the next; orders 11 and 12
        // must still arrive.
        scrollWhileAPageFails(list.rcv_product!!, 9)
        waitUntil { ids(list).size == 12 }
    }

    @Test
    fun stepOneSubmitMovesTheOrderToStepTwoAndRefreshesTheList() {
        addOrder(1, 1); addOrder(2, 1)
        val main = startMain()
        val list = openStep(main, 1)
        val step1: Step1Activity = tapRow(main, list, 0)
        step1.findViewById<EditText>(R.id.profile_eReviewerName).setText("Kiran Das")
        step1.findViewById<EditText>(R.id.profile_eOrderNumber).setText("OD-7781")
        step1.findViewById<EditText>(R.id.profile_eTotalPrice).setText("1299")
        takePhoto(step1, step1.findViewById(R.id.profile_image))
        // The photo shows asynchronously, so wait before submitting.
        waitUntil { step1.findViewById<ImageView>(R.id.ivProfile).drawable != null }
        step1.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { step1.isFinishing }
        val saved = order(1)!!
        assertEquals(2, saved.get("step").asInt)
        assertEquals("Kiran Das", saved.get("reviewer_name").asString)
        assertEquals("OD-7781", saved.get("order_number").asString)
        // The stored image points at an uploaded file.
        assertTrue(saved.get("img").asString.contains("/files/"))
        // The delivered result reloads the step 1 list, which now leaves out order 1.
        returnResult(main, step1)
        waitUntil { ids(list) == listOf(2) }
    }

    @Test
    fun stepOneRefusesMissingFieldsAndPhoto() {
        addOrder(1, 1)
        val main = startMain()
        val step1: Step1Activity = tapRow(main, openStep(main, 1), 0)
        val name = step1.findViewById<EditText>(R.id.profile_eReviewerName)
        // Validation stops at the first gap: reviewer name, then total price, then the photo, each
        // tried in turn below.
        step1.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals(step1.getString(R.string.validation_enter_reviewer_name), name.error)
        name.setText("Kiran Das")
        step1.findViewById<EditText>(R.id.profile_eOrderNumber).setText("OD-7781")
        step1.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals(step1.getString(R.string.validation_enter_total_price), step1.findViewById<EditText>(R.id.profile_eTotalPrice).error)
        step1.findViewById<EditText>(R.id.profile_eTotalPrice).setText("1299")
        takePhoto(step1, step1.findViewById(R.id.profile_image), taken = false)
        step1.findViewById<View>(R.id.tv_submit).performClick()
        assertEquals(step1.getString(R.string.validation_upload_photo), toast())
        // Failed validation sends nothing, so the order stays at step 1.
        assertEquals(1, order(1)!!.get("step").asInt)
    }

    @Test
    fun stepTwoListsOrdersAndSubmitsTheReview() {
        addOrder(1, 1); addOrder(2, 2); addOrder(3, 2)
        val main = startMain()
        val list = openStep(main, 2)
        assertEquals(listOf(2, 3), ids(list))
        // Step 2 rows hide the delete icon.
        assertEquals(View.GONE, list.row(0).findViewById<ImageView>(R.id.iv_delete).visibility)
        assertEquals("Review pending", list.row(0).findViewById<TextView>(R.id.tv_status).text.toString())
        // Position 1 is order 3, whose step 1 reviewer name is shown.
        val step2: Step2Activity = tapRow(main, list, 1)
        assertEquals("Ravi 3", step2.findViewById<TextView>(R.id.eReviewerName).text.toString())
        step2.findViewById<View>(R.id.tv_submit).performClick()
        // The review link is checked first.
        assertEquals(step2.getString(R.string.validation_enter_review_link), step2.findViewById<EditText>(R.id.profile_eReview_link).error)
        step2.findViewById<EditText>(R.id.profile_eReview_link).setText("https://reviews.example/kiran")
        step2.findViewById<EditText>(R.id.profile_eFeedback_link).setText("https://feedback.example/kiran")
        takePhoto(step2, step2.findViewById(R.id.frame_review))
        takePhoto(step2, step2.findViewById(R.id.frame_feedback), taken = false)
        step2.findViewById<View>(R.id.tv_submit).performClick()
        // With only the review screenshot taken, submit stops at the feedback photo.
        assertEquals(step2.getString(R.string.validation_upload_feedback_photo), toast())
        takePhoto(step2, step2.findViewById(R.id.frame_feedback))
        step2.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { step2.isFinishing }
        val saved = order(3)!!
        assertEquals(3, saved.get("step").asInt)
        assertEquals("https://feedback.example/kiran", saved.get("s_r_link").asString)
        // Both screenshots are uploaded and stored as file URLs.
        assertTrue(saved.get("r_img").asString.contains("/files/") && saved.get("s_r_img").asString.contains("/files/"))
        returnResult(main, step2)
        waitUntil { ids(list) == listOf(2) }
    }

    @Test
    fun stepTwoReopensStepOneToEditIt() {
        addOrder(2, 2)
        writePhoto(backend.files.resolve("img.jpg").toFile())
        // The backend url is turned into a files URL for the photo just written, so Step 1
        // downloads it.
        order(2)!!.addProperty("img", backend.url().replace("api/", "files/img.jpg"))
        // The loaded photo's copy can't be written there.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".Folder Name/Image.jpg").mkdirs()
        val main = startMain()
        val step2: Step2Activity = tapRow(main, openStep(main, 2), 0)
        step2.findViewById<View>(R.id.ivEditStep1).performClick()
        val step1: Step1Activity = nextActivityForResult(step2)
        assertEquals("Ravi 2", step1.findViewById<EditText>(R.id.profile_eReviewerName).text.toString())
        // The edit flag's value is its own key.
        assertEquals(Constants.KEY_EDIT_STEP, step1.intent.getStringExtra(Constants.KEY_EDIT_STEP))
        waitUntil { step1.findViewById<ImageView>(R.id.ivProfile).drawable != null }
        step1.findViewById<View>(R.id.tv_submit).performClick()
        // The downloaded photo is shown but not accepted, so a new one must be taken before submit
        // goes through.
        assertEquals(step1.getString(R.string.validation_upload_photo), toast())
        step1.findViewById<EditText>(R.id.profile_eReviewerName).setText("Kiran Das")
        takePhoto(step1, step1.findViewById(R.id.profile_image))
        step1.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { step1.isFinishing }
        // The result must update Step2's copy of the order, as the reopened Step 1 below shows the
        // new name.
        returnResult(step2, step1)
        step2.findViewById<View>(R.id.ivEditStep1).performClick()
        val again: Step1Activity = nextActivityForResult(step2)
        assertEquals("Kiran Das", again.findViewById<EditText>(R.id.profile_eReviewerName).text.toString())
    }

    @Test
    fun refusedRequestShowsTheServerMessage() {
        addOrder(2, 2)
        val main = startMain()
        val step2: Step2Activity = tapRow(main, openStep(main, 2), 0)
        step2.findViewById<EditText>(R.id.profile_eReview_link).setText("https://reviews.example/kiran")
        step2.findViewById<EditText>(R.id.profile_eFeedback_link).setText("https://feedback.example/kiran")
        takePhoto(step2, step2.findViewById(R.id.frame_review))
        takePhoto(step2, step2.findViewById(R.id.frame_feedback))
        // Removes the only stored order, so the backend refuses the submit.
        backend.db.getAsJsonArray("orders").remove(0)
        step2.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { toast() != null }
        assertEquals("Order not found", toast())
        // A refused request shows the server's message and keeps the screen open.
        assertTrue(!step2.isFinishing)
    }

    @Test
    fun historyShowsStatusesAndDetailsAndEditingStepOneRefreshes() {
        addOrder(1, 2); addOrder(3, 3); addOrder(4, 4); addOrder(5, 5)
        val main = startMain()
        val list = openStep(main, 3)
        // History lists orders from step 3 on.
        assertEquals(listOf(3, 4, 5), ids(list))
        // By step: 3 is pending approval, 4 completed, 5 wrong product info.
        assertEquals(listOf("Pending approval", "Completed", "Wrong product info."),
            (0..2).map { list.row(it).findViewById<TextView>(R.id.tv_status).text.toString() })

        val done: HistoryDetailsActivity = tapRow(main, list, 1)
        // A completed order can't be edited, so both edit icons are hidden.
        assertEquals(View.GONE, done.findViewById<View>(R.id.ivEditStep1).visibility)
        assertEquals(View.GONE, done.findViewById<View>(R.id.ivEditStep2).visibility)

        val details: HistoryDetailsActivity = tapRow(main, list, 0)
        assertEquals("https://feedback.example/3", details.findViewById<TextView>(R.id.profile_eFeedback_link).text.toString())
        val panel = details.findViewById<View>(R.id.lin_data2)
        // Each tap toggles the step 2 panel.
        details.findViewById<View>(R.id.rel_step2).performClick()
        assertEquals(View.VISIBLE, panel.visibility)
        details.findViewById<View>(R.id.rel_step2).performClick()
        assertEquals(View.GONE, panel.visibility)

        details.findViewById<View>(R.id.ivEditStep1).performClick()
        val step1: Step1Activity = nextActivityForResult(details)
        step1.findViewById<EditText>(R.id.profile_eReviewerName).setText("Ravi Kumar")
        takePhoto(step1, step1.findViewById(R.id.profile_image))
        step1.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { step1.isFinishing }
        // Editing step 1 from history keeps the order at step 3.
        assertEquals(3, order(3)!!.get("step").asInt)
        assertEquals("Ravi Kumar", order(3)!!.get("reviewer_name").asString)
        returnResult(details, step1)
        // The delivered result updates the reviewer name already on screen.
        assertEquals("Ravi Kumar", details.findViewById<TextView>(R.id.eReviewerName).text.toString())
        details.findViewById<View>(R.id.ivEditStep1).performClick()
        val again: Step1Activity = nextActivityForResult(details)
        assertEquals("Ravi Kumar", again.findViewById<EditText>(R.id.profile_eReviewerName).text.toString())
        details.onBackPressed()
        // Back reports RESULT_OK, which makes the history list reload.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        // Index 3 of orders 1, 3, 4, 5 is order 5, which the reload must then leave out.
        backend.db.getAsJsonArray("orders").remove(3)
        returnResult(main, details)
        waitUntil { ids(list) == listOf(3, 4) }
    }

    @Test
    fun historyEditsStepTwoWithItsDownloadedScreenshots() {
        addOrder(3, 3)
        for (field in listOf("r_img", "s_r_img")) {
            writePhoto(backend.files.resolve("$field.jpg").toFile())
            order(3)!!.addProperty(field, backend.url().replace("api/", "files/$field.jpg"))
        }
        val main = startMain()
        val details: HistoryDetailsActivity = tapRow(main, openStep(main, 3), 0)
        details.findViewById<View>(R.id.ivEditStep2).performClick()
        val step2: Step2Activity = nextActivityForResult(details)
        // Both stored screenshots are downloaded before submit.
        waitUntil { listOf(R.id.iv_reviewSS, R.id.iv_feedbackSS).all { step2.findViewById<ImageView>(it).drawable != null } }
        step2.findViewById<EditText>(R.id.profile_eReview_link).setText("https://reviews.example/kiran")
        step2.findViewById<View>(R.id.tv_submit).performClick()
        waitUntil { step2.isFinishing }
        val saved = order(3)!!
        assertEquals("https://reviews.example/kiran", saved.get("r_link").asString)
        // Editing step 2 from history keeps the order at step 3.
        assertEquals(3, saved.get("step").asInt)
        for (field in listOf("r_img", "s_r_img")) {
            // Each screenshot is uploaded again, so its stored URL no longer ends with the seeded
            // file name.
            assertTrue(saved.get(field).asString.contains("/files/") && !saved.get(field).asString.endsWith("$field.jpg"))
        }
        returnResult(details, step2)
        details.onBackPressed()
        // Back after editing still reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
    }
}
