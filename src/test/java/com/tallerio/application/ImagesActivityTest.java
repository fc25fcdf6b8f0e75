/*
 * Robolectric tests that reach the leaflet viewer the way a user does. Each test launches the main
 * screen on the rule's local catalogue, taps a row of the promotions list and starts
 * ImagesActivity from the Intent that tap produced. Helpers read the counter and description
 * fields and wait through MainScreenRule.idleUntil until a page view holds its full image, so
 * assertions run only after asynchronous loads end. The tests then drive the pager, the jump
 * dialog, a link tap or the save and share buttons and check what becomes visible.
 */
package com.tallerio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import by.lovesales.promotions.R;

import com.tallerio.application.view.TabsFeed;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;
import com.tallerio.application.view.tallerio.save.SaveLeafletFragment;
import com.tallerio.application.view.tallerio.share.ShareLeafletFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The leaflet viewer opened from the promotions tab of the sample catalogue: ALFA (4 pages, an
 * insert at the third position, a description on page 2) is row 0, BETA (3 pages, page 2 links to
 * a web page) row 1.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesActivityTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    /** Taps the leaflet in that row of the promotions tab and returns the Intent it started. */
    static Intent tapLeaflet(MainActivity activity, int row) {
        // The promotions fragment exists once launch returns, but its list may still be empty.
        RecyclerView list = activity.pagerAdapter.getFragment(0).getView().findViewById(R.id.tallerioListRecycler);
        // Waits for an adapter with enough rows, so the row index is valid before it is clicked.
        MainScreenRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > row);
        TabsFeed.row(list, row).itemView.findViewById(R.id.leafletWrapper).performClick();
        // Robolectric records started activities instead of running them; the next recorded one is
        // the Intent this tap produced.
        return shadowOf(activity).getNextStartedActivity();
    }

    private ImagesActivity openViewer(int row) {
        Intent intent = tapLeaflet(main.launch(), row);
        assertEquals(ImagesActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the viewer through create, start and resume with the tapped Intent.
        return Robolectric.buildActivity(ImagesActivity.class, intent).setup().get();
    }

    private static String counter(ImagesActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.ImagesActivityCurrentPageField)).getText().toString();
    }

    private static String description(ImagesActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.ImagesActivityPeriodField)).getText().toString();
    }

    /** The page view at that pager position, once its full image (240 px wide, not the 60 px thumbnail) is shown. */
    private static SelectableTouchImageView loadedPage(ImagesActivity viewer, int position) {
        ViewPager pager = viewer.findViewById(R.id.ImagesActivityPager);
        MainScreenRule.idleUntil(() -> {
            // The lookup relies on each page view carrying the tag currentView plus its pager
            // position.
            SelectableTouchImageView page = pager.findViewWithTag("currentView" + position);
            Drawable image = page == null ? null : page.getDrawable();
            // The intrinsic width check skips the thumbnail stage, and a non-null original size
            // shows the view also knows the image's size.
            return image != null && image.getIntrinsicWidth() == 240 && page.getOriginalSize() != null;
        });
        return pager.findViewWithTag("currentView" + position);
    }

    @Test
    public void aTappedLeafletOpensOnPageOneWithItsImageAndCounter() {
        ImagesActivity viewer = openViewer(0);

        SelectableTouchImageView page = loadedPage(viewer, 0);
        assertEquals(240, page.getOriginalSize().width);
        assertEquals(336, page.getOriginalSize().height);
        // Only the leading page part is compared: 01/04 means page 1 of ALFA's 4 pages.
        assertTrue(counter(viewer).startsWith("01/04"));
        assertEquals("(1.12 - 31.12)", description(viewer));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fab_shopping_list).getVisibility());
        // The ad banner is loaded, and the full-screen preference (on by default) applies.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.adViewImage).getVisibility());
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void swipingAndTheJumpDialogMoveBetweenPages() {
        ImagesActivity viewer = openViewer(0);
        ViewPager pager = viewer.findViewById(R.id.ImagesActivityPager);

        // Pager position 1 is page 2, which comes before the insert, so the counter and
        // description follow page 2.
        pager.setCurrentItem(1);
        MainScreenRule.idleUntil(() -> counter(viewer).startsWith("02/04"));
        assertEquals("Fruit and vegetables", description(viewer));

        // Tapping the counter opens the jump dialog.
        viewer.findViewById(R.id.ImagesActivityCurrentPageField).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The NumberPicker has no id to look up here, so it is found by walking the dialog's view
        // tree.
        NumberPicker picker = (NumberPicker) findPicker(dialog.getWindow().getDecorView());
        // The picker spans the leaflet's pages 1 to 4, without the insert, and starts on the
        // current page 2.
        assertEquals(4, picker.getMaxValue());
        assertEquals(2, picker.getValue());
        picker.setValue(4);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainScreenRule.idleUntil(() -> counter(viewer).startsWith("04/04"));
        // Page 4 comes after the insert, at pager position 4.
        assertEquals(4, pager.getCurrentItem());
        // Also checks that position 4 loads its full image, not only that the counter moved.
        loadedPage(viewer, 4);
    }

    @Test
    public void anInsertPageHidesTheControls() {
        ImagesActivity viewer = openViewer(0);
        ViewPager pager = viewer.findViewById(R.id.ImagesActivityPager);

        // Position 2 is the insert, the third pager item.
        pager.setCurrentItem(2);
        // The counter turning GONE shows the insert is current; the other controls are checked
        // only after that.
        MainScreenRule.idleUntil(() -> viewer.findViewById(R.id.ImagesActivityCurrentPageField).getVisibility() == View.GONE);
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ImagesActivityShareButton).getVisibility());
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.ImagesActivitySaveButton).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.fab_shopping_list).getVisibility());
        // The insert still loads as an ordinary page view at its position.
        loadedPage(viewer, 2);

        // Position 3 is leaflet page 3, after the insert, and brings the controls back.
        pager.setCurrentItem(3);
        MainScreenRule.idleUntil(() -> counter(viewer).startsWith("03/04"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.ImagesActivityShareButton).getVisibility());
    }

    @Test
    public void aPageWithALinkOpensItWhenTapped() {
        // Row 1 is BETA, whose page 2 carries a link.
        ImagesActivity viewer = openViewer(1);
        ViewPager pager = viewer.findViewById(R.id.ImagesActivityPager);

        pager.setCurrentItem(1);
        // Tapping is only done once the page holds its full image, and the tap is what starts the
        // link's Intent.
        loadedPage(viewer, 1).performClick();
        Intent link = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is the one the served catalogue data gives BETA's page 2.
        assertEquals("http://127.0.0.1:47321/BETA01_202612_1_1/image02.jpg", link.getDataString());

        // Page 1 has no link.
        pager.setCurrentItem(0);
        // The link Intent was already consumed by getNextStartedActivity, so null here proves that
        // this tap started nothing.
        loadedPage(viewer, 0).performClick();
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void saveAndShareOpenTheirSheets() {
        ImagesActivity viewer = openViewer(0);

        viewer.findViewById(R.id.ImagesActivityShareButton).performClick();
        // The share sheet is taken as the first fragment the viewer's FragmentManager holds; no
        // tag is used for it.
        MainScreenRule.idleUntil(() -> !viewer.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(viewer.getSupportFragmentManager().getFragments().get(0) instanceof ShareLeafletFragment);

        viewer.findViewById(R.id.ImagesActivitySaveButton).performClick();
        // The save sheet, unlike the share sheet, is found by its tag.
        MainScreenRule.idleUntil(() -> viewer.getSupportFragmentManager().findFragmentByTag("SAVE_LEAFLET_FRAGMENT_TAG") != null);
        assertTrue(viewer.getSupportFragmentManager().findFragmentByTag("SAVE_LEAFLET_FRAGMENT_TAG") instanceof SaveLeafletFragment);
    }

    /**
     * Depth-first search that returns the first NumberPicker in the tree, or null when there is
     * none.
     */
    private static View findPicker(View view) {
        if (view instanceof NumberPicker)
            return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findPicker(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
