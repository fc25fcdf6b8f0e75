/*
 * Shows a wait dialog that the user cannot cancel, styled and laid out from StartupHelper values,
 * and closes it once a visibility flag turns false. It listens on the event bus only while
 * resumed. Each resume also checks whether analytics is active, so a false state reached while
 * paused still dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.byoutline.secretsauce.utils.LogUtils;

import app.prefs.StartupHelper;
import app.di.AppComponents;
import app.event.BooleanFlag;
import com.squareup.otto.Subscribe;

@Deprecated
public class WaitDialogFragment extends DialogFragment {

    public static final String TAG = LogUtils.internalMakeLogTag(WaitDialogFragment.class);

    /**
     * Only false dismisses; true leaves the dialog up, so repeated true events change nothing.
     */
    private void dismissWhenHidden(boolean isDataVisible) {
        if (!isDataVisible) {
            LogUtils.LOGV("WAIT", "dissmised on wait dialog");
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, StartupHelper.theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(StartupHelper.layoutId, container, false);
        Dialog dialog = getDialog();
        // Neither outside touches nor the back key close the dialog; only dismissWhenHidden does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return view;
    }

    @Subscribe
    public void onEventMainThread(BooleanFlag booleanFlag) {
        dismissWhenHidden(booleanFlag.enabled);
    }

    @Override
    public void onPause() {
        // Unregistering here keeps bus events from reaching the fragment while it is paused.
        StartupHelper.eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        StartupHelper.eventBus.register(this);
        // Re-checks the current state because any BooleanFlag posted while unregistered was
        // missed.
        dismissWhenHidden(AppComponents.analytics.isActive());
    }

}
