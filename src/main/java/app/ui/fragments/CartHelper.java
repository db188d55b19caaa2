/*
 * Holds the cart as one static list shared by every screen for the life of the process, with
 * nothing saved. Lines merge by product id, and the count and total are worked out on each call by
 * walking the list.
 */
package app.ui.fragments;

import java.util.ArrayList;
import java.util.List;

import xyz.fendetix.zstar.models.order_model.OrderProducts;
import xyz.fendetix.zstar.models.product_model.ProductDetails;

/** The cart, in memory: one line a product. */
public class CartHelper {

    /**
     * Never replaced, so getCartItems always returns this same list, and a caller that keeps it
     * sees later changes.
     */
    private static final List<OrderProducts> cartItems = new ArrayList<>();

    /** Adds one of the product; a product already in the cart gets its quantity raised. */
    public static void addToCart(ProductDetails product) {
        // A linear scan: the first line with the same product id takes the add. This keeps one
        // line per id as long as every add goes through here.
        for (OrderProducts item : cartItems) {
            if (item.getProductId() == product.getId()) {
                item.setQuantity(item.getQuantity() + 1);
                return;
            }
        }
        // A new product starts at quantity 1, at the price it had when it was added.
        cartItems.add(new OrderProducts(product.getId(), product.getName(), product.getPrice(), 1));
    }

    public static List<OrderProducts> getCartItems() {
        return cartItems;
    }

    /** How many items the cart holds, counting quantities. */
    public static int getItemCount() {
        // Counts units, not lines: two lines with quantities 2 and 3 give 5.
        int count = 0;
        for (OrderProducts item : cartItems) {
            count += item.getQuantity();
        }
        return count;
    }

    public static double getTotal() {
        // Sums price times quantity in double, so 2 × 1.50 plus 1 × 4.00 gives 7.00. An empty cart
        // gives 0.
        double total = 0;
        for (OrderProducts item : cartItems) {
            total += item.getPrice() * item.getQuantity();
        }
        return total;
    }

    public static void clearCart() {
        cartItems.clear();
    }
}
