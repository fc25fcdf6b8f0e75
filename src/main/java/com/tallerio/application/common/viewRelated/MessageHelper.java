/*
 * Shows a short message on an activity: as a snackbar in the view the activity supplies when it
 * implements SnackbarContainer, otherwise as a short toast if the caller allows it.
 */
package com.tallerio.application.common.viewRelated;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import by.lovesales.promotions.R;

import com.google.android.material.snackbar.Snackbar;

public class MessageHelper {

    /**
     * With no SnackbarContainer and allowToast false it throws IllegalArgumentException; a
     * container that returns null also throws, from showSnackbar.
     */
    public static void showMessage(Activity activity, String message, boolean allowToast) {
        if (activity instanceof SnackbarContainer) {
            showSnackbar(((SnackbarContainer) activity).getSnackbarContainer(), message);
        } else if(allowToast) {
            showToast(activity, message);
        }
        else {
            throw new IllegalArgumentException("This activity doesn't implement SnackbarContainer");
        }
    }

    private static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    private static void showSnackbar(View view, String message) {
        if (view == null) {
            throw new IllegalArgumentException("View container cannot be null");
        }

        Snackbar snackbar = SnackbarFactory.createSnackbar(view, message);
        // The listener does nothing, but setting it adds the OK button, and tapping that button
        // closes the snackbar.
        snackbar.setAction(R.string.ok_Button, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        snackbar.show();
    }
}
