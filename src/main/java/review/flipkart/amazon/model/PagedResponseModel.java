/*
 * Adds total and last_page to ResponseModel for the list replies, which each add their own "data"
 * array. Both are boxed, so each is null when its key is missing.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PagedResponseModel extends ResponseModel {

    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("last_page")
    @Expose
    private Integer lastPage;

    public Integer getTotal() {
        return total;
    }

    public Integer getLastPage() {
        return lastPage;
    }
}
