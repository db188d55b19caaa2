/*
 * Holds an order's total and its shipping cost, both fixed at construction. Since the total
 * already includes shipping, the goods alone come to total minus shipping: 106.50 − 5.00 = 101.50.
 */
package xyz.fendetix.zstar.models.order_model;

public class OrderDetails {

    private final double totalPrice;
    private final double shippingCost;

    /** The total includes the shipping cost. */
    public OrderDetails(double totalPrice, double shippingCost) {
        this.totalPrice = totalPrice;
        this.shippingCost = shippingCost;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getShippingCost() {
        return shippingCost;
    }
}
