// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no package
// registry serves: the signed-in user, as far as the app reads it.
package com.google.firebase.auth;

public abstract class FirebaseUser {

    public abstract String getUid();

    public abstract String getEmail();

    /** Always "firebase" for a Firebase user. */
    public String getProviderId() {
        return "firebase";
    }
}
