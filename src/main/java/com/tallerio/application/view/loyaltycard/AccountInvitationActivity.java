/*
 * Shows a sign-in invitation screen and, from its login button, launches the FirebaseUI sign-in
 * flow with email and Google providers. The screen's result starts as RESULT_CANCELED. It turns
 * into RESULT_OK, and the screen closes, only when sign-in comes back with a current Firebase
 * user, so the caller learns whether the user is now logged in.
 */
package com.tallerio.application.view.loyaltycard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.view.common.ToolbarActivity;

import java.util.Arrays;
import java.util.List;

public class AccountInvitationActivity extends ToolbarActivity {

    /**
     * Launches for a result; the caller gets RESULT_OK only after a successful sign-in.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AccountInvitationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    void loginBtnClicked() {
        AnalyticsTracker.trackAuthUiShown();

        // Choose authentication providers
        List<AuthUI.IdpConfig> providers = Arrays.asList(
                new AuthUI.IdpConfig.EmailBuilder().build(),
                new AuthUI.IdpConfig.GoogleBuilder().build());


        // The builder collects the providers, branding and legal links; build() turns them into
        // the intent for the sign-in screen.
        AuthUI.SignInIntentBuilder authIntent = AuthUI.getInstance().createSignInIntentBuilder();

        authIntent.setAvailableProviders(providers);
        // Enables Smart Lock for both saved credentials and sign-in hints.
        authIntent.setIsSmartLockEnabled(true, true);
        authIntent.setLogo(R.drawable.authui_image);
        authIntent.setTheme(R.style.ThemeGreen);
        authIntent.setTosUrl(getString(R.string.loyaltyCardsTOSUrl));
        authIntent.setPrivacyPolicyUrl(getString(R.string.appPrivacyPolicyUrl));

        // The 1235 request code must match the check in onActivityResult, or the sign-in answer is
        // ignored.
        startActivityForResult(authIntent.build(), 1235);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1235) {
            IdpResponse.fromResultIntent(data);
            if (resultCode == RESULT_OK) {
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // A RESULT_OK without a current user leaves the screen open with its cancelled
                // result.
                if (user != null) {
                    AnalyticsTracker.trackLogin(user.getProviderId());

                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountinvitation);
        resetToolbar();
        ButterKnife.bind(this);

        // This is the result if the user leaves by Back without signing in.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackLoyaltyInvitationOpened(this);
    }
}
