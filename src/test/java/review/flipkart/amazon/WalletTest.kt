/*
 * Robolectric tests for the wallet fragment (menu entry 4) and the payment history screen (menu
 * entry 5), run against the backend replacement's payments table. The assertions expect user 1 to
 * start with balance 250 and two payments. Lists load over HTTP, so each check first waits until
 * the adapter holds the expected rows. The backend returns a user's payments newest first, in
 * pages of 10.
 */
package review.flipkart.amazon

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import review.flipkart.amazon.activity.MainActivity
import review.flipkart.amazon.activity.PaymentHistoryActivity
import review.flipkart.amazon.adapter.HistoryListAdapter
import review.flipkart.amazon.fragment.WalletFragment
import review.flipkart.amazon.util.AppPreferences

@RunWith(RobolectricTestRunner::class)
class WalletTest : AppTestBase() {

    /**
     * The !! throws if the adapter has not been given a list yet.
     */
    private fun payments(list: RecyclerView) = (list.adapter as HistoryListAdapter).list!!

    private fun openWallet(main: MainActivity, rows: Int = 2): WalletFragment {
        menu(main, 4)
        val wallet = main.supportFragmentManager.findFragmentById(R.id.container) as WalletFragment
        // Two rows by default match the seeded payments; a larger table shows a full page of 10.
        waitUntil { payments(wallet.rcv_product!!).size == rows }
        return wallet
    }

    /**
     * This adds 11 payments to user 1, with amounts 30 to 130, making 13 in all. Reversed by the
     * backend, the order is 130 down to 30, then the seeded 100 and 150, so row 0 is 130 and row
     * 12 is 150.
     */
    private fun addPayments() {
        for (i in 3..13) {
            val payment = JsonObject()
            payment.addProperty("id", i)
            payment.addProperty("user_id", 1)
            payment.addProperty("amount", "" + i * 10)
            payment.addProperty("status", "Credited")
            // Dates cycle through i % 9 + 1 (i = 9 gives day 1). Payment 13 has no milliseconds,
            // and the test expects its row to show that string unchanged.
            payment.addProperty("created_at", if (i == 13) "2026-12-05T09:00:00Z" else "2026-12-0${i % 9 + 1}T09:00:00.000Z")
            backend.db.getAsJsonArray("payments").add(payment)
        }
    }

    @Test
    fun walletShowsBalanceAndHistoryAndWithdraws() {
        val main = startMain()
        val wallet = openWallet(main)
        assertEquals(main.getString(R.string.txt_wallet), main.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("250", wallet.tv_user_balance!!.text.toString())
        assertEquals(listOf("100", "150"), payments(wallet.rcv_product!!).map { it.amount })
        wallet.tv_amount!!.setText("120.5")
        wallet.tv_submit!!.performClick()
        waitUntil { payments(wallet.rcv_product!!).size == 3 }
        // 250 − 120.5 = 129.5, and the backend's money() strips the trailing zero from 129.50.
        assertEquals("129.5", backend.user(1).get("balance").asString)
        assertEquals("129.5", wallet.tv_user_balance!!.text.toString())
        // The new Withdrawn payment is the last one added, so reversal puts it first.
        assertEquals("Withdrawn", payments(wallet.rcv_product!!)[0].status)
        assertEquals("", wallet.tv_amount!!.text.toString())
    }

    @Test
    fun withdrawRefusesAnEmptyAmountAndOneAboveTheBalance() {
        val main = startMain()
        val wallet = openWallet(main)
        val amount = wallet.tv_amount as EditText
        wallet.tv_submit!!.performClick()
        assertEquals(main.getString(R.string.validation_enter_amount), amount.error)
        // A lone dot is refused on the device, with the same message as an empty field.
        amount.setText(".")
        wallet.tv_submit!!.performClick()
        assertEquals(main.getString(R.string.validation_enter_amount), amount.error)
        amount.setText("250.01")
        wallet.tv_submit!!.performClick()
        assertEquals(main.getString(R.string.validation_withdraw_amount), amount.error)
        // Idling after the refusals proves that no request reached the backend: the balance and
        // the two payments are unchanged.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("250", backend.user(1).get("balance").asString)
        assertEquals(2, backend.db.getAsJsonArray("payments").size())
    }

    @Test
    fun walletWithNoBalanceHidesWithdrawalAndShowsNoResult() {
        backend.user(1).addProperty("balance", "0")
        backend.db.getAsJsonArray("payments").remove(1)
        // Index 1 is removed before index 0 so that the first removal does not shift the second.
        backend.db.getAsJsonArray("payments").remove(0)
        val main = startMain()
        AppPreferences.setUserBalance("0")
        menu(main, 4)
        val wallet = main.supportFragmentManager.findFragmentById(R.id.container) as WalletFragment
        waitUntil { wallet.tv_no_result!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, wallet.tv_submit!!.visibility)
    }

    @Test
    fun walletHistoryPageThatFailedIsAskedForAgain() {
        addPayments()
        val wallet = openWallet(startMain(), 10)
        val list = wallet.rcv_product!!
        scrollWhileAPageFails(list, 9)
        // This passes only once page 2, with its three rows, has been loaded.
        waitUntil { payments(list).size == 13 }
    }

    @Test
    fun paymentHistoryListsPaymentsPageByPage() {
        addPayments()
        val main = startMain()
        menu(main, 5)
        val history: PaymentHistoryActivity = nextActivity(main)
        val list = history.rcv_product!!
        waitUntil { payments(list).size == 10 }
        assertEquals(main.getString(R.string.txt_history), history.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("130", payments(list)[0].amount)
        assertEquals("2026-12-05T09:00:00Z", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_history_date).text.toString())
        // Scroll events that follow while the next page is on its way ask for nothing more.
        list.scrollBy(0, 10000); nudge(list)
        waitUntil { payments(list).size >= 13 }
        // After the sleep, exactly 13 rows shows that the later scroll events did not load page 2
        // again; a duplicate would make 16.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(13, payments(list).size)
        assertEquals("150", payments(list)[12].amount)
        // Row 12 is off screen until scrolled to, and findViewHolderForAdapterPosition returns
        // null for unbound rows.
        list.scrollToPosition(12)
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(12)!!.itemView
        assertEquals("150", row.findViewById<TextView>(R.id.tv_history_amount).text.toString())
        assertEquals("02/11/2026", row.findViewById<TextView>(R.id.tv_history_date).text.toString())
    }
}
