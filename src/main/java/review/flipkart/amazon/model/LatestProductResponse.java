/*
 * A paged reply whose "data" array becomes LatestProductModel items, with paging fields from
 * PagedResponseModel.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LatestProductResponse extends PagedResponseModel {

    @SerializedName("data")
    @Expose
    private List<LatestProductModel> data;

    public List<LatestProductModel> getData() {
        return data;
    }
}
