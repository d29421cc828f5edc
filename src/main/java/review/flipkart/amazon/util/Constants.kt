/*
 * Holds app-wide constant keys, status codes and a folder name, plus five helpers that each build
 * a "Label: value" Spannable. Every helper sets two spans: a grey span over the whole string, then
 * a bold black span over just the label, which is added second so its styling lands on top. The
 * spans are ClickableSpans whose onClick does nothing, so they serve only as text styling.
 */
package review.flipkart.amazon.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import review.flipkart.amazon.R

object Constants {

    const val APP_URL = "https://app-backend.example/api/"

    const val TOKEN_EXPIRE = -1
    const val ADMIN_SUSPEND_ACCOUNT =2

    /**
     * Step identifiers are Strings, not Ints, and do not run in sequence: the third step is "4".
     */
    const val KEY_STEP1 = "1"
    const val KEY_STEP2 = "2"
    const val KEY_STEP3 = "4"

    const val KEY_CATEGORY = "category"
    const val KEY_STEP = "KEY_STEP"
    const val KEY_MODEL = "KEY_MODEL"
    const val KEY_EDIT_STEP = "KEY_EDIT_STEP"
    const val KEY_BRANDS = "brands"
    const val KEY_PRICE = "price"
    /**
     * SUCCESS is a String while FAIL is an Int, so each can only match a value of its own type.
     */
    const val SUCCESS = "1"
    const val FAIL = 0
    const val FROM_MAIN = "FROM_MAIN"
    const val FROM_LOGIN = "FROM_LOGIN"
    const val FROM_SCREEN = "FROM_SCREEN"

    const val FOLDERNAME = "ReviewApp"


    /**
     * Prefixes the message with "Price: " and styles it. For message "499", the text is "Price:
     * 499" (length 10). The grey span covers 0..10 and the bold label covers 0..7. With an empty
     * message, both spans cover 0..7.
     */
    fun setPriceValue(message: String, context: Context): Spannable {

        val text = "Price: $message"

        val styled = SpannableString(text)
        // text.indexOf(text) is always 0, so this span runs from the start to the end of the whole
        // string, greying the label and the value alike.
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorGrey7)
                ds.isUnderlineText = false
            }

            // The click handler is deliberately empty. The span is used only for its
            // updateDrawState styling.
            override fun onClick(p0: View) {}
        }, text.indexOf(text), text.indexOf(text) + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The end index uses a hard-coded 7, which is the length of "Price: " including the
        // trailing space. If the label wording changes, this count must change with it, or the
        // bold part will cut into or stop short of the label.
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorBlack)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            override fun onClick(p0: View) {}
        }, text.indexOf("Price: "), text.indexOf("Price: ") + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return styled
    }

    /**
     * Same two-span pattern as setPriceValue, with the label "Commission: ". Its 12 characters
     * give a bold range of 0..12.
     */
    fun setCommisionValue(message: String, context: Context): Spannable {

        val text = "Commission: $message"

        val styled = SpannableString(text)
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorGrey7)
                ds.isUnderlineText = false
            }

            override fun onClick(p0: View) {}
        }, text.indexOf(text), text.indexOf(text) + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorBlack)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            override fun onClick(p0: View) {}
        }, text.indexOf("Commission: "), text.indexOf("Commission: ") + 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return styled
    }

    /**
     * Same pattern with the label "Reviewer Name: ". Its 15 characters give a bold range of 0..15.
     * For message "Ann", the whole text is 18 characters and is greyed over 0..18.
     */
    fun setReviewerName(message: String, context: Context): Spannable {

        val text = "Reviewer Name: $message"

        val styled = SpannableString(text)
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorGrey7)
                ds.isUnderlineText = false
            }

            override fun onClick(p0: View) {}
        }, text.indexOf(text), text.indexOf(text) + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorBlack)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            override fun onClick(p0: View) {}
        }, text.indexOf("Reviewer Name: "), text.indexOf("Reviewer Name: ") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return styled
    }


    /**
     * Same pattern with the label "Order Number: ". Its 14 characters give a bold range of 0..14.
     */
    fun setOrderNumber(message: String, context: Context): Spannable {


        val text = "Order Number: $message"

        val styled = SpannableString(text)
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorGrey7)
                ds.isUnderlineText = false
            }

            override fun onClick(p0: View) {}
        }, text.indexOf(text), text.indexOf(text) + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorBlack)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            override fun onClick(p0: View) {}
        }, text.indexOf("Order Number: "), text.indexOf("Order Number: ") + 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return styled
    }

    /**
     * Despite the method name, the label written is "Buyer Price: ". Its 13 characters give a bold
     * range of 0..13.
     */
    fun setTotalPrice(message: String, context: Context): Spannable {

        val text = "Buyer Price: $message"

        val styled = SpannableString(text)
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorGrey7)
                ds.isUnderlineText = false
            }

            override fun onClick(p0: View) {}
        }, text.indexOf(text), text.indexOf(text) + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The label span is added after the full-width grey span, so its black colour and bold
        // typeface override the grey for the label characters only.
        styled.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorBlack)
                ds.isUnderlineText = false
                ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }

            override fun onClick(p0: View) {}
        }, text.indexOf("Buyer Price: "), text.indexOf("Buyer Price: ") + 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return styled
    }
}
