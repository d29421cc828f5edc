/*
 * Three no-argument callbacks, one each for clear-all, close and apply.
 */
package review.flipkart.amazon.filter;

public interface OnButtonClick {
    void onClearAllButtonClick();

    void onCloseButtonClick();

    void onApplyButtonClick();
}
