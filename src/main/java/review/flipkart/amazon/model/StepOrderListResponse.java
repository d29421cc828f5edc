/*
 * A paged reply whose "data" array becomes OrderListModel items, with paging fields from
 * PagedResponseModel.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StepOrderListResponse extends PagedResponseModel {

    @SerializedName("data")
    @Expose
    private List<OrderListModel> data;

    public List<OrderListModel> getData() {
        return data;
    }
}
