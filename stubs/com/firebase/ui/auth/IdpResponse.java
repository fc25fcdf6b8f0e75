// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; the served 8.0.2 needs Firebase
// Authentication and Google Play services sign-in, which no registry serves):
// the sign-in result that StandInSignInActivity puts into its result Intent.
package com.firebase.ui.auth;

import android.content.Intent;
import android.os.Bundle;

public class IdpResponse {

    static final String EXTRA = "extra_idp_response";

    /** Null when the flow was cancelled (no result Intent or no response in it). */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        Bundle bundle = resultIntent == null ? null : resultIntent.getBundleExtra(EXTRA);
        return bundle == null ? null : new IdpResponse();
    }

    Intent toIntent() {
        return new Intent().putExtra(EXTRA, new Bundle());
    }
}
