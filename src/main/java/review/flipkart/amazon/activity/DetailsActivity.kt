/*
 * Shows one product passed in the launching intent: its image, portal logo, price, commission and
 * description. One button opens the product link outside the app, and another sends a create-order
 * request through CallWebServices with this activity as the listener. The progress dialog shown
 * before that request is hidden in whichever callback runs. On success the server's message is
 * shown, and on failure a generic error. The class also implements Parcelable through the CREATOR
 * companion.
 */
package review.flipkart.amazon.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import review.flipkart.amazon.R
import review.flipkart.amazon.api.CallWebServices
import review.flipkart.amazon.model.CreateOrderResponse
import review.flipkart.amazon.model.LatestProductModel
import review.flipkart.amazon.util.AppUtil
import review.flipkart.amazon.util.Constants

/**
 * Views are held as nullable fields and assigned in onCreate, so every later use dereferences them
 * with !!.
 */
class DetailsActivity() : BaseActivity(), View.OnClickListener, Parcelable, CallWebServices.WsListener {
    var model: LatestProductModel? = null
    var iv_product: ImageView? = null
    var iv_portal: ImageView? = null
    var tv_price: TextView? = null
    var tv_commision: TextView? = null
    var tv_instruction: TextView? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Reads nothing from the parcel, so the instance this builds is the same as one from the
     * no-arg constructor.
     */
    constructor(parcel: Parcel) : this()

    /**
     * initiate dependencies and assign listener here
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_discription)
        iv_product = findViewById<View>(R.id.iv_product) as ImageView
        iv_portal = findViewById<View>(R.id.iv_portal) as ImageView
        tv_price = findViewById<View>(R.id.tv_price) as TextView
        tv_commision = findViewById<View>(R.id.tv_commision) as TextView
        tv_instruction = findViewById<View>(R.id.tv_instruction) as TextView

        // The caller must put a LatestProductModel under Constants.KEY_MODEL; if the extra is
        // absent the cast to a non-null type throws and the screen fails to open.
        model = intent.getSerializableExtra(Constants.KEY_MODEL) as LatestProductModel
        // The price is converted with toInt before formatting, so the text shows a whole number.
        tv_price!!.setText(Constants.setPriceValue(model!!.price.toInt().toString(),this))
        tv_commision!!.setText(Constants.setCommisionValue(model!!.commision.toString(),this))
        tv_instruction!!.setText(model!!.description)

        // The grey placeholder shows while the image loads and stays if loading fails; the portal
        // logo below has neither.
        Glide.with(this).load(model!!.product_image).placeholder(R.color.colorGrey3).error(R.color.colorGrey3).into(iv_product!!)
        Glide.with(this).load(model!!.portalImage).into(iv_portal!!)

        (findViewById<View>(R.id.tvTitle) as TextView).text = getString(R.string.txt_description)
        (findViewById<View>(R.id.tv_create_order) as TextView).setOnClickListener(this)
        (findViewById<View>(R.id.tv_redirect_to_store) as TextView).setOnClickListener(this)

        backProfileAction(object : BaseActivity.OnBackClick {
            override fun onBackClick() {
                onBackPressed()
            }
        })
        backProfileNextAction(object : BaseActivity.OnBackClick {
            override fun onBackClick() {

            }
        })
    }

    /**
     * setup click action
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_redirect_to_store -> {
                val url = model!!.pLink
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
            R.id.tv_create_order -> {
                // The dialog is only shown when a request is actually sent, so each
                // showProgressDialog is matched by one hide in the callbacks below.
                if(AppUtil.isNetworkAvailable()){
                    showProgressDialog(this)
                    // The id is turned into a string by concatenation with an empty literal.
                    CallWebServices.createOrder(""+model!!.id,model!!.portal,this)
                }else{
                    noConnection()
                }
            }
        }
    }

    override fun onResponseSuccess(call: Any, response: Any) {
        hideProgressDialog()
        // Only CreateOrderResponse is handled; any other response type just closes the dialog.
        when (response) {
           is CreateOrderResponse ->{
                if(response.status == Constants.SUCCESS){
                    showToast(response.message)
                }else showToast(response.message)
            }
        }
    }

    override fun notifyResponseFailed(errorCode: Int, message: String) {
        hideProgressDialog()
        // Every error code falls to the else branch, so all failures show the same message.
        when(errorCode){
            else->{
                someThingWrong()
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<DetailsActivity> {
        override fun createFromParcel(parcel: Parcel): DetailsActivity {
            return DetailsActivity(parcel)
        }

        override fun newArray(size: Int): Array<DetailsActivity?> {
            return arrayOfNulls(size)
        }
    }
}
