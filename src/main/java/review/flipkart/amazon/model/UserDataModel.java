/*
 * Holds the user's account fields as Gson reads them from a reply's "data" object. LoginActivity
 * stores each of them in AppPreferences. Every field is boxed or a String, so a missing key gives
 * null.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDataModel {

    /**
     * Boxed, so a reply without id passes null on to AppPreferences.setUserId.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gid")
    @Expose
    private String gid;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * Text rather than a number; LoginActivity's concatenation stores it unchanged, except that
     * null becomes "null".
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Kept as text, as sent, and stored in preferences the same way.
     */
    @SerializedName("balance")
    @Expose
    private String balance;
    @SerializedName("profile_image")
    @Expose
    private String profile_image;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getGid() {
        return gid;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public String getBalance() {
        return balance;
    }

    public String getProfile_image() {
        return profile_image;
    }
}
