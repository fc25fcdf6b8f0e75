/*
 * Runs the real share flow on the sample catalogue: MainActivity lists ALFA first, a tap records
 * the viewer's intent, and the test starts ImagesActivity from that intent and moves it to page 3.
 * Sharing goes from the viewer's share button through the ShareLeafletFragment sheet to the system
 * chooser or the clipboard. Incoming links go the other way, into MainActivity and on to the
 * viewer or the not-found screen. start builds every activity and records its controller, so that
 * closeActivities can end each one after the test.
 */
package com.tallerio.application.view.tallerio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.tallerio.application.ImagesActivity;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.view.TabsFeed;
import com.tallerio.application.view.tallerio.AllTallerioListFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing a leaflet of the sample catalogue, opening a shared link and the not-found screen.
 * ALFA01_202612_1_1 (store id alfa, 4 pages, an insert at pager position 2) is the
 * first row of the promotions tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafletShareTest {
    /** Page 3 of ALFA: the store id in the type, the code from formatAsUuid, the page. */
    private static final String PAGE_3_LINK = "https://leaflets.promo-deals.example/store-alfa/1-12-26-20-01-FA-AL-1/3";

    /** The same link as the share sheet gives it: dynamic links are on (AppPreferences.isSupported). */
    private static final String DYNAMIC_PAGE_3_LINK = "https://links.promo-deals.example/?link="
            + Uri.encode(PAGE_3_LINK) + "&apn=by.lovesales.promotions";

    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    /**
     * Controllers of every activity started here, in start order; the recreate test takes the last
     * one as the viewer's controller.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : controllers) {
            // The state is read once, before any step, and each step runs only if the activity has
            // reached that stage, so every activity goes through just the steps it still needs and
            // one already destroyed is left alone.
            Lifecycle.State state = ((androidx.lifecycle.LifecycleOwner) controller.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop();
            if (state != Lifecycle.State.DESTROYED) controller.destroy();
        }
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup creates, starts and resumes the activity and makes it visible, so the activity
        // returned is resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** MainActivity started by a link, as a fresh app, once the catalogue has loaded. */
    private MainActivity openLink(String link) {
        MainActivity activity = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // Waits for the initial empty view to disappear, which is taken here as the sign that the
        // catalogue has loaded.
        MainScreenRule.idleUntil(() -> activity.findViewById(R.id.initalEmptyView).getVisibility() == android.view.View.GONE);
        return activity;
    }

    private static Intent nextStarted(android.app.Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity hands out each intent once, so the lambda keeps what it received;
        // under Robolectric a started activity is only recorded, and the caller must start it.
        MainScreenRule.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Reads the page counter, whose text begins with the two-digit page and page count, such as
     * 03/04.
     */
    private static String counter(ImagesActivity viewer) {
        return ((TextView) viewer.findViewById(R.id.ImagesActivityCurrentPageField)).getText().toString();
    }

    private static ShareLeafletFragment openShareSheet(ImagesActivity viewer) {
        TabsFeed.tap(viewer.findViewById(R.id.ImagesActivityShareButton));
        return shownSheet(viewer);
    }

    private static ShareLeafletFragment shownSheet(ImagesActivity viewer) {
        // The sheet is the viewer's first fragment, and it can be used only once its view exists.
        MainScreenRule.idleUntil(() -> !viewer.getSupportFragmentManager().getFragments().isEmpty()
                && viewer.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return (ShareLeafletFragment) viewer.getSupportFragmentManager().getFragments().get(0);
    }

    /** The first promotion (ALFA) opened from the promotions tab, at page 3. */
    private ImagesActivity viewerAtPage3() {
        MainActivity activity = main.launch();
        RecyclerView list = TabsFeed.fragment(activity, AllTallerioListFragment.class).getView().findViewById(R.id.tallerioListRecycler);
        MainScreenRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The tap goes to the row's leafletWrapper, the part that opens the viewer.
        TabsFeed.tap(TabsFeed.row(list, 0).itemView.findViewById(R.id.leafletWrapper));
        ImagesActivity viewer = start(ImagesActivity.class, nextStarted(activity));
        ((ViewPager) viewer.findViewById(R.id.ImagesActivityPager)).setCurrentItem(3);
        MainScreenRule.idleUntil(() -> counter(viewer).startsWith("03/04"));
        return viewer;
    }

    /** Taps share in the sheet and expects page 3's link in the system chooser. */
    private static void sharePage3(ImagesActivity viewer, ShareLeafletFragment sheet) {
        TabsFeed.tap(sheet.getView().findViewById(R.id.share_button));
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent chooser = nextStarted(viewer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The message names the store and the text the sample catalogue gives ALFA, and ends with
        // the dynamic form of the page-3 link.
        assertEquals("Have a look at Alfa Market (Weekly offers): " + DYNAMIC_PAGE_3_LINK,
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharingAPagePutsItsLinkInTheChooserTextAndTheWholeLeafletGoesToTheClipboard() {
        ImagesActivity viewer = viewerAtPage3();

        // Page mode (the default): the share button sends the page's link with the system chooser.
        sharePage3(viewer, openShareSheet(viewer));

        // Whole-leaflet mode relabels the buttons, and copy puts the link to page 1 on the clipboard.
        ShareLeafletFragment again = openShareSheet(viewer);
        // Selects whole-leaflet mode; the new label is read through the sheet's copyButton field.
        TabsFeed.tap(again.getView().findViewById(R.id.share_radio_all));
        assertEquals(viewer.getString(R.string.share_fragement_copy_button_title_all), again.copyButton.getButtonTitle());
        TabsFeed.tap(again.getView().findViewById(R.id.copy_button));
        // Waits until a primary clip exists before reading it.
        MainScreenRule.idleUntil(() -> ((ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        String copied = ((ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString();
        // In the encoded inner link, %2F is the slash before the page, so swapping %2F3& for %2F1&
        // turns the page-3 link into the page-1 link and leaves the rest unchanged.
        assertEquals(DYNAMIC_PAGE_3_LINK.replace("%2F3&", "%2F1&"), copied);
    }

    @Test
    public void theShareSheetStillSharesItsPageAfterTheViewerIsRecreated() {
        ImagesActivity viewer = viewerAtPage3();
        openShareSheet(viewer);

        // A rotation while the sheet is open: the viewer and the sheet are made anew.
        ActivityController<?> controller = controllers.get(controllers.size() - 1);
        // recreate destroys the viewer and builds a new one from its saved state in the same
        // controller, so get now returns the new viewer, and the sheet shown is the one restored
        // with it.
        controller.recreate();
        ImagesActivity recreated = (ImagesActivity) controller.get();

        // The restored sheet must still hold the leaflet and the page, or the shared link would
        // differ.
        sharePage3(recreated, shownSheet(recreated));
    }

    @Test
    public void aSharedLinkOpensTheViewerAtItsPageInAFreshApp() {
        // The link arrives as MainActivity's launch intent, as if it were tapped outside the app;
        // MainActivity then starts the viewer for the leaflet that the code names.
        Intent viewerIntent = nextStarted(openLink(DYNAMIC_PAGE_3_LINK));

        assertEquals(ImagesActivity.class.getName(), viewerIntent.getComponent().getClassName());
        assertEquals("ALFA01_202612_1_1", ((Leaflet) viewerIntent.getSerializableExtra("leaflet")).getId());
        // Starting the viewer from that intent checks that the page travels with the leaflet.
        ImagesActivity viewer = start(ImagesActivity.class, viewerIntent);
        MainScreenRule.idleUntil(() -> counter(viewer).startsWith("03/04"));
        // Page 3 comes after the insert, at pager position 3.
        assertEquals(3, ((ViewPager) viewer.findViewById(R.id.ImagesActivityPager)).getCurrentItem());
    }

    @Test
    public void aLinkToALeafletTheCatalogueLacksOpensTheNotFoundScreenWhoseButtonClosesIt() {
        // The code follows the format, but it names a store and a leaflet that the sample
        // catalogue lacks.
        Intent notFound = nextStarted(openLink("https://leaflets.promo-deals.example/store-zeta/1-12-26-20-01-TA-ZE-1/2"));

        assertEquals(LeafletNotFoundActivity.class.getName(), notFound.getComponent().getClassName());
        LeafletNotFoundActivity screen = start(LeafletNotFoundActivity.class, notFound);
        // The continue button finishes the screen.
        TabsFeed.tap(screen.findViewById(R.id.button_continue));
        assertTrue(screen.isFinishing());
    }
}
