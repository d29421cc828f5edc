/*
 * A login reply whose "data" object is the UserDataModel that LoginActivity copies into
 * AppPreferences.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel extends ResponseModel {

    @SerializedName("data")
    @Expose
    private UserDataModel data;

    public UserDataModel getData() {
        return data;
    }
}
