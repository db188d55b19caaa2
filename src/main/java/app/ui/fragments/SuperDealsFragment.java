package app.ui.fragments;

/** The products tab that lists the products on sale. */
public class SuperDealsFragment extends ProductListFragment {

    @Override
    protected boolean[] filters() {
        return new boolean[] {true, false, false};
    }
}
