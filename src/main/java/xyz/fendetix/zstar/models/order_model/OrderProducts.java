/*
 * Only the quantity can change after construction, so a line keeps its product id, name and unit
 * price while its count is replaced. The line's cost is price times quantity, so 12.50 × 2 =
 * 25.00.
 */
package xyz.fendetix.zstar.models.order_model;

/** One line of the cart or order; its fields are what the order's item JSON carries. */
public class OrderProducts {

    private final int productId;
    private final String name;
    private final double price;
    /**
     * This is the only non-final field because setQuantity replaces it. setQuantity takes any int,
     * zero and negative included, without a check.
     */
    private int quantity;

    public OrderProducts(int productId, String name, double price, int quantity) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
