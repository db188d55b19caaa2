/*
 * A ProductListFragment whose filters ask only for newest first, ignoring its arguments.
 */
package app.ui.fragments;

/** The products tab that lists the products newest first. */
public class NewestProductsFragment extends ProductListFragment {

    @Override
    protected boolean[] filters() {
        return new boolean[] {false, false, true};
    }
}
