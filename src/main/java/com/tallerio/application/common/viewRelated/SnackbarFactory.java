/*
 * Builds long snackbars whose action text uses the app's primary color and whose background is a
 * custom drawable. The resource-id variant resolves the string through the container's context and
 * then delegates; callers add actions and call show themselves.
 */
package com.tallerio.application.common.viewRelated;

import android.view.View;

import by.lovesales.promotions.R;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public final class SnackbarFactory {

    public static Snackbar createSnackbar(View container, String message) {
        Snackbar snackbar = Snackbar.make(container, message, Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(ContextCompat.getColor(container.getContext(), R.color.primary));
        snackbar.getView().setBackgroundResource(R.drawable.widget_snackbar_black);
        return snackbar;
    }

    public static Snackbar createSnackbarWithResId(View container, int stringResId) {
        return createSnackbar(container, container.getContext().getString(stringResId));
    }
}
