/*
 * Drives a ViewPager by managing the fragments itself. instantiateItem and destroyItem queue adds
 * and removes into one FragmentTransaction, and finishUpdate commits them together. setPrimaryItem
 * keeps the menu and user-visible hint on for the current page only. A change of shown store or
 * category calls notifyDataSetChanged. getItemPosition then compares each cached fragment's tag
 * with the tag its page now needs, so the pager destroys a mismatched fragment and instantiates a
 * new one under the new tag.
 */
package com.tallerio.application.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import by.lovesales.promotions.R;

import com.tallerio.application.MainActivityBase;
import com.tallerio.application.models.Category;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.categories.CategoriesListFragment;
import com.tallerio.application.view.categories.CategoryTallerioFragment;
import com.tallerio.application.view.favourites.FavouriteLeafletListFragment;
import com.tallerio.application.view.stores.StoresListFragment;
import com.tallerio.application.view.stores.TallerioFromStoreFragment;
import com.tallerio.application.view.tallerio.AllTallerioListFragment;

/**
 * The four pages of the main screen: 0 promotions, 1 stores, 2 favourites, 3 categories. The
 * stores page shows one store's tallerio instead of the list while showStore is in force, the
 * categories page likewise one category's (showCategory); the reset methods go back to the list.
 * Each page's fragment is tagged by what it shows, so a page that changes gets a new fragment and
 * the old one is removed. saveState keeps the shown store and category.
 */
public class MainPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final Context context;
    /**
     * Fragment currently instantiated at each position, indexed like getCount; a slot is null
     * until instantiateItem fills it and is cleared again in destroyItem.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * Transaction shared by instantiateItem and destroyItem within one pager update; it is null
     * between finishUpdate calls.
     */
    private FragmentTransaction transaction;
    /**
     * Fragment last made primary by setPrimaryItem; every other fragment keeps its menu and
     * user-visible hint off.
     */
    private Fragment primaryFragment;
    /**
     * When non-null, page 1 shows this store's fragment, and the store's name becomes part of the
     * page tag and of the saved state.
     */
    private Store shownStore;
    private Category shownCategory;

    public MainPagerAdapter(FragmentManager fragmentManager, MainActivityBase activity) {
        this.fragmentManager = fragmentManager;
        // Used only to resolve the page title strings.
        this.context = activity;
    }

    @Override
    public int getCount() {
        // Fixed page count; positions 0 to 3 index the fragments array and the switches directly,
        // so the array and the switches must change with it.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.tab_promotions);
            case 1:
                return context.getString(R.string.tab_stores);
            case 2:
                return context.getString(R.string.tab_favourites);
            // Every position other than 0 to 2 ends up here, so position 3 gets the categories
            // title.
            default:
                return context.getString(R.string.tab_categories);
        }
    }

    /**
     * The fragment shown at the position, or null before the pager has created it.
     */
    public Fragment getFragment(int position) {
        // There is no bounds check, so a position outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    public void showStore(Store store) {
        shownStore = store;
        // Makes the pager call getItemPosition for each fragment; page 1's tag now differs, so its
        // fragment is replaced. Showing a store with the same name keeps the tag and therefore
        // keeps the fragment.
        notifyDataSetChanged();
    }

    public void showCategory(Category category) {
        shownCategory = category;
        // Same mechanism as showStore, but for page 3 and its category tag.
        notifyDataSetChanged();
    }

    public boolean isStoreDetailsShown() {
        return shownStore != null;
    }

    /**
     * Returns true when a store was shown and the list is back.
     */
    public boolean resetStoresPage() {
        // Nothing is shown, so nothing is notified; the false result tells the caller that no page
        // changed.
        if (shownStore == null) {
            return false;
        }
        shownStore = null;
        notifyDataSetChanged();
        return true;
    }

    /**
     * Returns true when a category was shown and the list is back.
     */
    public boolean resetCategoriesPage() {
        if (shownCategory == null) {
            return false;
        }
        shownCategory = null;
        notifyDataSetChanged();
        return true;
    }

    /**
     * Builds a new fragment for what the page should show now; it is called only when the
     * FragmentManager holds no fragment under the current tag.
     */
    private Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return AllTallerioListFragment.newInstance();
            case 1:
                return shownStore != null ? TallerioFromStoreFragment.newInstance(shownStore)
                        : StoresListFragment.newInstance();
            case 2:
                return FavouriteLeafletListFragment.newInstance();
            default:
                return shownCategory != null ? CategoryTallerioFragment.newInstance(shownCategory)
                        : CategoriesListFragment.newInstance();
        }
    }

    /**
     * Tags are built from names, so a store or category is identified here by its name alone.
     * Example: a store named X on page 1 gives main_page_1_store_X, and with no store the tag is
     * main_page_1.
     */
    private String getTag(int position) {
        if (position == 1 && shownStore != null) {
            return "main_page_1_store_" + shownStore.getName();
        } else if (position == 3 && shownCategory != null) {
            return "main_page_3_category_" + shownCategory.getName();
        }
        return "main_page_" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily, so all adds and removes of one pager update go into a single transaction
        // that finishUpdate commits.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = getTag(position);
        // Reuses a fragment the FragmentManager still holds under this tag, for example after the
        // activity is recreated, instead of adding a duplicate.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(position);
            transaction.add(container.getId(), fragment, tag);
        }
        // New and reused non-current pages start with menu and user-visible hint off;
        // setPrimaryItem turns them on for the page that becomes current.
        if (fragment != primaryFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        // Recorded so that getFragment and getItemPosition see the fragment now at this position.
        fragments[position] = fragment;
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The removal is only queued here; it takes effect when finishUpdate commits.
        transaction.remove((Fragment) object);
        // Clears the slot only if it still holds this fragment, so it never drops a different
        // fragment that instantiateItem has already put there.
        if (fragments[position] == object) {
            fragments[position] = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The pager calls this repeatedly, and the identity check turns repeat calls for the same
        // page into no-ops.
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits synchronously, so added fragments have their views by the time
            // isViewFromObject matches them. Allowing state loss avoids the exception a commit
            // throws after the host has saved its state.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Ties a page view to its fragment; a fragment whose view does not exist yet matches
        // nothing.
        return ((Fragment) object).getView() == view;
    }

    /**
     * A page whose fragment no longer matches what the page shows is rebuilt.
     */
    @Override
    public int getItemPosition(Object object) {
        // Linear search over the four slots for the position this fragment occupies.
        for (int position = 0; position < fragments.length; position++) {
            if (fragments[position] == object) {
                // Example: slot 1 holds a fragment tagged main_page_1, but a store is now shown.
                // getTag(1) then yields main_page_1_store_ plus the store's name, and
                // POSITION_NONE makes the pager destroy and rebuild page 1.
                return getTag(position).equals(((Fragment) object).getTag()) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        }
        // A fragment that is in no slot is always reported as gone.
        return POSITION_NONE;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        // Store and category are saved by name only; restoreState looks them up again.
        state.putString("shownStore", shownStore != null ? shownStore.getName() : null);
        state.putString("shownCategory", shownCategory != null ? shownCategory.getName() : null);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Any other Parcelable leaves the current store and category untouched.
        if (state instanceof Bundle) {
            String storeName = ((Bundle) state).getString("shownStore");
            String categoryName = ((Bundle) state).getString("shownCategory");
            // Looked up again in the repository by name; if the lookup yields null, page 1 shows
            // the stores list.
            shownStore = storeName != null ? LeafletRepository.getInstance().getStore(storeName) : null;
            shownCategory = categoryName != null ? LeafletRepository.getInstance().getCategory(categoryName) : null;
        }
    }
}
