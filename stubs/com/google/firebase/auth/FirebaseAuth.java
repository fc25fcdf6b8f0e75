// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which no package
// registry serves. Sign-in is a service, so this only holds the signed-in user for the process:
// null until the FirebaseUI stand-in screen (com.firebase.ui.auth.StandInSignInActivity) signs one
// in, and null again after signOut.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Makes the given user the signed-in user. */
    public Task<Void> updateCurrentUser(FirebaseUser user) {
        // Firebase checks the user and may fail the task; this stores it as given, always
        // succeeding.
        currentUser = user;
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
