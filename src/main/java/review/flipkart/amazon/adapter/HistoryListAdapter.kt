/*
 * Binds each HistoryListModel to a raw_history row and formats its creation time with
 * AppUtil.getDate. A tap on a row passes the row's view and model to the listener. The list passed
 * in is held as is, not copied, so later changes to it show after notifyDataSetChanged.
 */
package review.flipkart.amazon.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import review.flipkart.amazon.R
import review.flipkart.amazon.model.HistoryListModel
import review.flipkart.amazon.util.AppUtil

/**
 * One row per payment: amount, status and date. setData must be called before the RecyclerView
 * asks for items.
 */
class HistoryListAdapter(private val context: Context, var itemClickListener: ItemClickListener?) :
    RecyclerView.Adapter<HistoryListAdapter.Holder>() {
    /**
     * Null until setData is called. getItemCount and onBindViewHolder assert it is non-null, so
     * setData(null) makes the next count throw.
     */
    var list: ArrayList<HistoryListModel>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.raw_history, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val model = list!![position]
        holder.tv_history_amount.text = model.amount
        holder.tv_history_status.text = model.status
        holder.tv_history_date.text = AppUtil.getDate(model.createdAt)
        // A new listener is set on every bind, so a recycled row reports the model at its current
        // position. A null itemClickListener throws on the tap, not on the bind.
        holder.itemView.setOnClickListener {
            itemClickListener!!.onAdapterClick(it, model)
        }
    }

    override fun getItemCount(): Int {
        return list!!.size
    }

    /**
     * Replaces the whole list and redraws every row; no single-item change is reported.
     */
    fun setData(itemList: ArrayList<HistoryListModel>?) {
        list = itemList
        notifyDataSetChanged()
    }

    interface ItemClickListener {
        fun onAdapterClick(view: View, model: HistoryListModel)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_history_amount = itemView.findViewById<TextView>(R.id.tv_history_amount)
        val tv_history_status = itemView.findViewById<TextView>(R.id.tv_history_status)
        val tv_history_date = itemView.findViewById<TextView>(R.id.tv_history_date)
    }
}
