/*
 * Fills the contact screen from the app settings held by the application object: address and email
 * go straight into text views, and the comma-separated phone string becomes one inflated row per
 * number in the phone layout.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.activities.MainActivity;
import xyz.fendetix.zstar.app.App;
import xyz.fendetix.zstar.customs.LoadingDialog;
import xyz.fendetix.zstar.models.device_model.AppSettingsDetails;

public class ContactUsFragment extends Fragment {

    private View rootView;
    private TextView addressText;
    private TextView emailText;
    private AppSettingsDetails settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_us, container, false);
        // Shows the drawer indicator rather than an up arrow on this screen.
        MainActivity.drawerToggle.setDrawerIndicatorEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.actionContactUs));


        settings = ((App) getContext().getApplicationContext()).getAppSettingsDetails();

        addressText = rootView.findViewById(R.id.tv_address);
        emailText   = rootView.findViewById(R.id.tv_email);

        LoadingDialog loadingDialog = new LoadingDialog(getContext());

        addressText.setText(settings.getAddress());
        emailText  .setText(settings.getEmail());

        LinearLayout phoneLayout = rootView.findViewById(R.id.layout_phone);

        // Split on commas with each part trimmed: "111, 222" gives rows 111 and 222. An empty
        // phone string still gives one empty row, and trailing commas add none because split drops
        // trailing empty parts.
        String [] phoneNumbers = settings.getPhone().split(",");
        for (String phone: phoneNumbers)
        {
            // Inflated without attaching so the row can be added to the layout explicitly below.
            View phoneView = getLayoutInflater().inflate(R.layout.item_phone, phoneLayout, false);
            TextView phoneTV = phoneView.findViewById(R.id.tv_phone);
            phoneTV.setText(phone.trim());
            phoneLayout.addView(phoneView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


}
