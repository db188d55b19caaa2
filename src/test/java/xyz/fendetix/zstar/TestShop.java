/*
 * These static helpers are shared by the tests. They keep one ShopServer for the whole run, start
 * the app through its intro, and find or click views by their visible text. The server is created
 * lazily and its URL is put in the shop.url system property, so server() must run before the app
 * is first built. Asynchronous app work is driven by idling the main looper, either once or
 * repeatedly until a condition holds, with a limit of 10 seconds. Shown TextViews are collected
 * depth-first, so text lists follow layout order.
 */
package xyz.fendetix.zstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ui.fragments.CartHelper;
import shop.ShopServer;
import xyz.fendetix.zstar.activities.IntroActivity;
import xyz.fendetix.zstar.activities.MainActivity;

/** Shared by the tests: the shop server replacement, the app's start, and what its screens show. */
final class TestShop {

    /**
     * Because this is static, the server and its users and orders last for the whole test run.
     */
    private static ShopServer server;

    /** The replacement, started once; the app is pointed at it before it first reads BASE_URL. */
    static ShopServer server() throws Exception {
        if (server == null) {
            server = new ShopServer(0);
            System.setProperty("shop.url", server.getUrl());
        }
        return server;
    }

    /** Starts the app at its launcher, presses the intro's button and waits for the filled home screen. */
    static MainActivity startShop() throws Exception {
        server();
        // The cart is static in CartHelper, so it is cleared here to keep items from an earlier
        // test out.
        CartHelper.clearCart();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.intro_start_btn).performClick();
        // MainActivity is built from the intent the intro started, so it gets whatever extras the
        // intro set.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
        // This text appears once products have loaded, which is taken as the sign of a filled home
        // screen.
        waitFor(() -> texts(main).contains("Desk Lamp  $24.75"));
        return main;
    }

    /** Opens the product's row, adds it to the cart the given times, and goes back. */
    static void addToCart(MainActivity main, String productRow, int times) throws Exception {
        click(main.getWindow().getDecorView(), productRow);
        // This waits until the detail screen's name view exists and holds text, that is, until the
        // product has loaded.
        waitFor(() -> main.findViewById(R.id.product_name) != null && ((TextView) main.findViewById(R.id.product_name)).length() > 0);
        for (int i = 0; i < times; i++) {
            main.findViewById(R.id.product_add_btn).performClick();
        }
        main.getOnBackPressedDispatcher().onBackPressed();
        idle();
    }

    /** Runs the main looper, where the app's calls answer, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so one already true returns without running
        // the looper. The 10 ms sleep gives other threads, such as the server's, time to answer.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                // This throws 10 seconds after the call if the condition still does not hold.
                throw new AssertionError("Timed out");
            }
            idle();
        }
    }

    static void idle() {
        // This runs every task queued on the main looper up to now, including tasks those tasks
        // post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text views shown under the root, in order. */
    private static List<TextView> shown(View root) {
        List<TextView> shown = new ArrayList<>();
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // hidden branches contribute nothing.
        if (root instanceof TextView && root.isShown()) {
            shown.add((TextView) root);
        }
        // Children are visited in index order after the parent, which gives a depth-first
        // pre-order.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            shown.addAll(shown(((ViewGroup) root).getChildAt(i)));
        }
        return shown;
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        shown(root).forEach(view -> texts.add(view.getText().toString()));
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Clicks the view that shows the text, or its nearest clickable parent. */
    static void click(View root, String text) {
        // This picks the first shown view whose text matches exactly. A missing text gives indexOf
        // -1, and get then throws.
        View view = shown(root).get(texts(root).indexOf(text));
        // This climbs to the nearest clickable ancestor. If none is a View, the cast fails once
        // the root's parent is reached.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
