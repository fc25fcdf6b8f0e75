/*
 * Drives RatingDialogHelper through its SharedPreferences file. Each simulated start writes a
 * launch count and an install time, reloads them into the helper, and asks whether to show the
 * prompt. The tests cover the five-launch and three-day thresholds, and the rate button setting a
 * never-again flag and opening the store page. They also check that declines clear the counters
 * and a third ends the prompt, and that the main screen and the drawer's rate item reach the same
 * logic. The sample-catalogue rule lets MainActivity start.
 */
package com.tallerio.application.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.view.preferences.PreferencesActivity;

import by.lovesales.promotions.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogHelperTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    /**
     * One day in milliseconds, long-typed so that day counts times DAY cannot overflow int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private PreferencesActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // any of the app's screens hosts the dialog
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The file name has to match the one the helper reads and writes.
        prefs = activity.getSharedPreferences("RatingApp6", Context.MODE_PRIVATE);
    }

    /** One more app start after the given earlier starts, the first one the given days ago. */
    private boolean startAfter(int earlierLaunches, long installedDaysAgo) {
        // commit writes synchronously, so the values are on disk before initFromPreferences reads
        // them on the next line.
        prefs.edit().putInt("rate_launch_times", earlierLaunches)
                .putLong("rate_install_date", System.currentTimeMillis() - installedDaysAgo * DAY).commit();
        RatingDialogHelper.initFromPreferences(activity);
        // The helper's state is loaded first, so this check sees the launch count and date just
        // written.
        boolean shown = RatingDialogHelper.maybeShowRatingDialog(activity);
        // Runs posted work so that a shown dialog is actually on screen before the caller inspects
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    private void press(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePromptShowsFromTheFifthLaunchAndThirdDay() {
        // 3 earlier starts + this one = 4 launches, one short, though 30 days have passed.
        assertFalse(startAfter(3, 30));
        // The fifth launch, but only 2 days after install.
        assertFalse(startAfter(4, 2));
        // The fifth launch on the third day: both thresholds are met.
        assertTrue(startAfter(4, 3));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The helper stored the incremented count, 4 + 1.
        assertEquals(5, prefs.getInt("rate_launch_times", 0));
    }

    @Test
    public void rateOpensTheStorePageAndStopsThePrompt() {
        assertTrue(startAfter(4, 3));
        press(DialogInterface.BUTTON_POSITIVE);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());
        assertTrue(prefs.getBoolean("PREF_DONT_SHOW_AGAIN", false));
        // Even 51 launches after 300 days show nothing once the flag is set.
        assertFalse(startAfter(50, 300));
    }

    @Test
    public void aDeclineRestartsTheWaitAndTheThirdEndsThePrompt() {
        assertTrue(startAfter(4, 3));
        press(DialogInterface.BUTTON_NEGATIVE);
        // A decline removes both counters instead of resetting them to zero.
        assertFalse(prefs.contains("rate_launch_times"));
        assertFalse(prefs.contains("rate_install_date"));
        // the wait starts over: the next start is the first one again
        RatingDialogHelper.initFromPreferences(activity);
        assertFalse(RatingDialogHelper.maybeShowRatingDialog(activity));

        // The second and third prompts each need the thresholds met again. The third decline sets
        // the never-again flag.
        assertTrue(startAfter(4, 3));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(startAfter(4, 3));
        press(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(prefs.getBoolean("PREF_DONT_SHOW_AGAIN", false));
    }

    @Test
    public void theMainScreenAsksForARatingOnceTheThresholdsArePassed() {
        // The thresholds are written before launch, so the main screen's own start counts as the
        // fifth launch on the third day.
        prefs.edit().putInt("rate_launch_times", 4)
                .putLong("rate_install_date", System.currentTimeMillis() - 3 * DAY).commit();
        int dialogsBefore = ShadowDialog.getShownDialogs().size();

        main.launch();
        // The prompt appears asynchronously. Comparing with the count from before the launch
        // ignores dialogs left over from earlier work.
        MainScreenRule.idleUntil(() -> ShadowDialog.getShownDialogs().size() > dialogsBefore);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        // The dialog's text is the app's rating message resource, which confirms this is the
        // rating prompt and not another dialog.
        assertEquals(activity.getString(R.string.rate_dialog_message1), message.getText().toString());
    }

    @Test
    public void theDrawersRateActionOpensTheStorePageAndStopsThePrompt() {
        MainActivity main = this.main.launch();
        // The drawer action targets the market: scheme, while the dialog's rate button opens the
        // web store page.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Registers an activity for the market intent, so the package manager reports an app that
        // can handle it.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, store);

        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_rate, 0);

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The started intent carries the same market URI, and the never-again flag is set as with
        // the dialog.
        assertEquals(market.getData(), intent.getData());
        assertTrue(prefs.getBoolean("PREF_DONT_SHOW_AGAIN", false));
    }
}
