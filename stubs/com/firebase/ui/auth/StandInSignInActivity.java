// Stand-in for FirebaseUI Auth's sign-in screens (com.firebaseui:firebase-ui-auth; the served 8.0.2
// needs Firebase Authentication and Google Play services sign-in, which no registry serves). Built
// in code with no resources: a title and a "Sign in" button that signs in the one local user of
// this device (a random uid kept in SharedPreferences, so it is the same after a restart, and the
// email "user@localhost"), returns RESULT_OK with an IdpResponse and finishes.
// Back returns RESULT_CANCELED.
package com.firebase.ui.auth;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.security.SecureRandom;

public class StandInSignInActivity extends Activity {

    static final String EXTRA_LOGO = "com.firebase.ui.auth.STAND_IN_LOGO";
    static final String EXTRA_THEME = "com.firebase.ui.auth.STAND_IN_THEME";

    private static final String EMAIL = "user@localhost";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);

        int logo = getIntent().getIntExtra(EXTRA_LOGO, 0);
        if (logo != 0) {
            ImageView logoView = new ImageView(this);
            logoView.setImageResource(logo);
            layout.addView(logoView);
        }

        TextView title = new TextView(this);
        title.setText("Sign in to this device's local account");
        title.setTextSize(20);
        layout.addView(title);

        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        layout.addView(signIn);

        setContentView(layout);
    }

    private void signIn() {
        SharedPreferences prefs = getSharedPreferences("firebase_auth_stand_in", MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder id = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                id.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            }
            uid = id.toString();
            prefs.edit().putString("uid", uid).apply();
        }
        FirebaseAuth.getInstance().updateCurrentUser(new LocalUser(uid));
        setResult(RESULT_OK, new IdpResponse().toIntent());
        finish();
    }

    private static class LocalUser extends FirebaseUser {

        private final String uid;

        LocalUser(String uid) {
            this.uid = uid;
        }

        @Override
        public String getUid() {
            return uid;
        }

        @Override
        public String getEmail() {
            return EMAIL;
        }
    }
}
