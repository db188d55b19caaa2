/*
 * Shows products as clickable rows, filled when the products request answers, with the three query
 * flags taken from filters(). The base filters() reads on_sale and featured from the arguments and
 * never asks for newest first; the tab subclasses return fixed values instead. A row click opens
 * ProductDetailFragment for that product's id in the activity's main_fragment and puts the step on
 * the back stack, so Back returns to the list.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.util.List;

import lib.app.common.config.AppConstants;
import lib.app.common.network.ApiClient;
import lib.app.common.network.DataCallback;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.models.product_model.ProductDetails;

/**
 * A list of products, one row each; a row opens the product's details. It lists the products
 * filtered by its on_sale and featured arguments.
 */
public class ProductListFragment extends Fragment {

    /** The filters the list asks for: on sale, featured, newest first. The tabs set their own. */
    protected boolean[] filters() {
        // The order matches getProducts' parameters: on sale, featured, newest. A missing key
        // reads as false, and a false filter does not apply.
        return new boolean[] {getArguments().getBoolean("on_sale"), getArguments().getBoolean("featured"), false};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_list, container, false);
        LinearLayout productsLayout = rootView.findViewById(R.id.products_list);

        // Called once each time the view is created. The subclasses build a new array on each
        // call, so no array is shared.
        boolean[] filters = filters();
        // Retrofit leaves out a null @Query value, so the list is not narrowed to one product.
        ApiClient.getApiService().getProducts(filters[0], filters[1], filters[2], null).enqueue((DataCallback<List<ProductDetails>>) products -> {
            for (ProductDetails product : products) {
                TextView row = (TextView) inflater.inflate(R.layout.item_row, productsLayout, false);
                // Name, then price: a product named Mug at 4 shows as "Mug  $4.00".
                row.setText(product.getName() + "  " + AppConstants.CURRENCY + new DecimalFormat("#0.00").format(product.getPrice()));
                // Each listener captures its own row's product, so every row opens its own
                // product.
                row.setOnClickListener(v -> openProduct(product.getId()));
                productsLayout.addView(row);
            }
        });
        return rootView;
    }

    private void openProduct(int productId) {
        // itemID is the key ProductDetailFragment reads.
        Bundle bundle = new Bundle();
        bundle.putInt("itemID", productId);
        Fragment fragment = new ProductDetailFragment();
        fragment.setArguments(bundle);
        // The activity's manager: the list may sit in the home tabs' child manager
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment, fragment)
                .addToBackStack(getString(R.string.actionHome))
                .commit();
    }
}
