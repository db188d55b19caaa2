// Stand-in for Firebase Auth's phone provider (Firebase Auth is not served here): it issues a
// six-digit code for each new verification id and "sends" the SMS as a log line.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty())
            throw new IllegalArgumentException("No verification id");
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static boolean isIssued(PhoneAuthCredential credential) {
        return credential.verificationId != null
                && credential.getSmsCode().equals(issuedCodes.get(credential.verificationId));
    }

    /** A number must be "+" and digits. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        // Timeout and activity are ignored and the callbacks run before this returns. Firebase
        // reports asynchronously and can finish through onVerificationCompleted, which this never
        // calls.
        if (!phoneNumber.matches("\\+\\d{6,15}")) {
            callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("Invalid phone number: " + phoneNumber));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        issuedCodes.put(verificationId, code);
        // No SMS is sent, and the code is only logged.
        Log.i("FirebaseAuth", "SMS to " + phoneNumber + ": your verification code is " + code);
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
