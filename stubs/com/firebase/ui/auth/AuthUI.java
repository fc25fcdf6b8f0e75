// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth; the served 8.0.2 needs Firebase
// Authentication and Google Play services sign-in, which no registry serves).
// Sign-in is a service, so the sign-in Intent opens StandInSignInActivity, a local screen that signs
// in one user of this device; signOut clears that user.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public final class AuthUI {

    private static final AuthUI instance = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public Task<Void> signOut(Context context) {
        // Completes at once, unlike the library, whose sign-out task finishes only after the
        // identity providers have signed out as well.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static final class IdpConfig {

        private IdpConfig() {
        }

        public static class Builder {

            public IdpConfig build() {
                // Gives a config with no provider, unlike the library, where each builder sets its
                // provider's id.
                return new IdpConfig();
            }
        }

        public static final class EmailBuilder extends Builder {
        }

        public static final class GoogleBuilder extends Builder {
        }
    }

    public final class SignInIntentBuilder {

        private int logo;
        private int theme;

        private SignInIntentBuilder() {
        }

        // The stand-in screen offers no provider choice, Smart Lock or legal links, so the
        // providers, Smart Lock flags and the two URLs are accepted and not used.
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enableCredentials, boolean enableHints) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public SignInIntentBuilder setTosUrl(String tosUrl) {
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String privacyPolicyUrl) {
            return this;
        }

        /** An Intent to the stand-in sign-in screen, which shows the logo and theme given here. */
        public Intent build() {
            return new Intent(applicationContext(), StandInSignInActivity.class)
                    .putExtra(StandInSignInActivity.EXTRA_LOGO, logo)
                    .putExtra(StandInSignInActivity.EXTRA_THEME, theme);
        }
    }

    /** The real library takes the context from FirebaseApp; the stand-in asks the framework. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application context", e);
        }
    }
}
