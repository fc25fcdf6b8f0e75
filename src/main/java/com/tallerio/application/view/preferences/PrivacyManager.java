/*
 * Builds a three-button AlertDialog and reports each choice to AnalyticsTracker. The only state
 * kept is the dialog on screen, which showSettings replaces and release clears. No answer is
 * stored here: each button only records an event, and the neutral button also starts a view Intent
 * for the policy URL taken from resources.
 */
package com.tallerio.application.view.preferences;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;

/**
 * The privacy settings behind the preferences entry: a dialog where the user agrees or disagrees to
 * data use for personalised ads and analytics, or opens the privacy policy. The answer goes to the
 * analytics events only (the ads here are a stand-in). One instance per component; release()
 * dismisses the dialog, so it does not outlive the screen that opened it.
 */
public class PrivacyManager {

    /**
     * Dialog on screen, or null before the first showSettings and after release.
     */
    private AlertDialog dialog;

    /**
     * fromSettings tells an explicit visit to the settings apart from the consent popup.
     */
    public void showSettings(final Activity activity, boolean fromSettings) {
        // Dismisses any earlier dialog first, so repeated calls never stack dialogs.
        release();
        if (fromSettings) {
            AnalyticsTracker.trackGdprPrivacySettingsChosen();
        } else {
            AnalyticsTracker.trackGdprPopupShown();
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_settings_title)
                .setMessage(R.string.privacy_settings_message)
                .setPositiveButton(R.string.privacy_settings_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        AnalyticsTracker.trackGdprAgree();
                    }
                })
                .setNegativeButton(R.string.privacy_settings_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        AnalyticsTracker.trackGdprDisagree();
                    }
                })
                .setNeutralButton(R.string.privacy_settings_policy, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The activity captured by the listener supplies both the URL string and
                        // the context that starts the viewer.
                        String url = activity.getString(R.string.appPrivacyPolicyUrl);
                        AnalyticsTracker.trackGdprPrivacyPolicyClick(url);
                        // ACTION_VIEW on the parsed URL goes to whichever app handles it; if none
                        // does, startActivity throws ActivityNotFoundException.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .create();
        dialog.show();
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so that a second release does nothing.
            dialog = null;
        }
    }
}
