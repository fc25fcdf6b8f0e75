/*
 * Shared helpers for the shopping-list tests: a database reset, repository and fixture builders,
 * and Robolectric helpers for clicking, laying out RecyclerViews, reading row texts and launching
 * the next activity. freshDatabase must run before repository is built or screens launch, because
 * LeafletDatabase holds its instances in static fields that would otherwise carry one test's data
 * into the next. texts and row both go through rows, which runs pending main-looper work and then
 * lays the list out so that RecyclerView creates its child views. startNext follows activity
 * chains by turning the Intent Robolectric recorded into a running activity.
 */
package com.tallerio.application.view.shoppinglist;

import org.robolectric.RuntimeEnvironment;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.MainActivity;
import com.tallerio.application.view.shoppinglist.dashboard.ShoppingListDashboardActivity;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;

import io.reactivex.schedulers.Schedulers;

import android.app.Activity;

import by.lovesales.promotions.R;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Shopping-list test setup: a fresh database for each test (the database class keeps one per
 * process) and products written through the app's repository.
 */
public final class ShoppingListTestData {
    private ShoppingListTestData() {
    }

    /** Forgets the database of an earlier test, so getInstance opens this test's file. */
    public static LeafletDatabase freshDatabase() {
        try {
            // Both static fields are cleared, so getInstance and getInstanceWithoutMigrations each
            // open a new database. A renamed field throws NoSuchFieldException, which is rethrown
            // as IllegalStateException.
            for (String name : new String[]{"instance", "instanceWithoutMigrations"}) {
                Field field = LeafletDatabase.class.getDeclaredField(name);
                field.setAccessible(true);
                // The receiver is null because these are static fields.
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return LeafletDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    public static ActiveListStore activeListStore() {
        // Builds a new store on each call; all of them share their state through the app's
        // preferences.
        return new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
    }

    public static ShoppingListSyncRepositoryImpl repository(LeafletDatabase database) {
        return new ShoppingListSyncRepositoryImpl(database, activeListStore(), null);
    }

    /** A product marked on a page of a store's leaflet. */
    public static LeafletSelection product(String name, String store, String pageUrl, long listId) {
        // Every fixture shares the same coordinates and leaflet fields, with the first argument
        // left null. Only the name, store, page URL and list id vary, and each call gets its own
        // new Date().
        return new LeafletSelection(null, 10, 20, 300, 400, pageUrl, "Weekly offers (1.12 - 31.12)", 1, name,
                store, null, false, "ALFA01_202612_1_1", "alfa", listId, null, new Date(), null);
    }

    /** Stores the product and returns it with its id. */
    public static LeafletSelection add(ShoppingListSyncRepositoryImpl repository, LeafletSelection product) {
        // Blocks until the insert on the io scheduler completes, so the returned copy can be used
        // by id straight away.
        return repository.insertSelection(product, false).subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Clicks the view and runs what the click posted (the click handlers ignore a second click
     * until then).
     */
    public static void click(View view) {
        view.performClick();
        // Runs what the click posted to the main looper before the caller checks anything.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lays the list out on a phone-sized area and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        // Pending main-looper work runs first, so adapter updates are in place before layout.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // A height of 8000 px lets every row of these short lists be laid out; RecyclerView only
        // creates children for rows that fit, so a phone-height list would drop the rest.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of the given view in each row that has one, in row order. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row.findViewById(textId);
            // Rows without the view are skipped, so a header's id yields only headers and a
            // product view's id yields only products.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The row whose view textId shows the text. */
    public static View row(RecyclerView list, int textId, String text) {
        for (View row : rows(list)) {
            TextView view = row.findViewById(textId);
            // Returns the first matching row in row order; no match throws an AssertionError
            // naming the text.
            if (view != null && view.getText().toString().equals(text)) return row;
        }
        throw new AssertionError("no row showing " + text);
    }

    /** Waits until the activity asks to start another, which must be of the type, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the Intent in place, and getNextStartedActivity then
        // takes it, so the next startNext waits for a new start.
        com.tallerio.application.MainScreenRule.idleUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // A start of a different activity fails, with the Intent in the message.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected a start of " + type.getSimpleName() + ", got " + intent);
        }
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be used at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the dashboard with the main screen's shopping-list button. */
    public static ShoppingListDashboardActivity openDashboard(MainActivity activity) {
        click(activity.findViewById(R.id.fab_shopping_list));
        return startNext(activity, ShoppingListDashboardActivity.class);
    }

    /** The product list of the list screen's tab (0 to buy, 1 bought), without change animations. */
    public static RecyclerView tab(ShoppingListActivity list, int position) {
        String tag = "android:switcher:" + R.id.fragment_pager + ":" + position;
        // The pager adds its tab fragments asynchronously, so the test waits until the tagged
        // fragment exists.
        com.tallerio.application.MainScreenRule.idleUntil(() -> list.getSupportFragmentManager().findFragmentByTag(tag) != null);
        RecyclerView products = list.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.shopping_list_recycler);
        products.setItemAnimator(null);
        return products;
    }
}
