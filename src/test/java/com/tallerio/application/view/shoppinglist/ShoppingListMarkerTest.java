/*
 * Covers marking a product on a leaflet page from two sides. One check runs the user path from the
 * main screen's leaflet list into the page viewer, through the add form, and via the snackbar
 * action into the list screen. The other draws a SelectableTouchImageView onto a Robolectric
 * canvas and reads back the recorded oval. The user path relies on ShoppingListTestData: click
 * runs the main looper after each click, and startNext launches each activity from the Intent the
 * previous one asked for. setUp resets the database, so the default list starts empty.
 */
package com.tallerio.application.view.shoppinglist;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.click;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.startNext;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.ImagesActivity;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.analytics.Dimensions;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Marking a product on a served leaflet page puts it into the active shopping list, under the
 * leaflet's store; a marker is drawn where and as large as it is hit.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListMarkerTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    @Before
    public void setUp() {
        // The database is reset first; otherwise products from an earlier test would remain, and
        // the final check expects exactly one product.
        ShoppingListTestData.freshDatabase();
    }

    @Test
    public void aProductMarkedOnAPageIsInTheActiveList() {
        MainActivity activity = main.launch();
        RecyclerView leaflets = activity.findViewById(R.id.tallerioListRecycler);
        // Leaflets load asynchronously from the served catalogue; row throws if "Beta Store" is
        // not yet shown, so the test waits first.
        MainScreenRule.idleUntil(() -> leaflets.getAdapter().getItemCount() > 0);
        click(ShoppingListTestData.row(leaflets, R.id.leafletItemStoreName, "Beta Store").findViewById(R.id.leafletWrapper));
        ImagesActivity viewer = startNext(activity, ImagesActivity.class);

        // The list picker names the active list, the default one.
        AutoCompleteTextView picker = viewer.findViewById(R.id.shoppingListItemInput);
        // The picker's text is filled in asynchronously, so the test waits for the default list's
        // name.
        MainScreenRule.idleUntil(() -> picker.getText().toString().equals("My shopping list"));

        click(viewer.findViewById(R.id.fab_shopping_list));
        View form = viewer.findViewById(R.id.shoppingListAddContainer);
        MainScreenRule.idleUntil(() -> form.getVisibility() == View.VISIBLE);
        EditText name = viewer.findViewById(R.id.itemName);
        // The hint names the page the viewer shows, which is the leaflet's first page.
        assertEquals("Product from page 1", name.getHint().toString());
        name.setText("Headphones");
        click(viewer.findViewById(R.id.addButton));

        // The confirmation's action opens the list the product went into.
        MainScreenRule.idleUntil(() -> viewer.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        click(viewer.findViewById(com.google.android.material.R.id.snackbar_action));
        ShoppingListActivity list = startNext(viewer, ShoppingListActivity.class);

        RecyclerView products = visibleList(list);
        // The product is filed under Beta Store, the store of the opened leaflet, although only
        // its name was typed.
        MainScreenRule.idleUntil(() -> texts(products, R.id.itemName).equals(Arrays.asList("Headphones")));
        assertEquals(Arrays.asList("Beta Store"), texts(products, R.id.storeName));
        androidx.appcompat.widget.Toolbar toolbar = list.findViewById(R.id.toolbar);
        // getTitle returns a CharSequence, hence contentEquals; the title is set asynchronously,
        // so the test waits for it.
        MainScreenRule.idleUntil(() -> "My shopping list".contentEquals(toolbar.getTitle()));
    }

    @Test
    public void aMarkerIsDrawnAsLargeAsItsHitAreaOnAPageShownSmallerThanTheOriginal() {
        // The view is built on its own, with no activity, so only its drawing is under test.
        SelectableTouchImageView page = new SelectableTouchImageView(RuntimeEnvironment.getApplication());
        // A 600 px picture of a 1200 px page, as while the page's thumbnail shows.
        page.setImageDrawable(new BitmapDrawable(page.getResources(), Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        // The picture is 600 px but the page is declared as 1200 px, so page coordinates scale by
        // 600/1200 = 0.5.
        page.setImageSize(new Dimensions(1200, 1200));
        SelectableTouchImageView.Selectable marker = new SelectableTouchImageView.Selectable();
        // Page coordinates: 300 × 0.5 = 150, which is where the drawn oval's left and top edges
        // land.
        marker.x = 300;
        marker.y = 300;
        // getItems is what the view draws; with a single marker, the first oval on the canvas is
        // this one.
        page.setAdapter(new SelectableTouchImageView.Adapter<SelectableTouchImageView.Selectable>() {
            @Override public Iterable<SelectableTouchImageView.Selectable> getItems() { return Arrays.asList(marker); }
            @Override public String getPageUrl() { return "page"; }
            @Override public int getPageIndex() { return 0; }
        });
        // The view is made exactly the picture's size, so only the 0.5 page-to-picture ratio
        // changes the marker's size.
        page.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 600, 600);

        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
        page.draw(canvas);

        // A marker is a third of the page wide, 400 of 1200 px: 200 px of the picture.
        assertEquals(new RectF(150, 150, 350, 350), ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnOval(0).oval);
    }

    /** The to-buy tab's list (the pager's current page). */
    static RecyclerView visibleList(ShoppingListActivity list) {
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.fragment_pager);
        // The pager adds its tab fragments asynchronously, so the test waits until it has a child.
        MainScreenRule.idleUntil(() -> pager.getChildCount() > 0);
        // Returns the list of the first resumed fragment that has a view, which is expected to be
        // the pager's current tab.
        for (androidx.fragment.app.Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment.isResumed() && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.shopping_list_recycler);
            }
        }
        // No resumed fragment with a view means no tab is on screen.
        throw new AssertionError("no tab shown");
    }
}
