/*
 * Gson mapping target that holds two RefineModelItem lists, read from the JSON keys "category" and
 * "portal".
 */
package review.flipkart.amazon.model.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Both lists start null and stay null when their key is absent from the JSON, so callers
     * null-check before iterating.
     */
    @SerializedName("category")
    @Expose
    private List<RefineModelItem> category = null;
    @SerializedName("portal")
    @Expose
    private List<RefineModelItem> portal = null;

    public List<RefineModelItem> getCategory() {
        return category;
    }

    public void setCategory(List<RefineModelItem> category) {
        this.category = category;
    }

    public List<RefineModelItem> getPortal() {
        return portal;
    }

    public void setPortal(List<RefineModelItem> portal) {
        this.portal = portal;
    }

}
