/*
 * A read-only view of one product: its id, name, unit price and description, exposed through
 * getters only.
 */
package xyz.fendetix.zstar.models.product_model;

public class ProductDetails {

    private int id;
    private String name;
    private double price;
    private String description;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
