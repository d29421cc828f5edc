/*
 * Gson reads status and message through ResponseModel and the reply's "data" object as one
 * UserDataModel.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DebitResponse extends ResponseModel {

    @SerializedName("data")
    @Expose
    private UserDataModel data;

    public UserDataModel getData() {
        return data;
    }
}
