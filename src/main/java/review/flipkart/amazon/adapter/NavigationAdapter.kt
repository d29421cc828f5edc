/*
 * Supplies item_navigation rows to a ListView from the list it is given. The list is public, and
 * MainActivity changes each model's selected flag in place and then calls notifyDataSetChanged to
 * redraw the rows.
 */
package review.flipkart.amazon.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import review.flipkart.amazon.R
import review.flipkart.amazon.model.NavigationModel

/**
 * The drawer's rows: icon and name, with the selected row highlighted.
 */
class NavigationAdapter(private val context: Context, val list: ArrayList<NavigationModel>) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row keeps its old icon, text and background, so each of them is set again
        // below.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_navigation, parent, false)
        val model = list[position]
        view.findViewById<ImageView>(R.id.ivNavIcon).setImageResource(model.itemImageId)
        view.findViewById<TextView>(R.id.tvNavName).text = model.strItemName
        // The unselected case sets transparent explicitly. Without it, a recycled row would keep
        // the highlight of the row it showed before.
        view.setBackgroundColor(if (model.selected) ContextCompat.getColor(context, R.color.colorSelected) else Color.TRANSPARENT)
        return view
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getItem(position: Int): NavigationModel {
        return list[position]
    }

    /**
     * Ids are just positions, so they change if the rows are reordered.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
