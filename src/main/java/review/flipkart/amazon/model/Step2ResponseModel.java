package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Step2ResponseModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private OrderListModel data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OrderListModel getData() {
        return data;
    }
}
