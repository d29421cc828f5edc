package review.flipkart.amazon.filter;

/**
 * Each filter option has its own callback, and none of them passes arguments.
 */
public interface OnItemClick {
    /**
     * Used to handle click events of filter options
     * like Categories, brands, price
     */

    void onCategoriesClick();

    void onBrandsClick();

    void onPriceClick();
}
