/*
 * One refine option read by Gson from the keys id, name and value. Each field is null when its key
 * is missing.
 */
package review.flipkart.amazon.model.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefineModelItem {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
