/*
 * Fills each raw_latest_product cell from a LatestProductModel. Price and commision go through
 * Constants' formatters with the activity, and Glide loads the product and portal images into the
 * cell. A tap on the cell's card sends that view and its model to itemClickListener. Glide
 * requests are tied to the activity passed in rather than to the cell's context.
 */
package review.flipkart.amazon.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import review.flipkart.amazon.R
import review.flipkart.amazon.model.LatestProductModel
import review.flipkart.amazon.util.Constants

/**
 * One grid cell per product. setData must be called before the RecyclerView asks for items.
 */
class LatestModelListAdapter(private val activity: Activity, var itemClickListener: ItemClickListener?) :
    RecyclerView.Adapter<LatestModelListAdapter.Holder>() {
    /**
     * Null until setData; both getItemCount and onBindViewHolder assert it is non-null.
     */
    var list: ArrayList<LatestProductModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_latest_product, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list!![position]
        // toInt drops the fraction before formatting, so a price of 499.99 is passed on as "499".
        // A null price throws here.
        holder.tv_price.text = Constants.setPriceValue(model.price!!.toInt().toString(), activity)
        // commision is already a String; a null one is passed on as the text "null".
        holder.tv_commision.text = Constants.setCommisionValue(model.commision.toString(), activity)
        // The same grey shows while the product image loads and if it fails, so a failed load
        // looks like an empty cell.
        Glide.with(activity).load(model.product_image).placeholder(R.color.colorGrey3).error(R.color.colorGrey3)
            .into(holder.iv_product)
        Glide.with(activity).load(model.portalImage).into(holder.iv_portal)
        // The listener sits on the card rather than on itemView, so only taps that reach the card
        // are reported.
        holder.cardView.setOnClickListener {
            itemClickListener!!.onAdapterClick(it, model)
        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    fun setData(itemList: ArrayList<LatestProductModel>?) {
        list = itemList
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onAdapterClick(v: View, model: LatestProductModel)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_product = itemView.findViewById<ImageView>(R.id.iv_product)
        val iv_portal = itemView.findViewById<ImageView>(R.id.iv_portal)
        val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
        val tv_commision = itemView.findViewById<TextView>(R.id.tv_commision)
        val cardView = itemView.findViewById<CardView>(R.id.cardView)
    }
}
