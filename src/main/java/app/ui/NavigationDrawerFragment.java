/*
 * Abstract navigation drawer fragment. Subclasses supply the layout, the ListView id and an
 * adapter of Tagged entries. List clicks go to selectItem, which records the position, checks the
 * row, closes the drawer and asks a Navigator for the chosen entry's fragment class. The Navigator
 * is the host context when it implements the interface, otherwise a DefaultNavigator. The selected
 * position survives recreation through the saved state bundle. This class reads drawerLayout,
 * drawerContainer and drawerToggle but does not assign them, and closeDrawer,
 * onConfigurationChanged and onOptionsItemSelected use them without null checks, so they must be
 * set first.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

@Deprecated
public abstract class NavigationDrawerFragment extends Fragment {

    protected DrawerLayout drawerLayout;
    protected ListView drawerList;
    protected android.view.View drawerContainer;
    protected ArrayAdapter<Tagged> adapter;
    protected ActionBarDrawerToggle drawerToggle;
    private Navigator callbacks;
    /**
     * Index into the adapter. onCreate restores it and onSaveInstanceState saves it under the same
     * bundle key.
     */
    private int currentPosition = 0;
    private View rootView;

    protected abstract int getLayoutId();
    protected abstract int getListViewId();
    protected abstract ArrayAdapter<Tagged> createAdapter(Activity activity);

    private void setupListView() {
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        // Marks the remembered position as checked, such as a position restored after rotation.
        drawerList.setItemChecked(currentPosition, true);
    }

    private void setupAdapter() {
        adapter = createAdapter(getActivity());
        drawerList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view, list and adapter are created here in this order, so the list exists before the
        // adapter is attached to it.
        rootView = inflater.inflate(getLayoutId(), container, false);
        drawerList = (ListView) rootView.findViewById(getListViewId());
        setupListView();
        setupAdapter();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, callbacks points at a DefaultNavigator, so a later selectItem does not
        // call into the former host.
        callbacks = new DefaultNavigator();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
        }

        // On a new instance onCreate runs before onCreateView assigns adapter, so this call
        // returns early at the null check.
        selectItem(currentPosition);
    }

    public void selectItem(int position) {
        if (adapter == null) return;

        Tagged tagged = adapter.getItem(position);
        // A null entry leaves currentPosition unchanged and re-checks the previous row, so the
        // list keeps showing the last accepted selection.
        if (tagged != null) {
            currentPosition = position;
            if (drawerList != null) {
                drawerList.setItemChecked(position, true);
            }
            if (drawerLayout != null) {
                drawerLayout.closeDrawer(drawerContainer);
            }

            // Asks the navigator for the entry's fragment class; DefaultNavigator answers null.
            callbacks.getFragmentClass(tagged);
        } else {
            drawerList.setItemChecked(currentPosition, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerContainer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With the drawer indicator enabled, the home button goes to the toggle. Otherwise it acts
        // as back and the event counts as handled.
        if (item.getItemId() == android.R.id.home) {
            if (drawerToggle.isDrawerIndicatorEnabled()) {
                return drawerToggle.onOptionsItemSelected(item);
            } else {
                getActivity().onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Navigator) {
            callbacks = (Navigator) context;
        } else {
            callbacks = new DefaultNavigator();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_navigation_drawer_position", currentPosition);
    }

    /**
     * Maps a drawer entry to the fragment class to show for it.
     */
    public interface Navigator {
        Class<? extends Fragment> getFragmentClass(Tagged tagged);
    }

    public class DefaultNavigator implements Navigator {

        @Override
        public Class<? extends Fragment> getFragmentClass(Tagged tagged) {
            return null;
        }
    }

}
