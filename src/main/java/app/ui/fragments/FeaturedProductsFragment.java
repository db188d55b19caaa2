/*
 * A ProductListFragment whose filters ask only for featured products, ignoring its arguments.
 */
package app.ui.fragments;

/** The products tab that lists the products featured. */
public class FeaturedProductsFragment extends ProductListFragment {

    @Override
    protected boolean[] filters() {
        return new boolean[] {false, true, false};
    }
}
