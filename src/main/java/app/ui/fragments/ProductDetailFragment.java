/*
 * Loads one product by the itemID argument from the products request with every filter off. It
 * then fills in the name, price and description and sets the action bar title. The add button gets
 * its listener only once the product arrives, so a tap before then does nothing. Each add goes
 * through CartHelper and then rebuilds the activity's menu.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.List;

import lib.app.common.config.AppConstants;
import lib.app.common.network.ApiClient;
import lib.app.common.network.DataCallback;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.models.product_model.ProductDetails;

/** The product of the itemID argument; "Add to cart" puts it into the cart. */
public class ProductDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_detail, container, false);
        TextView nameText = rootView.findViewById(R.id.product_name);
        TextView priceText = rootView.findViewById(R.id.product_price);
        TextView descriptionText = rootView.findViewById(R.id.product_description);
        View addButton = rootView.findViewById(R.id.product_add_btn);

        // A missing itemID key reads as 0.
        int itemId = getArguments().getInt("itemID");
        ApiClient.getApiService().getProducts(false, false, false, itemId).enqueue((DataCallback<List<ProductDetails>>) products -> {
            // The API's id filter picks one product, so only the first element is used.
            ProductDetails product = products.get(0);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(product.getName());
            nameText.setText(product.getName());
            // Shows the unit price with two decimals: 12.5 shows as $12.50.
            priceText.setText(AppConstants.CURRENCY + new DecimalFormat("#0.00").format(product.getPrice()));
            descriptionText.setText(product.getDescription());
            addButton.setOnClickListener(v -> {
                // Each tap adds one unit, and a repeat tap raises the quantity of the same cart
                // line.
                CartHelper.addToCart(product);
                // The menu shows the cart's item count
                getActivity().invalidateOptionsMenu();
            });
        });
        return rootView;
    }
}
