/*
 * Hides or shows the soft keyboard through InputMethodManager. Hiding needs a window token, so
 * every hide path leads to a view: an activity gives its focused view or its decor view, and a
 * context is unwrapped down to an activity first. All methods return quietly when given null.
 */
package com.tallerio.application.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard of the activity's focused view, or of its window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null)
            return;
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        hideKeyboard(view);
    }

    /**
     * The context must be, or wrap, an activity; otherwise there is no window to hide it from.
     */
    public static void hideKeyboard(Context context) {
        // Unwraps ContextWrappers until an activity is reached; the loop stops when a context that
        // is not a wrapper is met, and then nothing is hidden.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        if (context instanceof Activity)
            hideKeyboard((Activity) context);
    }

    public static void hideKeyboard(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was opened implicitly or explicitly.
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for the activity's focused view (the field the caller has focused).
     */
    public static void showKeyboard(Activity activity) {
        if (activity == null)
            return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        View view = activity.getCurrentFocus();
        if (view != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        else
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
