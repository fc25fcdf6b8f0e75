/*
 * Checks the two link shapes a shared shopping list travels in: a loader made for one shape turns
 * a list id into a link, the combined loader turns either link back into the same id, and the
 * package manager must route both links to MainActivity. The second test gives the combined loader
 * links it must fail on, and each must end as an error rather than a value. Loaders answer
 * asynchronously, so every result passes through await or awaitError.
 */
package com.tallerio.application.view.shoppinglist.share;

import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.await;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.awaitError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.tallerio.application.MainActivity;
import com.tallerio.application.view.shoppinglist.share.link.LinkLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The links of shared shopping lists: both shapes (plain and dynamic) carry the list id and open
 * the main screen; a link whose id is too short, or that is no shopping-list link, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListLinkTest {
    /**
     * Twenty characters long; the refusal test shows that a six-character id in the same plain
     * shape is not accepted.
     */
    private static final String ID = "AbCdEfGhIj0123456789";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The combined loader is the one whose parsing is under test, so it must accept both the plain
     * and the dynamic shape.
     */
    private final LinkLoader links = LinkLoader.Factory.createCombined(context);

    @Test
    public void plainAndDynamicLinksGiveTheListIdAndOpenTheMainScreen() {
        String plain = await(LinkLoader.Factory.create(false, context).getNameForId(ID));
        String dynamic = await(LinkLoader.Factory.create(true, context).getNameForId(ID));

        assertEquals("https://lists.promo-deals.example/shared/" + ID, plain);
        // Only the prefix of the dynamic shape is pinned down; the round trips below prove that
        // both links still carry the id.
        assertTrue(dynamic, dynamic.startsWith("https://lists.promo-deals.example/link"));
        assertEquals(ID, await(links.getIdForName(plain)));
        assertEquals(ID, await(links.getIdForName(dynamic)));
        for (String link : new String[]{plain, dynamic}) {
            // The BROWSABLE category matches what a browser sends, so resolution goes through the
            // manifest filters that accept web links; if nothing matched, opener would be null and
            // the assertion would throw before comparing.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            ResolveInfo opener = context.getPackageManager().resolveActivity(view, 0);
            assertEquals(link, MainActivity.class.getName(), opener.activityInfo.name);
        }
    }

    @Test
    public void linksWithAShortIdOrOfAnotherTypeAreRefused() {
        String leafletLink = "https://leaflets.promo-deals.example/store-alfa/ALFA01-202612-1-1/2";

        // Same plain shape as a valid link, but the id is only six characters.
        awaitError(links.getIdForName("https://lists.promo-deals.example/shared/AbCdEf"));
        awaitError(links.getIdForName(leafletLink));
        // A dynamic link that wraps a leaflet link is still refused, and so, on the next line, is
        // a dynamic link with no inner link at all.
        awaitError(links.getIdForName("https://lists.promo-deals.example/link/?link=" + Uri.encode(leafletLink)));
        awaitError(links.getIdForName("https://lists.promo-deals.example/link/?apn=by.lovesales.promotions"));
    }
}
