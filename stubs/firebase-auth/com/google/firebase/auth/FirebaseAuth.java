// Stand-in for Firebase Auth, a sign-in service that is not served here: phone sign-in with the
// codes that PhoneAuthProvider issues. Only the members this app calls.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Succeeds only with the code issued for the credential's verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (!PhoneAuthProvider.isIssued(credential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid"));
        }
        FirebaseUser user = new FirebaseUser();
        // The task is already complete when returned, whereas Firebase Auth completes it later,
        // after contacting its servers.
        return Tasks.forResult(() -> user);
    }
}
