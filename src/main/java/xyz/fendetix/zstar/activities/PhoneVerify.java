/*
 * Verifies a phone number with Firebase phone authentication, then sends the user either into the
 * sign-up form or into a password reset. onCreate reads the number and a reset flag from the
 * launching intent, prefixes the configured country code and starts verification. The callbacks
 * object then either stores the verification id once the SMS is sent, or signs in directly when
 * Firebase resolves the code by itself. A code typed into the pin field becomes a credential only
 * after that id exists. Both paths meet in signInWithCredential, whose success branch picks
 * between SignUpComplete and the reset dialog, which posts the new password to the app's server.
 */
package xyz.fendetix.zstar.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import java.util.concurrent.TimeUnit;

import lib.app.common.config.AppConstants;
import lib.app.common.network.ApiClient;
import lib.app.common.utils.Validator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.fendetix.zstar.R;
import xyz.fendetix.zstar.customs.LoadingDialog;
import xyz.fendetix.zstar.models.api_response_model.BaseResponse;

public class PhoneVerify extends AppCompatActivity {

    private static final String TAG = PhoneVerify.class.getSimpleName();
    private final Context context = this;
    private FirebaseAuth auth;
    /**
     * Set only by onCodeSent. It stays null until the SMS has been sent, and the verify button
     * ignores clicks while it is null.
     */
    private String verificationId;
    /**
     * Stored from onCodeSent alongside the verification id.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;

    /**
     * The number as the user typed it, without the country code. This form is what gets shown,
     * handed to SignUpComplete and put in the reset dialog.
     */
    private String phoneNumber;
    private PinEntryEditText pinEntry;
    private LoadingDialog loader;
    /**
     * When true, a successful sign-in opens the password reset dialog instead of SignUpComplete.
     */
    private boolean resetPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify);
        Toolbar toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.verify));
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        //initializing
        auth = FirebaseAuth.getInstance();
        // Used by verifyOtpWithServer, which shows it before the request and hides it in both
        // callbacks.
        loader = new LoadingDialog(this);
        //view
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        // Defaults to false, so an intent without this extra takes the sign-up path.
        resetPass = getIntent().getBooleanExtra("resetPass",false);
        pinEntry = findViewById(R.id.txt_pin_entry);
        Button btnVerify = findViewById(R.id.btn_verify);
        AppCompatTextView tvNumber = findViewById(R.id.tv_number);
        tvNumber.setText(phoneNumber);
        // Verification starts as soon as the screen is created. The callbacks field is already set
        // here because instance field initializers run when the activity object is built, before
        // onCreate.
        startPhoneVerification(AppConstants.countryCode + phoneNumber);
        btnVerify.setOnClickListener(v -> {
            String verifyCode = pinEntry.getText().toString();
            // An empty pin would make a useless credential, and before onCodeSent there is no id
            // to pair the code with. In either case the click does nothing.
            if (!TextUtils.isEmpty(verifyCode) && verificationId != null)
                signInWithCode(verificationId, verifyCode);
        });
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
     * Pairs the typed code with the id from onCodeSent; whether they match is known only once
     * Firebase answers in signInWithCredential.
     */
    private void signInWithCode(String verificationId, String code) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    //dialog
    private void showResetDialog() {
        final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_input, null);
        myAlertDialog.setView(dialogView);
        myAlertDialog.setCancelable(true);

        Button dialogButton = dialogView.findViewById(R.id.dialog_button);
        final EditText edtText = dialogView.findViewById(R.id.user_phone);
        final EditText passEdt = dialogView.findViewById(R.id.user_password);
        TextView title = dialogView.findViewById(R.id.dialog_title);
        dialogButton.setText(getString(R.string.reset));
        title.setText(getString(R.string.forgot_your_password));
        // The verified number is filled in and locked, so the reset is always requested for the
        // number that just passed verification.
        edtText.setText(phoneNumber);
        edtText.setFocusable(false);
        edtText.setEnabled(false);
        passEdt.requestFocus();
        final AlertDialog dialog = myAlertDialog.create();
        dialog.show();
        dialogButton.setOnClickListener(v -> {
            String phone = edtText.getText().toString().trim();
            String pass = passEdt.getText().toString().trim();
            // Both fields are checked again before any request; on failure only a toast is shown.
            if (Validator.isValidPhone(phone) && Validator.isValidText(pass)) {
                verifyOtpWithServer(phone,pass);
            } else {
                Toast.makeText(context, "Invalid Phone or Password", Toast.LENGTH_SHORT).show();
            }
            // The dialog closes after every click, whether or not the input was valid.
            dialog.dismiss();
        });
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        // Called from both the typed-code path and onVerificationCompleted. The listener is bound
        // to this activity, so Firebase drops it when the activity stops.
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        Log.d(TAG, "signInWithCredential:success");

                        FirebaseUser user = task.getResult().getUser();
                        Snackbar.make(getWindow().getDecorView().getRootView(), "Successfully Verified", Snackbar.LENGTH_LONG).show();
                        if (resetPass) {
                            showResetDialog();
                        } else {
                            // Hands the Firebase display name and the number without country code
                            // to the sign-up form. Finishing here keeps this screen out of the
                            // back stack.
                            startActivity(new Intent(context, SignUpComplete.class).putExtra("name", user.getDisplayName()).putExtra("phoneNumber", phoneNumber));
                            finish();
                        }
                    } else {
                        // Sign in failed
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                        // Only a wrong code gets a message; any other failure is just logged.
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            Snackbar.make(getWindow().getDecorView().getRootView(), "Invalid OTP ! Please enter correct OTP", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }


    /**
     * A successful body shows the server message and closes the screen. A body that reports
     * failure shows the message and keeps the screen open. A non-2xx response only hides the
     * loader.
     */
    private void verifyOtpWithServer(String userPhone, String passWord) {
        loader.showLoading();
        ApiClient.getApiService().resetPassword(userPhone,passWord).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                loader.hideLoading();
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        Toast.makeText(PhoneVerify.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(PhoneVerify.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                loader.hideLoading();
                Toast.makeText(PhoneVerify.this, "NetworkCallFailure : " + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startPhoneVerification(String phoneNumber) {
        // The 60 second timeout is how long Firebase waits for automatic SMS retrieval. Passing
        // the activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this,
                callbacks);
    }

    /* For Verification*/
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        // Runs when Firebase resolves verification without the user typing, such as by automatic
        // SMS retrieval. The code is copied into the pin field for display, and the credential is
        // signed in directly, so the verify button is not needed on this path.
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            Log.d(TAG, "onVerificationCompleted:" + credential);

            String codeFromMSG = credential.getSmsCode();
            Log.d(TAG, "SmsCode:" + codeFromMSG);
            pinEntry.setText(codeFromMSG);
            signInWithCredential(credential);
        }

        // Only invalid-credential and too-many-requests errors are shown to the user; every
        // failure is logged.
        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.w(TAG, "onVerificationFailed", e);
            // Show a message
            if (e instanceof FirebaseAuthInvalidCredentialsException) {
                Snackbar.make(PhoneVerify.this.getWindow().getDecorView().getRootView(), "Verification Failed !! Invalid  verification Code", Snackbar.LENGTH_LONG).show();

            } else if (e instanceof FirebaseTooManyRequestsException) {
                Snackbar.make(PhoneVerify.this.getWindow().getDecorView().getRootView(), "Verification Failed !! Too many request. Try after some time. ", Snackbar.LENGTH_LONG).show();
            }
        }

        // Runs once the SMS has been sent. Saving the id here is what lets the verify button build
        // a credential.
        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            Log.d(TAG, "onCodeSent:" + verificationId);
            PhoneVerify.this.verificationId = verificationId;
            resendToken = token;
        }
    };
}
