/*
 * Checks how ShoppingListAdapter turns a flat list of LeafletSelection products into store
 * headers, product rows and a trailing clear-button row inside a real RecyclerView. setUp builds
 * the adapter with an ActionListener that only records store expand/collapse calls into
 * expandedChanges, so a test can assert what the adapter reported. Each test feeds the five fixed
 * products through setSelections and reads the laid-out rows back with ShoppingListTestData.texts,
 * which lays the list out before reading. The icon test waits for images cut from PAGE, so it
 * needs the catalogue the rule serves.
 */
package com.tallerio.application.view.shoppinglist;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.product;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.MainScreenRule;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.list.adapter.ActionListener;
import com.tallerio.application.view.shoppinglist.list.adapter.ShoppingListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How a list's products become rows: a header per store with its count, stores with something
 * left to buy first, the written-in products last, collapsed stores, and the icon of a reused row.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListGroupingTest {
    /**
     * The icon test waits for drawables taken from PAGE, which only arrive while this rule serves
     * the sample catalogue.
     */
    @Rule
    public MainScreenRule server = MainScreenRule.sampleCatalogue();

    private static final String PAGE = "http://127.0.0.1:47321/ALFA01_202612_1_1/image01.jpg";

    /**
     * Holds "storeName=expanded" strings in call order; only setStoreExpanded writes here, so an
     * empty list means no collapse or expand was reported.
     */
    private final List<String> expandedChanges = new ArrayList<>();
    private ShoppingListAdapter adapter;
    private RecyclerView rows;

    @Before
    public void setUp() {
        // The adapter and the RecyclerView share this themed context, so rows inflate with the
        // app's styles.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Only setStoreExpanded does anything; the other callbacks stay empty because these tests
        // drive the adapter directly and check only expansion reports.
        adapter = new ShoppingListAdapter(context, new ActionListener() {
            @Override public void setItemDone(boolean done, long id) { }
            @Override public void setStoreExpanded(boolean expanded, String storeName) { expandedChanges.add(storeName + "=" + expanded); }
            @Override public void openItem(Long itemID) { }
            @Override public void confirmClearStore(String storeName) { }
            @Override public void deleteItem(Long itemID) { }
            @Override public void clearList() { }
        });
        rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        // Without an item animator, changes from setSelections show up in the very next layout
        // that texts performs, with no animation to wait for.
        rows.setItemAnimator(null);
        rows.setAdapter(adapter);
    }

    /**
     * Wraps a fixture product from the shared helper (list 0, page PAGE) and sets its bought flag
     * directly.
     */
    private static LeafletSelection item(long id, String name, String store, boolean done) {
        LeafletSelection product = new LeafletSelection((long) id, product(name, store, PAGE, 0));
        product.isDone = done;
        return product;
    }

    /**
     * Tea is Aardvark Shop's only product and is bought, Alfa Market has an unbought Milk and a
     * bought Bread, and Napkins sits in the "OTHERS" store. Alphabetical order would put Aardvark
     * Shop first, so the expected order shows bought-only stores moving down.
     */
    private final List<LeafletSelection> products = Arrays.asList(
            item(1, "Tea", "Aardvark Shop", true),
            item(2, "Milk", "Alfa Market", false),
            item(3, "Napkins", "OTHERS", false),
            item(4, "Bread", "Alfa Market", true),
            item(5, "Cola", "Beta Store", false));

    @Test
    public void productsAreGroupedByStoreWithBoughtOnlyStoresAndWrittenInProductsLast() {
        adapter.setSelections(products);

        // Alfa Market and Beta Store each still have something to buy and keep their order;
        // Aardvark Shop's only product is bought, so it follows them; "OTHERS" is shown as "Other
        // products" and comes last.
        assertEquals(Arrays.asList("Alfa Market", "Beta Store", "Aardvark Shop", "Other products"), texts(rows, R.id.storeName));
        // Counts include bought products: Alfa Market shows 2 for Milk and Bread, and every other
        // store shows 1.
        assertEquals(Arrays.asList("2", "1", "1", "1"), texts(rows, R.id.productCount));
        // Product rows follow the header order, each store's products under its header.
        assertEquals(Arrays.asList("Milk", "Bread", "Cola", "Tea", "Napkins"), texts(rows, R.id.itemName));
        // The list ends with the clear button.
        assertEquals(Arrays.asList("Clear bought products"), texts(rows, R.id.clearButton));
    }

    @Test
    public void aCollapsedStoreKeepsItsHeaderAndCountButHidesItsProducts() {
        adapter.setSelections(products);

        // Position 0 is the Alfa Market header. The same products are passed in again so the rows
        // are rebuilt, and the assertions check those rebuilt rows.
        adapter.toggleHeader(0);
        adapter.setSelections(products);

        assertEquals(Arrays.asList("Alfa Market=false"), expandedChanges);
        // The count stays at 2 while Milk and Bread disappear from the product rows.
        assertEquals(Arrays.asList("2", "1", "1", "1"), texts(rows, R.id.productCount));
        assertEquals(Arrays.asList("Cola", "Tea", "Napkins"), texts(rows, R.id.itemName));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowKeepsTheIconOfTheProductItNowShows() {
        adapter.setSelections(products);
        // The raw cast exposes createViewHolder and bindViewHolder with a plain ViewHolder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> rowAdapter = (RecyclerView.Adapter) adapter;
        // Two holders of view type 1, the type this test binds product positions into; they are
        // created off-screen, so only this test binds them.
        RecyclerView.ViewHolder recycled = rowAdapter.createViewHolder(rows, 1);
        RecyclerView.ViewHolder kept = rowAdapter.createViewHolder(rows, 1);

        // Milk's icon is cut from its page; before it arrives, its row is reused for Napkins.
        rowAdapter.bindViewHolder(recycled, 1);
        rowAdapter.bindViewHolder(kept, 1);
        // The recycled holder is rebound to a different product before Milk's icon has arrived, so
        // a late result for Milk must not land on it.
        rowAdapter.bindViewHolder(recycled, 11);
        ImageView keptIcon = kept.itemView.findViewById(R.id.leafletIcon);
        ImageView recycledIcon = recycled.itemView.findViewById(R.id.leafletIcon);
        // Captures the drawable the reused row got for its new product.
        MainScreenRule.idleUntil(() -> recycledIcon.getDrawable() != null);
        Drawable napkinsIcon = recycledIcon.getDrawable();

        // Once Milk's icon is there, the reused row still shows the one of Napkins.
        MainScreenRule.idleUntil(() -> keptIcon.getDrawable() != null);
        // assertSame checks identity, so any later replacement of the drawable, including by
        // Milk's icon, fails the test.
        assertSame(napkinsIcon, recycledIcon.getDrawable());
    }

    @Test
    public void anEmptyListHasNoRows() {
        adapter.setSelections(products);
        // Replacing a filled list with an empty one also drops the headers and the clear-button
        // row: the expected count is 0, not 1.
        adapter.setSelections(Collections.emptyList());

        assertEquals(0, adapter.getItemCount());
    }
}
