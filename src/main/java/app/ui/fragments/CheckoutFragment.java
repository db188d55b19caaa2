/*
 * Builds the checkout screen from the order, product list and user held by the application object,
 * showing shipping details, the line items and derived totals. onCreateView fills the fields that
 * placeOrder later reads (userId, the shipping text views, order and loader), so placeOrder only
 * works after the view is built. The order button turns the product list into JSON with Gson and
 * hands it to placeOrder, which posts it with form fields through the API client. An accepted
 * order clears the cart, rebuilds the options menu and swaps in a fresh cart screen.
 */
package app.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lib.app.common.network.ApiClient;
import app.adapters.OrderProductsAdapter;
import lib.app.common.config.AppConstants;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.activities.MainActivity;
import xyz.fendetix.zstar.app.App;
import xyz.fendetix.zstar.customs.ItemDividerDecoration;
import xyz.fendetix.zstar.customs.LoadingDialog;
import xyz.fendetix.zstar.models.api_response_model.BaseResponse;
import xyz.fendetix.zstar.models.order_model.OrderDetails;
import xyz.fendetix.zstar.models.order_model.OrderProducts;
import xyz.fendetix.zstar.models.user_model.UserDetails;

public class CheckoutFragment extends Fragment
{
    /**
     * Kept so the order callback can anchor its Snackbar to this screen's view.
     */
    private View rootView;

    private RecyclerView itemsRecycler;
    private Button orderButton;
    private Button cancelButton;
    private ImageButton editShippingButton;

    private TextView subtotalText;
    private TextView shippingText;
    private TextView discountText;
    private TextView totalText;
    private TextView shippingNameText;
    private TextView shippingAddressText;
    private TextView shippingCityText;
    private TextView shippingZipText;

    private SharedPreferences prefs;

    private OrderProductsAdapter itemsAdapter;

    /**
     * Set from the application object in onCreateView; order must be non-null there because
     * updateTotals and placeOrder dereference it.
     */
    private List<OrderProducts> products;
    private UserDetails user;
    private OrderDetails order;

    /**
     * Read once when the view is built and sent as the order's user_id.
     */
    private String userId;

    private ProgressDialog progressDialog;
    /**
     * Shown when an order request starts and hidden at the top of both callbacks.
     */
    private LoadingDialog loader;

    /**
     * These four are written only by updateTotals for display; placeOrder sends the order's own
     * price and shipping values, not these fields.
     */
    private double shippingCost;
    private double discount;
    private double subtotal;
    private double total;

    /**
     * Derives the subtotal by taking shipping off the order total, so the total already includes
     * shipping: a total of 25.50 with shipping of 5.00 shows a subtotal of 20.50. Discount is
     * reset to zero on every call, and all four views must already be found.
     */
    private void updateTotals()
    {

        discount = 0.0;
        shippingCost = order.getShippingCost();

        total        = order.getTotalPrice();
        subtotal     = (total - shippingCost);

        // The #0.00 pattern prints two decimals and at least one integer digit, without grouping:
        // 0.5 becomes 0.50 and 1234.5 becomes 1234.50, each after the currency prefix.
        shippingText.setText(AppConstants.CURRENCY + new DecimalFormat("#0.00").format(shippingCost));
        discountText.setText(AppConstants.CURRENCY + new DecimalFormat("#0.00").format(discount));
        subtotalText.setText(AppConstants.CURRENCY + new DecimalFormat("#0.00").format(subtotal));
        totalText   .setText(AppConstants.CURRENCY + new DecimalFormat("#0.00").format(total));


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.checkout, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.checkout));
        // userId falls back to an empty string when nothing is stored.
        prefs = getContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        userId      = prefs.getString("userID", "");

        products    = new ArrayList<>();
        // Order, products and user are read again every time the view is built, not kept from an
        // earlier view.
        order       = ((App) getContext().getApplicationContext()).getOrderDetails();
        products    = ((App) getContext().getApplicationContext()).getOrderProductsList();
        user        = ((App) getContext().getApplicationContext()).getUserDetails();

        orderButton         = rootView.findViewById(R.id.checkout_order_btn);
        cancelButton        = rootView.findViewById(R.id.checkout_cancel_btn);
        editShippingButton  = rootView.findViewById(R.id.checkout_edit_shipping);

        subtotalText    = rootView.findViewById(R.id.checkout_subtotal);
        shippingText    = rootView.findViewById(R.id.checkout_shipping);
        discountText    = rootView.findViewById(R.id.checkout_discount);
        totalText       = rootView.findViewById(R.id.checkout_total);
        shippingNameText    = rootView.findViewById(R.id.shipping_name);
        shippingAddressText = rootView.findViewById(R.id.shipping_address);
        shippingCityText    = rootView.findViewById(R.id.shipping_city);
        shippingZipText     = rootView.findViewById(R.id.shipping_zip);

        itemsRecycler   = rootView.findViewById(R.id.checkout_items_recycler);
        NestedScrollView scrollView = rootView.findViewById(R.id.scroll_container);

        // Lets the recycler scroll with the enclosing scroll view instead of handling its own
        // scrolling.
        itemsRecycler.setNestedScrollingEnabled(false);

        loader = new LoadingDialog(getContext());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);

        // Fall back to the saved shipping details when the user has no name set
        if (user == null || TextUtils.isEmpty(user.getName()))
        {
            shippingNameText    .setText(prefs.getString("userName"   , ""));
            shippingAddressText .setText(prefs.getString("userAddress", ""));
            shippingCityText    .setText(prefs.getString("userCity"   , ""));
            shippingZipText     .setText(prefs.getString("userZip"    , ""));
        }
        else
        {
            shippingNameText    .setText(user.getName());
            shippingAddressText .setText(user.getAddress());
            shippingCityText    .setText(user.getCity());
            shippingZipText     .setText(user.getZip());
        }

        // Runs only after the total text views are found, because it writes into them.
        updateTotals();

        itemsAdapter = new OrderProductsAdapter(getContext(), products);
        itemsRecycler.setAdapter(itemsAdapter);
        itemsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        itemsRecycler.addItemDecoration(new ItemDividerDecoration(getContext(), ItemDividerDecoration.VERTICAL));
        itemsAdapter  .notifyDataSetChanged();

        // Replaces the main container without adding to the back stack, so back does not undo this
        // transaction.
        editShippingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fragment fragment = new EditShippingFragment();

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.main_fragment, fragment);
                fragmentTransaction.commit();

            }
        });

        orderButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Gson gson = new Gson();
                // The whole product list goes out as one JSON string, separate from the form
                // fields.
                String orderitems = gson.toJson(products);
                placeOrder(orderitems);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling leaves through the activity's normal back handling and places no
                // order.
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the order as form fields plus the JSON item string and handles the reply in the
     * callback. The LinkedHashMap keeps the keys in the order they are put. Address, city and zip
     * come from the text views, so the request carries what the screen shows; amount and shipping
     * use String.valueOf, so 25.5 is sent as 25.5, not 25.50.
     */
    public void placeOrder(String orderItems)
    {
        loader.showLoading();

        Map<String, String> orderFormData = new LinkedHashMap<>();
        orderFormData.put("data[Order][user_id]"    , userId);
        orderFormData.put("data[Order][address]"    , shippingAddressText.getText().toString());
        orderFormData.put("data[Order][city]"       , shippingCityText.getText().toString());
        orderFormData.put("data[Order][zip]"        , shippingZipText.getText().toString());
        orderFormData.put("data[Order][amount]"     , String.valueOf(order.getTotalPrice()));
        orderFormData.put("data[Order][shoppingCost]", String.valueOf(order.getShippingCost()));

        Call<BaseResponse> call = ApiClient.getApiService().placeOrder(orderFormData, orderItems);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {

                // Hidden first so the loader goes away whatever the outcome.
                loader.hideLoading();
                // A reply that comes after this screen was recreated only empties the cart of an
                // accepted order: it has no view left to update.
                if (!isAdded())
                {
                    if (response.isSuccessful() && response.body().isSuccess())
                        CartHelper.clearCart();
                    return;
                }
                // isSuccessful covers the HTTP status (2xx); the body's isSuccess flag then tells
                // whether the server accepted the order.
                if (response.isSuccessful())
                {
                    if(response.body().isSuccess())
                    {
                        CartHelper.clearCart();
                        ((MainActivity) getContext()).invalidateOptionsMenu();
                        Fragment fragment = new CartFragment();
                        FragmentManager fragmentManager = getFragmentManager();
                        // Pops the back stack through the entry named with the cart action string,
                        // that entry included, before a new cart screen goes into the main
                        // container.
                        fragmentManager.popBackStack(getString(R.string.actionCart), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.main_fragment, fragment);
                        fragmentTransaction.commit();
                    }
                    else
                    {
                        // A rejected order shows the server's message and leaves this screen in
                        // place.
                        Snackbar.make(rootView, response.body().getMessage(), Snackbar.LENGTH_SHORT).show();
                    }

                } else
                {
                    // A non-2xx status shows the HTTP reason phrase.
                    Toast.makeText(getContext(), "Error : "+response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                loader.hideLoading();
                // Uses the application-level context from App rather than the fragment's own, so
                // the toast does not need the fragment to still be attached.
                Toast.makeText(App.getContext(), "NetworkCallFailure : " + t, Toast.LENGTH_LONG).show();
            }
        });
    }
}
