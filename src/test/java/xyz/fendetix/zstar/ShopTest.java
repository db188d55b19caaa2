/*
 * These Robolectric tests start the whole app through TestShop.startShop and walk the shop as a
 * user would, through banners, product detail, the cart menu item, checkout, the edit-shipping
 * form and the drawer's contact-us item. The current screen is identified by the class of the
 * fragment in main_fragment. Results are checked against the visible texts and the orders the
 * ShopServer stored. The cart is cleared at each start, but the server's orders persist across
 * tests, so checks compare order counts taken before and after.
 */
package xyz.fendetix.zstar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.ui.fragments.*;
import xyz.fendetix.zstar.activities.MainActivity;

/** The shop from the program's start: banners, product detail, cart, checkout, edit shipping and contact us. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Each test sets this, either directly or through openCheckout, before any helper reads it.
     */
    private MainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * This returns the current fragment's class, which tests compare with a fragment class.
     */
    private Object screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getClass();
    }

    /**
     * The cart menu item's id is the string resource R.string.actionCart, and its title carries
     * the count, as in "Cart (2)".
     */
    private CharSequence cartMenuTitle() {
        return ((Toolbar) main.findViewById(R.id.myToolbar)).getMenu().findItem(R.string.actionCart).getTitle();
    }

    private void openCart() {
        shadowOf(main).clickMenuItem(R.string.actionCart);
        TestShop.idle();
    }

    /**
     * This starts fresh and leaves one T-shirt at 12.50 and one watch at 89.00 in the cart, for a
     * subtotal of 101.50, with the checkout screen open.
     */
    private void openCheckout() throws Exception {
        main = TestShop.startShop();
        TestShop.addToCart(main, "Cotton T-shirt  $12.50", 1);
        TestShop.addToCart(main, "Smart Watch  $89.00", 1);
        openCart();
        main.findViewById(R.id.cart_checkout_btn).performClick();
        TestShop.idle();
    }

    @Test
    public void bannerClickOpensItsProductAndBackReturnsHome() throws Exception {
        main = TestShop.startShop();
        SliderLayout banners = main.findViewById(R.id.banner_slider);
        // Stopping the auto-cycle keeps the current slide from changing between reading it and
        // clicking it.
        banners.stopAutoCycle();
        // Clicking the slide's description text climbs to its nearest clickable parent.
        TestShop.click(banners, banners.getCurrentSlider().getDescription());
        // Slide position 0 is expected to lead to the Summer Dress, and any other to the Smart
        // Watch.
        String product = banners.getCurrentPosition() == 0 ? "Summer Dress" : "Smart Watch";
        TestShop.waitFor(() -> TestShop.texts(main).contains(product));
        assertEquals(ProductDetailFragment.class, screen());

        main.getOnBackPressedDispatcher().onBackPressed();
        // The home list's "Clothes" category shows that the detail screen was popped.
        TestShop.waitFor(() -> TestShop.texts(main).contains("Clothes"));
        assertEquals(HomeFragment.class, screen());
    }

    @Test
    public void addingAProductTwiceGivesOneCartLineOfQuantityTwo() throws Exception {
        main = TestShop.startShop();
        // Two presses of Add on the same product must merge into one line, not add a second.
        TestShop.addToCart(main, "Cotton T-shirt  $12.50", 2);
        assertEquals("Cart (2)", cartMenuTitle());
        openCart();
        // The row reads name, "x" and quantity, then the line total: 12.50 × 2 = 25.00.
        assertEquals(List.of("Cotton T-shirt  x2  $25.00"), TestShop.texts(main.findViewById(R.id.cart_items_recycler)));
        assertEquals("$25.00", text(R.id.cart_total));
    }

    @Test
    public void checkoutShowsTotalsAndPlacesTheOrderWithTheEditedShipping() throws Exception {
        openCheckout();
        // Subtotal 12.50 + 89.00 = 101.50, shipping 5.00 from the settings, no discount, total
        // 106.50.
        assertEquals(List.of("$101.50", "$5.00", "$0.00", "$106.50"), List.of(text(R.id.checkout_subtotal),
                text(R.id.checkout_shipping), text(R.id.checkout_discount), text(R.id.checkout_total)));

        main.findViewById(R.id.checkout_edit_shipping).performClick();
        TestShop.idle();
        int[] fields = {R.id.edit_name, R.id.edit_address, R.id.edit_city, R.id.edit_zip};
        String[] values = {"Ann Lee", "9 Elm Road", "Shelbyville", "54321"};
        for (int i = 0; i < 4; i++) {
            ((EditText) main.findViewById(fields[i])).setText(values[i]);
        }
        main.findViewById(R.id.edit_save_btn).performClick();
        TestShop.idle();
        // Saving returns to checkout, which must show the typed values.
        assertEquals(CheckoutFragment.class, screen());
        assertEquals(List.of(values), List.of(text(R.id.shipping_name), text(R.id.shipping_address),
                text(R.id.shipping_city), text(R.id.shipping_zip)));

        // Earlier tests may have stored orders, so the new order sits at index ordersBefore.
        int ordersBefore = TestShop.server().orders.size();
        main.findViewById(R.id.checkout_order_btn).performClick();
        // A placed order sends the app to the cart screen.
        TestShop.waitFor(() -> screen() == CartFragment.class);
        JsonObject order = TestShop.server().orders.get(ordersBefore);
        assertEquals("9 Elm Road", order.get("data[Order][address]").getAsString());
        assertEquals("54321", order.get("data[Order][zip]").getAsString());
        // The items reach the server as a JSON array of OrderProducts fields, in the order they
        // were added.
        assertEquals("[{\"productId\":1,\"name\":\"Cotton T-shirt\",\"price\":12.5,\"quantity\":1},"
                + "{\"productId\":3,\"name\":\"Smart Watch\",\"price\":89.0,\"quantity\":1}]", order.get("data[Order][items]").toString());
        // After a successful order the cart is empty, the menu count is reset and the back stack
        // is cleared.
        assertEquals("$0.00", text(R.id.cart_total));
        assertEquals("Cart (0)", cartMenuTitle());
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void orderWithoutAnAddressShowsTheServersMessageAndKeepsTheCart() throws Exception {
        openCheckout();
        int ordersBefore = TestShop.server().orders.size();
        // Nothing was entered for shipping, so the address is blank and the server refuses with
        // its own message.
        main.findViewById(R.id.checkout_order_btn).performClick();
        TestShop.waitFor(() -> TestShop.texts(main).contains("Please give a shipping address"));
        assertEquals(ordersBefore, TestShop.server().orders.size());
        assertEquals(2, CartHelper.getItemCount());
        assertEquals(CheckoutFragment.class, screen());

        // This clicks order again and recreates the activity while the request is pending. The
        // latest dialog must close once the looper settles, and the cart must still hold both
        // lines.
        main.findViewById(R.id.checkout_order_btn).performClick();
        main.recreate();
        TestShop.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, CartHelper.getItemCount());
    }

    @Test
    public void contactUsShowsTheSettingsWithOneRowAPhone() throws Exception {
        main = TestShop.startShop();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.string.actionContactUs, 0);
        TestShop.idle();
        // The settings' comma-separated phone field yields one row per number, after the address
        // and email.
        assertEquals(List.of("12 Market Street, Springfield", "help@zstar.example", "+1 555 0100", "+1 555 0101"),
                TestShop.texts(main.findViewById(R.id.main_fragment)));
    }
}
