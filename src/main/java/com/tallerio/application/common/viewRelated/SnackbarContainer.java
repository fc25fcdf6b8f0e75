package com.tallerio.application.common.viewRelated;

import android.view.View;

/**
 * Lets an activity supply the view that MessageHelper shows snackbars in.
 */
public interface SnackbarContainer {
    View getSnackbarContainer();
}
