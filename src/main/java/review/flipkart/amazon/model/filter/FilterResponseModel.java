/*
 * Gson reads status and message through ResponseModel and the reply's "data" object into Data.
 */
package review.flipkart.amazon.model.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import review.flipkart.amazon.model.ResponseModel;

public class FilterResponseModel extends ResponseModel {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
