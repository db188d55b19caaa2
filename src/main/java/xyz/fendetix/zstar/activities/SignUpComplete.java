/*
 * Collects the remaining account details after phone verification and submits them as a multipart
 * sign-up request. onCreate pre-fills the name and phone handed over by PhoneVerify, wires three
 * policy links to full-screen web dialogs, and hooks the sign-up button to validateInputs followed
 * by submitSignUp. The profile photo has its own path: showPhotoPicker asks for the needed
 * permissions, then launches the camera or the gallery with a request code. onActivityResult
 * routes the returned image into photoView, and submitSignUp later reads that view's drawable back
 * as the upload bytes. The activity's context is wrapped with the stored locale before any
 * resources load.
 */
package xyz.fendetix.zstar.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.intentfilter.androidpermissions.PermissionManager;
import com.intentfilter.androidpermissions.models.DeniedPermissions;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import lib.app.common.config.AppConstants;
import lib.app.common.network.ApiClient;
import lib.app.common.utils.ImageUtils;
import lib.app.common.utils.LocaleHelper;
import lib.app.common.utils.Validator;

import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.customs.CircularImageView;
import xyz.fendetix.zstar.customs.LoadingDialog;
import xyz.fendetix.zstar.models.user_model.UserData;

public class SignUpComplete extends AppCompatActivity {

    private static final String TAG = SignUpComplete.class.getSimpleName();
    private final Context context = this;
    private CircularImageView photoView;
    /**
     * Read by validateInputs and submitSignUp. The zip field is sent but never validated.
     */
    private EditText nameInput, phoneInput, passwordInput, addressInput, cityInput, zipInput;
    private Button signUpButton;
    private TextView andView, serviceTermsView, privacyPolicyView, refundPolicyView, loginText;
    private FloatingActionButton photoEditFab;
    private LoadingDialog loader;
    /**
     * The two request codes must differ, because onActivityResult tells camera and gallery results
     * apart only by this number.
     */
    private int REQUEST_IMAGE_CAPTURE = 0;
    private int REQUEST_PICK_IMAGE = 1;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_complete);
        Toolbar toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.signup));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        //Initializing field

        photoView = findViewById(R.id.user_photo);
        nameInput = findViewById(R.id.user_name);
        phoneInput = findViewById(R.id.user_phone);
        passwordInput = findViewById(R.id.user_password);
        addressInput = findViewById(R.id.user_address);
        cityInput = findViewById(R.id.user_city);
        zipInput = findViewById(R.id.user_zip);
        signUpButton = findViewById(R.id.signupBtn);
        andView = findViewById(R.id.and);
        serviceTermsView = findViewById(R.id.service_terms);
        privacyPolicyView = findViewById(R.id.privacy_policy);
        refundPolicyView = findViewById(R.id.refund_policy);
        loginText = findViewById(R.id.signup_loginText);
        photoEditFab = findViewById(R.id.user_photo_edit_fab);
        //filling values
        nameInput.setText(getIntent().getStringExtra("name"));
        // Filled from the phoneNumber extra, which PhoneVerify passes without the country code.
        phoneInput.setText(getIntent().getStringExtra("phoneNumber"));
        nameInput.requestFocus();
        // The spaces pad the translated word so it does not run into the policy links beside it.
        andView.setText(" " + getString(R.string.and) + " ");
        // Shown by submitSignUp before the request and hidden in both of its callbacks.
        loader = new LoadingDialog(this);

        photoEditFab.setOnClickListener(v -> {
            showPhotoPicker();
        });
        // Each click builds a fresh full-screen dialog. The three policy handlers differ only in
        // the title and in which HTML string they take from AppConstants.
        privacyPolicyView.setOnClickListener(v -> {
            final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SignUpComplete.this, android.R.style.Theme_NoTitleBar);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_webview_fullscreen, null);
            myAlertDialog.setView(dialogView);
            myAlertDialog.setCancelable(true);
            ImageButton dialogButton = dialogView.findViewById(R.id.dialog_button);
            TextView title = dialogView.findViewById(R.id.dialog_title);
            WebView webView = dialogView.findViewById(R.id.dialog_webView);
            title.setText(getString(R.string.privacy_policy));
            String summary = AppConstants.privacyPolicy;
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            // The inline style sheet is put in front of the stored HTML so page colors, margins
            // and image widths are set before the content. max-width keeps images no wider than
            // the view.
            webView.loadDataWithBaseURL(null, "<style> body{background:#eeeeee; margin:10; padding:10} p{color:#757575;} img{display:inline; height:auto; max-width:100%;}</style>" + summary, "text/html", "utf-8", null);
            final AlertDialog dialog = myAlertDialog.create();
            // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices keep
            // the default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(SignUpComplete.this, R.color.colorPrimaryDark));
            }
            // The layout's close button dismisses the dialog; back also closes it because the
            // dialog is cancelable.
            dialogButton.setOnClickListener(v1 -> {
                dialog.dismiss();
            });

            dialog.show();
        });
        // Same dialog as the privacy policy, showing the refund policy HTML.
        refundPolicyView.setOnClickListener(v -> {
            final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SignUpComplete.this, android.R.style.Theme_NoTitleBar);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_webview_fullscreen, null);
            myAlertDialog.setView(dialogView);
            myAlertDialog.setCancelable(true);
            ImageButton dialogButton = dialogView.findViewById(R.id.dialog_button);
            TextView title = dialogView.findViewById(R.id.dialog_title);
            WebView webView = dialogView.findViewById(R.id.dialog_webView);
            title.setText(getString(R.string.refund_policy));
            String summary = AppConstants.refundPolicy;
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.loadDataWithBaseURL(null, "<style> body{background:#eeeeee; margin:10; padding:10} p{color:#757575;} img{display:inline; height:auto; max-width:100%;}</style>" + summary, "text/html", "utf-8", null);
            final AlertDialog dialog = myAlertDialog.create();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(SignUpComplete.this, R.color.colorPrimaryDark));
            }
            dialogButton.setOnClickListener(v1 -> {
                dialog.dismiss();
            });

            dialog.show();
        });
        // Same dialog again, showing the service terms HTML.
        serviceTermsView.setOnClickListener(v -> {
            final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SignUpComplete.this, android.R.style.Theme_NoTitleBar);
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_webview_fullscreen, null);
            myAlertDialog.setView(dialogView);
            myAlertDialog.setCancelable(true);
            ImageButton dialogButton = dialogView.findViewById(R.id.dialog_button);
            TextView title = dialogView.findViewById(R.id.dialog_title);
            WebView webView = dialogView.findViewById(R.id.dialog_webView);
            title.setText(getString(R.string.service_terms));
            String summary = AppConstants.serviceTerms;
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.loadDataWithBaseURL(null, "<style> body{background:#eeeeee; margin:10; padding:10} p{color:#757575;} img{display:inline; height:auto; max-width:100%;}</style>" + summary, "text/html", "utf-8", null);
            final AlertDialog dialog = myAlertDialog.create();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = dialog.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(SignUpComplete.this, R.color.colorPrimaryDark));
            }
            dialogButton.setOnClickListener(v1 -> {
                dialog.dismiss();
            });

            dialog.show();
        });
        // Up, back and this login link all finish with the same right-hand slide animation,
        // returning to the previous screen.
        loginText.setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_right);
        });
        // Submits only when every checked field passes; validateInputs marks the failing field
        // itself.
        signUpButton.setOnClickListener(v -> {
            if (validateInputs()) {
                submitSignUp();
            }

        });
    }

    /**
     * Builds one multipart part per field and passes them positionally to signUp, so the argument
     * order must match the service method. Success finishes with the left-hand animations. A body
     * that reports failure shows the server message and keeps the form. A non-2xx response only
     * hides the loader.
     */
    private void submitSignUp() {
        loader.showLoading();
        // The photo is whatever drawable photoView holds at submit time, converted to bytes by
        // ImageUtils. It is uploaded under the form field data[User][picture] with a fixed file
        // name.
        MultipartBody.Part photoPart = MultipartBody.Part.createFormData("data[User][picture]","image.jpg",RequestBody.create(MediaType.parse("image/*"),ImageUtils.toBytes(photoView.getDrawable())));
        RequestBody requestName = RequestBody.create(MultipartBody.FORM,nameInput.getText().toString().trim());
        RequestBody requestPhone = RequestBody.create(MultipartBody.FORM,phoneInput.getText().toString().trim());
        RequestBody requestPassword = RequestBody.create(MultipartBody.FORM,passwordInput.getText().toString().trim());
        RequestBody requestAddress = RequestBody.create(MultipartBody.FORM,addressInput.getText().toString().trim());
        RequestBody requestCity = RequestBody.create(MultipartBody.FORM,cityInput.getText().toString().trim());
        RequestBody requestZip = RequestBody.create(MultipartBody.FORM,zipInput.getText().toString().trim());
        // The same trimmed name is sent twice, once as the name part and once as the full-name
        // part.
        RequestBody requestFullName = RequestBody.create(MultipartBody.FORM,nameInput.getText().toString().trim());
        // A constant environment value goes with every sign-up.
        RequestBody requestEnvironment = RequestBody.create(MultipartBody.FORM, "production");
        ApiClient.getApiService().signUp(photoPart,requestName,requestPhone,requestPassword,requestAddress,requestCity,requestZip,requestFullName,requestEnvironment).enqueue(new Callback<UserData>() {
            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                loader.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        finish();
                        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_left);
                    } else {
                        Toast.makeText(SignUpComplete.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                loader.hideLoading();
                // Shows the throwable's text; the form keeps its contents so the user can tap sign
                // up again.
                Toast.makeText(SignUpComplete.this, "NetworkCallFailure : " + t, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks fields from top to bottom and returns at the first failure, so only one error shows
     * at a time. For example, a valid name with a bad phone marks only the phone field. Zip is not
     * checked.
     */
    private boolean validateInputs() {
        if (!Validator.isValidName(nameInput.getText().toString().trim())) {
            //name is invalid
            nameInput.setError(getString(R.string.invalid_name));
            return false;
        }
        if (!Validator.isValidPhone(phoneInput.getText().toString().trim())) {
            //phone is invalid
            phoneInput.setError(getString(R.string.invalid_contact));
            return false;
        }
        if (!Validator.isValidText(passwordInput.getText().toString().trim())) {
            //password is invalid
            passwordInput.setError(getString(R.string.invalid_password));
            return false;
        }
        if (!Validator.isValidText(addressInput.getText().toString().trim())) {
            //address is invalid
            addressInput.setError(getString(R.string.invalid_address));
            return false;
        }

        if (!Validator.isValidText(cityInput.getText().toString().trim())) {
            //city is invalid
            cityInput.setError(getString(R.string.invalid_city));
            return false;
        }

        return true;
    }

    /**
     * Runs before onCreate, so every getString in this activity resolves in this locale. If the
     * stored language is blank it falls back to "en" and writes that back to AppConstants, so
     * later readers see the same choice.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language = AppConstants.language;
        if ("".equalsIgnoreCase(language)) {
            language = "en";
            AppConstants.language = language;
        }
        super.attachBaseContext(LocaleHelper.setLocale(newBase, language));
    }

    /**
     * Each option first asks PermissionManager for its permissions and opens the camera or gallery
     * only once they are granted. A denial is just logged.
     */
    public void showPhotoPicker() {
        final CharSequence[] items = {"Take Photo", "Choose from Library"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, (dialog, item) -> {
            if (items[item].equals("Take Photo")) {
                // Camera capture needs only the CAMERA permission.
                PermissionManager permissions = PermissionManager.getInstance(context);
                permissions.checkPermissions(Collections.singleton(Manifest.permission.CAMERA),
                        new PermissionManager.PermissionRequestListener() {
                            @Override
                            public void onPermissionGranted() {
                                Log.d(TAG, "Permissions Granted");
                                launchCamera();
                            }

                            @Override
                            public void onPermissionDenied(DeniedPermissions deniedPermissions) {
                                Log.e(TAG, "Denied: " + Arrays.toString(deniedPermissions.toArray()));
                                dialog.dismiss();
                            }
                        });

            } else if (items[item].equals("Choose from Library")) {
                // The gallery path asks for both read and write storage permissions, and
                // pickFromLibrary runs only when both are granted.
                Collection<String> permissionsList = new ArrayList<>();
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                PermissionManager permissions = PermissionManager.getInstance(context);
                permissions.checkPermissions(permissionsList,
                        new PermissionManager.PermissionRequestListener() {
                            @Override
                            public void onPermissionGranted() {
                                Log.d(TAG, "Permissions Granted");
                                pickFromLibrary();
                            }

                            @Override
                            public void onPermissionDenied(DeniedPermissions deniedPermissions) {
                                Log.e(TAG, "Denied: " + Arrays.toString(deniedPermissions.toArray()));
                                dialog.dismiss();
                            }
                        });

            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving the current photo in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                handleGalleryResult(data);
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                handleCameraResult(data);
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_right);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Overridden so the hardware back key uses the same exit animation as the up arrow.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_right);
    }


    /**
     * With no output file extra, the camera app returns a small thumbnail bitmap in the result
     * intent rather than writing a full image.
     */
    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    public void pickFromLibrary() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }


    public void handleCameraResult(Intent data) {
        // Reads that thumbnail from the "data" extra; this thumbnail is what later gets uploaded.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        photoView.setImageBitmap(photo);
    }

    /**
     * A null intent is skipped. Otherwise the full-size image at the returned URI is decoded. On
     * an IOException the trace is printed and the previous photo stays.
     */
    public void handleGalleryResult(Intent data) {
        if (data != null) {
            try {
                Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                photoView.setImageBitmap(photo);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
