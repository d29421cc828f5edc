/*
 * Shows a list of refine items, each with a name and a checkbox, and records which items are
 * selected in three string lists, one each for category, brand and price. changeItem swaps the
 * rows and sets the active type. Binding and click handling then use that type to pick which list
 * to read or change. The lists are kept when rows are swapped, so selections of one type survive
 * switching to another. Callers read them through the getters, and clearAllRefine empties them
 * along with the stored filter preferences.
 */
package review.flipkart.amazon.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import review.flipkart.amazon.R;
import review.flipkart.amazon.model.filter.RefineModelItem;
import review.flipkart.amazon.util.AppPreferences;

public class RefineItemAdapter extends RecyclerView.Adapter<RefineItemAdapter.RefineItemVH> {

    /**
     * Stays null until the first changeItem call, and getItemCount reports 0 until then.
     */
    private ArrayList<RefineModelItem> myList;
    /**
     * Set only by changeItem. A value other than the three strings matched below selects no list,
     * so binding and clicks read and change nothing.
     */
    private String type = "";
    /**
     * Category selections are keyed by id turned into a string, so id 7 is stored as "7". Binding
     * and clicking must build the key the same way.
     */
    private ArrayList<String> addedCategoryList = new ArrayList<>();
    private ArrayList<String> addedBrandsList = new ArrayList<>();
    private ArrayList<String> addedPriceList = new ArrayList<>();

    public RefineItemAdapter(Activity activity) {

    }

    /**
     * attachToRoot is false because the RecyclerView adds the row view itself.
     */
    @Override

    public RefineItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refine, parent, false);

        return new RefineItemVH(view);
    }

    @Override
    public void onBindViewHolder(final RefineItemVH holder, int position) {
        final RefineModelItem model = myList.get(position);
        if (model == null)
            return;
        holder.tvName.setText(model.getName());

        // The check state is set both ways because holders are recycled. A row reused from a
        // checked item would otherwise stay checked.
        switch (type) {

            case "CATEGORY":
                if (addedCategoryList.contains("" + model.getId()))
                    holder.cbSelect.setChecked(true);
                else
                    holder.cbSelect.setChecked(false);
                break;

            case "BRANDS":
                if (addedBrandsList.contains(model.getName()))
                    holder.cbSelect.setChecked(true);
                else
                    holder.cbSelect.setChecked(false);
                break;

            case "PRICE":
                if (addedPriceList.contains(model.getValue().trim()))
                    holder.cbSelect.setChecked(true);
                else
                    holder.cbSelect.setChecked(false);
                break;


        }

        // A tap anywhere on the row is forwarded to the checkbox. That toggles it and runs the
        // listener below, so both kinds of tap update the lists the same way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.cbSelect.performClick();
            }
        });
        holder.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox has already toggled when this runs, so isChecked is the new state.
                // The contains checks keep each key in a list at most once.
                if (holder.cbSelect.isChecked()) {
                    switch (type) {
                        case "PRICE":
                            if (!addedPriceList.contains(model.getValue().trim()))
                                addedPriceList.add(model.getValue().trim());
                            break;

                        case "CATEGORY":
                            if (!addedCategoryList.contains("" + model.getId()))
                                addedCategoryList.add("" + model.getId());
                            break;

                        case "BRANDS":
                            if (!addedBrandsList.toString().isEmpty()) {
                                if (!addedBrandsList.contains(model.getName()))
                                    addedBrandsList.add(model.getName());
                            } else
                                addedBrandsList.add(model.getName());
                            break;
                    }
                } else {
                    switch (type) {
                        case "PRICE":

                            // Adds skip duplicates, so removing the first equal string clears the
                            // whole selection.
                            addedPriceList.remove(model.getValue().trim());
                            break;

                        case "CATEGORY":
                            // The concatenation makes a String, so List.remove(Object) is called
                            // rather than the index overload.
                            addedCategoryList.remove("" + model.getId());
                            break;

                        case "BRANDS":
                            addedBrandsList.remove(model.getName());
                            break;
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return myList == null ? 0 : myList.size();
    }


    /**
     * Keeps the same list instance and replaces its contents. The selection lists are not touched.
     * notifyDataSetChanged rebinds every row against the new type.
     */
    public void changeItem(ArrayList<RefineModelItem> models, String type) {
        this.type = type;
        if (myList == null) {
            myList = new ArrayList<>();
        } else {
            myList.clear();
        }
        myList.addAll(models);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up in the checkboxes at the
     * next bind.
     */
    public ArrayList<String> getAddedCategoryList() {
        return addedCategoryList;
    }

    public ArrayList<String> getAddedBrandsList() {
        return addedBrandsList;
    }

    public ArrayList<String> getAddedPriceList() {
        return addedPriceList;
    }

    /**
     * Empties the in-memory selections and sets each stored filter preference to an empty string.
     * It then rebinds so every visible checkbox shows unchecked.
     */
    public void clearAllRefine() {
        addedCategoryList.clear();
        addedBrandsList.clear();
        addedPriceList.clear();
        AppPreferences.setFilterBrand("");
        AppPreferences.setFilterCategory("");
        AppPreferences.setMaxPrice("");
        AppPreferences.setMinPrice("");
        notifyDataSetChanged();
    }

    /**
     * Looks up the child views once per inflated row so binding does not search the view tree
     * again.
     */
    public static class RefineItemVH extends RecyclerView.ViewHolder {
        public View itemView;
        public View colorView;
        public CheckBox cbSelect;
        public TextView tvName;

        public RefineItemVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            colorView = itemView.findViewById(R.id.colorView);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }


}
