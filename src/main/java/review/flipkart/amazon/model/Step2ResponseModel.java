/*
 * Gson reads status and message through ResponseModel and the reply's "data" object as one
 * OrderListModel.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Step2ResponseModel extends ResponseModel {

    @SerializedName("data")
    @Expose
    private OrderListModel data;

    public OrderListModel getData() {
        return data;
    }
}
