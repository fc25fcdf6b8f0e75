/*
 * Opens a leaflet's partner link in a partner app, or asks the user to install that app when it is
 * absent. Presence is tested by asking the PackageManager for a launch intent for a fixed package
 * name, and that same intent, if found, starts the app with the link as EXTRA_TEXT. Both branches
 * log the redirect together with whether the app was installed, and the install dialog logs its
 * own click event before opening the store link.
 */
package com.tallerio.application.modules;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.models.Leaflet;

public final class StoreAppLauncher {

    public static void launchOrPromptInstall(final Context context, final Leaflet leaflet, final String action) {
        // Tallerio without a partner link do nothing, and nothing is tracked for them.
        if (TextUtils.isEmpty(leaflet.getPartnerAppLink())) {
            return;
        }
        // A null launch intent means no installed package under that name offers a launcher
        // activity, which is read here as not installed.
        final PackageManager pm = context.getPackageManager();
        final Intent intent = pm.getLaunchIntentForPackage("com.mojezakupy");
        boolean isInstalled = (intent != null);

        if (!isInstalled) {

            final Intent intentStore = new Intent(Intent.ACTION_VIEW);
            final AlertDialog dialog;
            // Logged with false as soon as the dialog appears, whether or not the user then taps
            // install.
            AnalyticsTracker.trackMojeZakupyRedirect(leaflet, action, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(R.string.mz_installpopup_title)
                    .setMessage(R.string.mz_installpopup_message)
                    .setPositiveButton(R.string.mz_installpopup_install, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsTracker.trackMojeZakupyInstallClick(leaflet, action);
                            intentStore.setData(Uri.parse(context.getString(R.string.mz_store_link)));
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the given
                            // context is not an Activity; the installed branch adds it for the
                            // same reason.
                            intentStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentStore);
                        }
                    })
                    .setIcon(R.drawable.mz_logo);
            dialog = builder.create();
            dialog.show();

            // getButton only returns the button once show has built the dialog's views, so the
            // colour has to be set after show.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.mzVioletColour));

        } else {
            AnalyticsTracker.trackMojeZakupyRedirect(leaflet, action, true);
            intent.putExtra(Intent.EXTRA_TEXT, leaflet.getPartnerAppLink());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


}
