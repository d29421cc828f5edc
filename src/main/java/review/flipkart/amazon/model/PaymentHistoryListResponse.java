package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentHistoryListResponse {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("total")
    @Expose
    private Integer total;
    @SerializedName("last_page")
    @Expose
    private Integer lastPage;
    @SerializedName("total_balance")
    @Expose
    private String total_balance;
    @SerializedName("data")
    @Expose
    private List<HistoryListModel> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public String getTotal_balance() {
        return total_balance;
    }

    public List<HistoryListModel> getData() {
        return data;
    }
}
