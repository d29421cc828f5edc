/*
 * Adds nothing to ResponseModel, so only status and message are read.
 */
package review.flipkart.amazon.model;

public class DeleteOrderModel extends ResponseModel {
}
