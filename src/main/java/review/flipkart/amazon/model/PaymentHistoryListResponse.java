/*
 * A payment history page: HistoryListModel rows under "data", plus total_balance kept as text,
 * with paging and status inherited.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHistoryListResponse extends PagedResponseModel {

    @SerializedName("total_balance")
    @Expose
    private String total_balance;
    @SerializedName("data")
    @Expose
    private List<HistoryListModel> data;

    public String getTotal_balance() {
        return total_balance;
    }

    public List<HistoryListModel> getData() {
        return data;
    }
}
