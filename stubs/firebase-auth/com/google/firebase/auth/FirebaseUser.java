// Stand-in for Firebase Auth's user (Firebase Auth is not served here).
package com.google.firebase.auth;

public class FirebaseUser {

    /** A user signed in by phone has no display name. */
    public String getDisplayName() {
        // This is always null, while Firebase returns any name set on the account.
        return null;
    }
}
