/*
 * Holds one order as Gson parses it. The same class is the data of CreateOrderResponse,
 * Step1ResponseModel and Step2ResponseModel, and each entry of StepOrderListResponse, so a change
 * to it affects all four replies. Fields follow the JSON keys in their SerializedName annotations,
 * not their own names.
 */
package review.flipkart.amazon.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is Integer, Double or String, so an instance can go whole into an Intent extra.
 */
public class OrderListModel implements Serializable {

    /**
     * Boxed, so an order without order_id parses to null rather than 0.
     */
    @SerializedName("order_id")
    @Expose
    private Integer order_id;
    @SerializedName("step")
    @Expose
    private Integer step;
    /**
     * Price is a Double while commision and amount are Strings, so each needs its own conversion
     * before arithmetic.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("commision")
    @Expose
    private String commision;
    @SerializedName("product_image")
    @Expose
    private String product_image;
    @SerializedName("portal_image")
    @Expose
    private String portalImage;
    @SerializedName("reviewer_name")
    @Expose
    private String reviewer_name;
    @SerializedName("order_number")
    @Expose
    private String orderNumber;
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("r_link")
    @Expose
    private String rLink;
    /**
     * Unlike the other fields, this one and sRImg are public, so code can change them directly as
     * well as read them through the getters.
     */
    @SerializedName("s_r_link")
    @Expose
    public String sRLink;
    @SerializedName("r_img")
    @Expose
    private String rImg;
    @SerializedName("s_r_img")
    @Expose
    public String sRImg;

    public Integer getOrder_id() {
        return order_id;
    }

    public Integer getStep() {
        return step;
    }

    public Double getPrice() {
        return price;
    }

    public String getCommision() {
        return commision;
    }

    public String getProduct_image() {
        return product_image;
    }

    public String getPortalImage() {
        return portalImage;
    }

    public String getReviewer_name() {
        return reviewer_name;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getImg() {
        return img;
    }

    public String getRLink() {
        return rLink;
    }

    public String getSRLink() {
        return sRLink;
    }

    public String getRImg() {
        return rImg;
    }

    public String getSRImg() {
        return sRImg;
    }
}
