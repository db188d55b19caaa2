/*
 * A form for name, address, city and zip backed by the private UserInfo preferences. The fields
 * are filled from four keys, and a missing key gives an empty field. Save writes back the trimmed
 * text with no other checks, so "  Main St " is stored as "Main St" and a blank field is stored
 * empty. It then replaces main_fragment with a new CheckoutFragment, and that replace is not added
 * to the back stack.
 */
package app.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import xyz.fendetix.zstar.R;

/**
 * Edits the shipping details that Checkout shows. Save keeps them in the UserInfo prefs, under
 * the keys Checkout reads, and shows the checkout again.
 */
public class EditShippingFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.edit_shipping, container, false);
        // The same preferences object is read now and written later in the click listener.
        SharedPreferences prefs = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);

        EditText nameInput = rootView.findViewById(R.id.edit_name);
        EditText addressInput = rootView.findViewById(R.id.edit_address);
        EditText cityInput = rootView.findViewById(R.id.edit_city);
        EditText zipInput = rootView.findViewById(R.id.edit_zip);

        // Prefilled as Checkout shows them: no user is signed in here, so from the saved details
        nameInput.setText(prefs.getString("userName", ""));
        addressInput.setText(prefs.getString("userAddress", ""));
        cityInput.setText(prefs.getString("userCity", ""));
        zipInput.setText(prefs.getString("userZip", ""));

        rootView.findViewById(R.id.edit_save_btn).setOnClickListener(v -> {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. The CheckoutFragment created next therefore already reads the new values
            // through the same preferences.
            prefs.edit()
                    .putString("userName", nameInput.getText().toString().trim())
                    .putString("userAddress", addressInput.getText().toString().trim())
                    .putString("userCity", cityInput.getText().toString().trim())
                    .putString("userZip", zipInput.getText().toString().trim())
                    .apply();
            getFragmentManager().beginTransaction().replace(R.id.main_fragment, new CheckoutFragment()).commit();
        });
        return rootView;
    }
}
