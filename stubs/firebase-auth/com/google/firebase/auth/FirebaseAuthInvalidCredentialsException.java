// Stand-in for Firebase Auth's bad-credential error (Firebase Auth is not served here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * This extends FirebaseException directly and has no error code, while Firebase's class extends
 * FirebaseAuthException, which carries one.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
