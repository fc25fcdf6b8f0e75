package app.ui.base;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.widget.TextView;

import androidx.appcompat.app.e_2;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.c_2;
import androidx.fragment.app.i_2;
import androidx.fragment.app.p;

import app.ui.NavigationDrawerFragment;
import app.di.TagUtils;

public abstract class BaseActivity extends e_2 implements BaseView {
    protected Toolbar toolbar;

    protected NavigationDrawerFragment drawerFragment;

    TextView titleView;

    protected i_2 fragmentManager;

    public void setTitleText(CharSequence title) {
        // Calls super directly, because this.setTitle would route back here and recurse. titleView
        // must be set before any setTitle call.
        super.setTitle("");
        titleView.setText(title);
    }

    /**
     * @return True if fragment was in manager.
     */
    public boolean popFragment(String tag) {
        TagUtils.tracker.trackPop(tag);
        // Null when no fragment has this tag. The pop is tracked even then.
        c_2 savedFragm = (c_2) fragmentManager.a(tag);
        p transaction = fragmentManager.a();
        if (savedFragm != null && savedFragm.O()) {
            savedFragm.v0();
            return true;
        }
        transaction.b();
        return false;
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment != null && drawerFragment.isDrawerOpen()) {
            drawerFragment.openDrawer();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string first so both setTitle overloads end in setTitleText.
        setTitleText(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void showDialog(DialogFragment dialogFragment, String tag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Looks up the platform fragment manager, not the fragmentManager field.
        Fragment prev = getFragmentManager().findFragmentByTag(tag);
        // Removing the earlier dialog in the same transaction keeps at most one fragment per tag.
        // show then adds the new one and commits.
        if (prev != null) {
            ft.remove(prev);
        }
        TagUtils.tracker.trackShow(tag);
        dialogFragment.show(ft, tag);
    }
}
