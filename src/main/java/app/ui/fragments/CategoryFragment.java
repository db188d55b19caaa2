/*
 * Lists the shop's categories as plain rows in a LinearLayout. The rows are filled when the
 * categories request answers, on the main thread. The header's visibility comes from the
 * isHeaderVisible argument, so the fragment needs arguments set before it is shown.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import lib.app.common.network.ApiClient;
import lib.app.common.network.DataCallback;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.models.category_model.CategoryDetails;

/** The shop's categories, one row each, under a header shown when isHeaderVisible is true. */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.categories, container, false);
        // A missing isHeaderVisible key reads as false, which hides the header.
        rootView.findViewById(R.id.categories_header)
                .setVisibility(getArguments().getBoolean("isHeaderVisible") ? View.VISIBLE : View.GONE);

        LinearLayout categoriesLayout = rootView.findViewById(R.id.categories_list);
        // DataCallback hands on data only for a successful answer. An error ends in a toast and
        // leaves the list empty. Rows are added in the order the server returns them.
        ApiClient.getApiService().getCategories().enqueue((DataCallback<List<CategoryDetails>>) categories -> {
            for (CategoryDetails category : categories) {
                // The row is inflated with the parent so it gets layout params, but attachment is
                // left to addView, hence false.
                TextView row = (TextView) inflater.inflate(R.layout.item_row, categoriesLayout, false);
                row.setText(category.getName());
                categoriesLayout.addView(row);
            }
        });
        return rootView;
    }
}
