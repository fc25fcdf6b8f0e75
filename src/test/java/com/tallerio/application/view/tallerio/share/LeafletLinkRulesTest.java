/*
 * Checks LeafletShareHelper's plain link format in both directions without any screen: link builds
 * a share link for a Leaflet that has only its id and store id set, and parse feeds a link back
 * through handleIntent. Both methods read the result from a one-element array that the callback
 * fills, so they rely on the callback running before the helper call returns, and a call that
 * never answers yields null.
 */
package com.tallerio.application.view.tallerio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.tallerio.application.models.Leaflet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The leaflet link rules of LeafletShareHelper with plain links: the code formatAsUuid makes from
 * the image name "AAAAAA_BBBBBB_x_y" and its parsing back, the page, and the links it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafletLinkRulesTest {
    private static final String LINKS = "https://leaflets.promo-deals.example/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Passing false selects plain links, so the links here carry the code directly instead of
     * inside a dynamic link.
     */
    private final LeafletShareHelper helper = new LeafletShareHelper(app.getResources(), false);

    private String link(String imageName, String storeId, int page) {
        Leaflet leaflet = new Leaflet();
        leaflet.setId(imageName);
        leaflet.setStoreId(storeId);
        // A lambda may capture only effectively final locals, so the array holds what the callback
        // writes.
        String[] link = new String[1];
        helper.generateShareLink(app, leaflet, page, uri -> link[0] = uri.toString());
        return link[0];
    }

    /** "id page" of an incoming link, or null when the helper refuses it. */
    private String parse(String link) {
        String[] parsed = new String[1];
        // Wraps the link in an incoming VIEW intent, the way a tapped link reaches the app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        helper.handleIntent(null, intent, (id, page) -> parsed[0] = id + " " + page);
        if (parsed[0] != null) {
            // A handled link is taken off the intent, so it opens once.
            assertNull(intent.getData());
        }
        return parsed[0];
    }

    @Test
    public void theCodeRearrangesTheImageNameAndParsesBackToIt() {
        // A third part with dashes comes first and is rejoined.
        assertEquals(LINKS + "store-b/m-x-KL-IJ-GH-EF-CD-AB-n/4", link("ABCDEF_GHIJKL_m-x_n", "b", 4));
        // Traced: the name splits on _ into ABCDEF, GHIJKL, m-x and n; the code is the third part,
        // then GHIJKL as pairs in reverse order (KL-IJ-GH), then ABCDEF the same way (EF-CD-AB),
        // then the fourth part, with store-b before the code and the page after it. Parsing turns
        // the code back into the name.
        assertEquals("ABCDEF_GHIJKL_m-x_n 4", parse(LINKS + "store-b/m-x-KL-IJ-GH-EF-CD-AB-n/4"));

        // Fewer than four parts make no code, and no link.
        assertNull(link("ABCDEF_GHIJKL_m", "b", 1));
    }

    @Test
    public void thePageDefaultsToOneAndForeignOrMalformedLinksAreRefused() {
        // The same rule gives ALFA01_202612_1_1 the code 1-12-26-20-01-FA-AL-1; with no page
        // segment, the page is 1.
        assertEquals("ALFA01_202612_1_1 1", parse(LINKS + "store-alfa/1-12-26-20-01-FA-AL-1"));

        // Not a leaflet link: the type's fixed part is missing.
        assertNull(parse("https://elsewhere.example/offers/1-12-26-20-01-FA-AL-1/2"));
        // A code of fewer than eight parts, or a page that is not a number.
        assertNull(parse(LINKS + "store-alfa/1-12-26-20-01-FA/2"));
        // A page that is not a number makes the whole link refused, rather than falling back to
        // page 1.
        assertNull(parse(LINKS + "store-alfa/1-12-26-20-01-FA-AL-1/two"));
    }
}
