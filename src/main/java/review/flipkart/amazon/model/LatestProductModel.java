/*
 * Describes one product of the latest list, filled by Gson from the key named in each
 * SerializedName and read only through getters. Some keys differ from their field names, such as
 * portal_image for portalImage and p_link for pLink. Renaming a field therefore leaves parsing
 * unchanged, but changing an annotation's key does not.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field type is Serializable too, so a whole instance can be put into an Intent extra.
 */
public class LatestProductModel implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("portal")
    @Expose
    private String portal;
    /**
     * A Double, which LatestModelListAdapter truncates to a whole number and treats as present.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    /**
     * Kept as text under the JSON key spelled the same way.
     */
    @SerializedName("commision")
    @Expose
    private String commision;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("product_image")
    @Expose
    private String product_image;
    @SerializedName("portal_image")
    @Expose
    private String portalImage;
    @SerializedName("p_link")
    @Expose
    private String pLink;

    public Integer getId() {
        return id;
    }

    public String getPortal() {
        return portal;
    }

    public Double getPrice() {
        return price;
    }

    public String getCommision() {
        return commision;
    }

    public String getDescription() {
        return description;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getPortalImage() {
        return portalImage;
    }

    public String getPLink() {
        return pLink;
    }
}
