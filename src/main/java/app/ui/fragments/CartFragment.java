/*
 * Builds the cart screen from CartHelper's shared list: a list of lines with dividers, drawn by
 * OrderProductsAdapter, and the cart total. The total is read once when the view is created, and
 * the checkout button reuses that value, adding shipping from the settings App holds. Checkout
 * stores an OrderDetails and a copy of the lines in App. It then replaces main_fragment with
 * CheckoutFragment and puts the step on the back stack, so Back returns to the cart.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.adapters.OrderProductsAdapter;
import lib.app.common.config.AppConstants;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.app.App;
import xyz.fendetix.zstar.customs.ItemDividerDecoration;
import xyz.fendetix.zstar.models.order_model.OrderDetails;

/**
 * The cart's lines and their total. Checkout hands the order and its lines to App and opens the
 * checkout screen.
 */
public class CartFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cart, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.actionCart));

        RecyclerView itemsRecycler = rootView.findViewById(R.id.cart_items_recycler);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        itemsRecycler.addItemDecoration(new ItemDividerDecoration(getContext(), ItemDividerDecoration.VERTICAL));
        // The adapter receives CartHelper's own list, not a copy.
        itemsRecycler.setAdapter(new OrderProductsAdapter(getContext(), CartHelper.getCartItems()));

        // The checkout listener captures this value, so the order total is the cart total from
        // when this view was built.
        double itemsTotal = CartHelper.getTotal();
        TextView totalText = rootView.findViewById(R.id.cart_total);
        totalText.setText(AppConstants.CURRENCY + new DecimalFormat("#0.00").format(itemsTotal));

        rootView.findViewById(R.id.cart_checkout_btn).setOnClickListener(v -> {
            // Shipping comes from the settings MainActivity stores in App before it first shows
            // home. The order's first value is items plus shipping: 40.00 + 5.00 gives 45.00.
            App app = (App) getContext().getApplicationContext();
            double shippingCost = app.getAppSettingsDetails().getShippingCost();
            app.setOrderDetails(new OrderDetails(itemsTotal + shippingCost, shippingCost));
            // Copying the list means clearing the cart or adding new lines leaves the order's list
            // unchanged. The line objects themselves are still shared with the cart.
            app.setOrderProductsList(new ArrayList<>(CartHelper.getCartItems()));
            getFragmentManager().beginTransaction()
                    .replace(R.id.main_fragment, new CheckoutFragment())
                    .addToBackStack(getString(R.string.checkout))
                    .commit();
        });
        return rootView;
    }
}
