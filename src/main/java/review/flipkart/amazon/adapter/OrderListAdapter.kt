/*
 * Binds a list of order records into product cards for a RecyclerView. Each card shows a price, a
 * commission, a status label and two images. The caller supplies data through setData, receives
 * taps through ItemClickListener, and after handling a delete calls onDeleteList with the position
 * it was given. The mStep string is set at construction but stays public, and it decides whether
 * the delete icon and the reviewer, order-number and total fields appear.
 */
package review.flipkart.amazon.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import review.flipkart.amazon.R
import review.flipkart.amazon.model.OrderListModel
import review.flipkart.amazon.util.Constants

/**
 * mStep is read only in onBindViewHolder, so changing it affects rows bound after the change.
 */
class OrderListAdapter(private val context: Context, var itemClickListener: ItemClickListener?, var mStep: String) :
    RecyclerView.Adapter<OrderListAdapter.Holder>() {
    /**
     * This is null until setData runs, and getItemCount and onBindViewHolder dereference it with
     * !!, so data must be set before the RecyclerView asks for items.
     */
    var list: ArrayList<OrderListModel>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.raw_prducts_in_steps, null)
        return Holder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list!![position]
        holder.tv_price.text = Constants.setPriceValue(model.price!!.toInt().toString(), context)
        holder.tv_commision.text = Constants.setCommisionValue(model.commision.toString(), context)

        // Steps 1 to 5 each map to a fixed label; for example, step 3 shows "Pending approval".
        if (model.step != null && model.step == 1) {
            holder.tv_status.text = "Uploding pending"
        } else if (model.step != null && model.step == 2) {
            holder.tv_status.text = "Review pending"
        } else if (model.step != null && model.step == 3) {
            holder.tv_status.text = "Pending approval"
        } else if (model.step != null && model.step == 4) {
            holder.tv_status.text = "Completed"
        } else if (model.step != null && model.step == 5) {
            holder.tv_status.text = "Wrong product info."
        }

        // The grey colour fills the view while the product image loads and also if the load fails.
        Glide.with(context).load(model.product_image).placeholder(R.color.colorGrey3).error(R.color.colorGrey3)
            .into(holder.iv_product)
        Glide.with(context).load(model.portalImage).into(holder.iv_portal)
        holder.cardView.setOnClickListener {
            itemClickListener!!.onAdapterClick(it,model)
        }
        // adapterPosition is read at tap time rather than taken from the bound position, so it
        // stays correct after earlier rows were removed with notifyItemRemoved.
        holder.iv_delete.setOnClickListener {
            itemClickListener!!.onDeleteClick(it,model,holder.adapterPosition)
        }

        // The delete icon is hidden when mStep is empty or equals KEY_STEP2 or KEY_STEP3, and
        // shown for any other value.
        if (mStep.isEmpty()) {
            holder.iv_delete.visibility = View.GONE
        } else if (mStep.equals(Constants.KEY_STEP2) ||  mStep.equals(Constants.KEY_STEP3) ) {
            holder.iv_delete.visibility = View.GONE
        } else {
            holder.iv_delete.visibility = View.VISIBLE
        }

        // With an empty mStep the reviewer, order-number and total fields are all hidden;
        // otherwise each one appears only when its value is non-null and its text is not empty.
        if(mStep.isEmpty()){
            holder.tv_reviewer_name.visibility = View.GONE
            holder.tv_order_mumber.visibility = View.GONE
            holder.tv_total_price.visibility = View.GONE
        } else{

            if (model.reviewer_name!= null && model.reviewer_name.toString() != "") {
                holder.tv_reviewer_name.visibility = View.VISIBLE
                holder.tv_reviewer_name.text = Constants.setReviewerName(model.reviewer_name.toString(), context)
            } else {
                holder.tv_reviewer_name.visibility = View.GONE
            }

            if (model.orderNumber!= null && model.orderNumber.toString() != "") {
                holder.tv_order_mumber.visibility = View.VISIBLE
                holder.tv_order_mumber.text = Constants.setOrderNumber(model.orderNumber.toString(), context)
            } else {
                holder.tv_order_mumber.visibility = View.GONE
            }

            if (model.amount != null && model.amount.toString() != "") {
                holder.tv_total_price.visibility = View.VISIBLE
                holder.tv_total_price.text = Constants.setTotalPrice(model.amount.toString(), context)
            } else {
                holder.tv_total_price.visibility = View.GONE
            }

        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    /**
     * The adapter keeps the caller's list object itself, so later changes the caller makes to it
     * show only after another notify call.
     */
    fun setData(itemList: ArrayList<OrderListModel>?) {
        list = itemList
        notifyDataSetChanged()
    }

    /**
     * pos should be the value passed to onDeleteClick; removing the item before notifyItemRemoved
     * keeps getItemCount in step with the removal animation.
     */
    fun onDeleteList(pos: Int) {
        list!!.removeAt(pos)
        notifyItemRemoved(pos)
    }

    interface ItemClickListener {
        fun onDeleteClick(view: View, model: OrderListModel, pos: Int)
        fun onAdapterClick(view: View, model: OrderListModel)
    }

    /**
     * Each view is looked up once when the holder is created, so every later bind reuses these
     * references.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_product = itemView.findViewById<ImageView>(R.id.iv_product)
        val tv_status = itemView.findViewById<TextView>(R.id.tv_status)
        val tv_price = itemView.findViewById<TextView>(R.id.tv_price)
        val iv_portal = itemView.findViewById<ImageView>(R.id.iv_portal)
        val tv_reviewer_name = itemView.findViewById<TextView>(R.id.tv_reviewer_name)
        val tv_order_mumber = itemView.findViewById<TextView>(R.id.tv_order_mumber)
        val tv_total_price = itemView.findViewById<TextView>(R.id.tv_total_price)
        val iv_delete = itemView.findViewById<ImageView>(R.id.iv_delete)
        val tv_commision = itemView.findViewById<TextView>(R.id.tv_commision)
        val cardView = itemView.findViewById<CardView>(R.id.cardView)

    }
}
