/*
 * Base activity that sends every title change to its own titleView, closes an open navigation
 * drawer on back before the default back handling, and shows or dismisses dialog fragments by tag
 * while reporting each show and pop to TagUtils.tracker. showDialog works through the platform
 * fragment manager from getFragmentManager, while popFragment uses the androidx fragmentManager
 * field. Subclasses need to assign titleView before any setTitle call and fragmentManager before
 * popFragment, since both are dereferenced without null checks.
 */
package app.ui.base;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import app.ui.NavigationDrawerFragment;
import app.di.TagUtils;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected Toolbar toolbar;

    protected NavigationDrawerFragment drawerFragment;

    TextView titleView;

    protected FragmentManager fragmentManager;

    public void setTitleText(CharSequence title) {
        // Calling super rather than this.setTitle clears the built-in title without re-entering
        // the overrides below, which would loop back into setTitleText.
        super.setTitle("");
        titleView.setText(title);
    }

    /**
     * @return True if fragment was in manager.
     */
    public boolean popFragment(String tag) {
        TagUtils.tracker.trackPop(tag);
        // The cast assumes any fragment stored under this tag is an androidx DialogFragment;
        // another fragment type there throws ClassCastException.
        androidx.fragment.app.DialogFragment savedFragm = (androidx.fragment.app.DialogFragment) fragmentManager.findFragmentByTag(tag);
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (savedFragm != null && savedFragm.isAdded()) {
            savedFragm.dismiss();
            return true;
        }
        // Reached when nothing with this tag is currently added; the transaction is committed with
        // no operations queued in it.
        transaction.commitAllowingStateLoss();
        return false;
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
            drawerFragment.closeDrawer();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void setTitle(int titleId) {
        setTitleText(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void showDialog(DialogFragment dialogFragment, String tag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(tag);
        // Removing the old fragment in the same transaction that show then commits keeps two
        // dialogs with one tag from being on screen together.
        if (prev != null) {
            ft.remove(prev);
        }
        TagUtils.tracker.trackShow(tag);
        dialogFragment.show(ft, tag);
    }
}
