/*
 * Plain mutable holder for a label, an int image id and a selected flag, each with its own getter
 * and setter.
 */
package review.flipkart.amazon.model;

public class NavigationModel {

    private String strItemName;
    private int itemImageId;
    /**
     * Boxed Boolean starting at false; setSelected(null) is accepted, and unboxing that null into
     * a primitive boolean would throw NullPointerException.
     */
    private Boolean isSelected = false;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getStrItemName() {
        return strItemName;
    }

    public void setStrItemName(String strItemName) {
        this.strItemName = strItemName;
    }

    public int getItemImageId() {
        return itemImageId;
    }

    public void setItemImageId(int itemImageId) {
        this.itemImageId = itemImageId;
    }
}
