/*
 * Checks how LeafletFetcher turns an offers feed into Leaflet objects. Each test fetches the same
 * six-offer feed again and reads single leaflets by their position in the returned list. Those
 * positions follow feed order, so the tests rely on the fetcher keeping that order and on the
 * fifth offer stopping the parse. The cases cover date formats, end-of-stock texts, page inserts,
 * the store flags and a page count that is not a number.
 */
package com.tallerio.application.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import by.lovesales.promotions.R;

import com.tallerio.application.MainScreenRule;
import com.tallerio.application.models.Leaflet;

import java.util.List;

import org.joda.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed parser's rules, on a short feed served by the local catalogue server.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafletFetcherTest {
    /**
     * Offer order carries meaning. The tests read indexes 0 to 3. The fifth offer, whose page
     * count is a word, ends parsing. The sixth is there only to show that nothing after that
     * failure comes back.
     */
    private static final String FEED = "<offers>"
            + offer("PARS01_202601_1_1", "Dates Store", "<numberOfPages>2</numberOfPages>"
                    + "<validFrom>05.01.2026</validFrom><validTo>While stocks last</validTo>")
            + offer("PARS02_202601_1_1", "Dates Store", "<numberOfPages>2</numberOfPages>"
                    + "<validFrom>05.01.2026</validFrom><validTo>2026-02-01</validTo>")
            + offer("PARS03_202601_1_1", "Insert Store", "<numberOfPages>3</numberOfPages>"
                    + "<validFrom>05.01.2026</validFrom><validTo>20.01.2026</validTo><pagesDetails>"
                    + "<onePageDetails><pageNo>2</pageNo><insertName>Bakery</insertName>"
                    + "<insertImageUrl>http://127.0.0.1:47321/ins.jpg</insertImageUrl></onePageDetails>"
                    + "<onePageDetails><pageNo>4</pageNo><insertName>Name only</insertName>"
                    + "<pageDescription>Drinks</pageDescription></onePageDetails></pagesDetails>")
            + offer("PARS04_202601_1_1", "Flag Store", "<showAnyway>1</showAnyway>"
                    + "<forceShowInFav>true</forceShowInFav><storeAtFirst>TRUE</storeAtFirst>"
                    + "<notAllowShoppingList>1</notAllowShoppingList>")
            + offer("PARS05_202601_1_1", "Bad Store", "<numberOfPages>four</numberOfPages>")
            + offer("PARS06_202601_1_1", "After Store", "<numberOfPages>1</numberOfPages>")
            + "</offers>";

    /**
     * fetch() takes its URL from the catalogue_feed_url resource, so the rule must serve FEED at
     * that address for these tests to see this feed.
     */
    @Rule
    public MainScreenRule server = MainScreenRule.withFeed(FEED);

    /**
     * fields is appended as raw text after the store name, so each caller must pass complete XML
     * elements.
     */
    private static String offer(String id, String store, String fields) {
        return "<offer><id>" + id + "</id><storeName>" + store + "</storeName>" + fields + "</offer>";
    }

    /**
     * A new LeafletFetcher reads and parses the whole served feed on every call, so no test sees
     * state left by another.
     */
    private List<Leaflet> fetch() {
        return new LeafletFetcher().fetchTallerio(RuntimeEnvironment.getApplication().getString(R.string.catalogue_feed_url));
    }

    @Test
    public void datesAreDayMonthYearAndEndOfStockTextsMakeALeafletOpenEnded() {
        List<Leaflet> leaflets = fetch();

        // The first offer's end is a plain text rather than a date. It makes the leaflet
        // open-ended: it never counts as expired, and getDateTo gives the toEndOfStaff2 text
        // instead of a formatted date.
        Leaflet openEnded = leaflets.get(0);
        assertEquals(new LocalDate(2026, 1, 5), openEnded.getDateDateFrom());
        assertTrue(openEnded.isToEndOfStaff());
        assertFalse(openEnded.isExpired());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toEndOfStaff2), openEnded.getDateTo());

        // A malformed end date is logged and becomes today.
        Leaflet badEnd = leaflets.get(1);
        // The second offer writes its end date year first, which the day-month-year reading
        // rejects. That text is not an end-of-stock text either, so the flag stays false.
        assertFalse(badEnd.isToEndOfStaff());
        assertEquals(LocalDate.now(), badEnd.getDateDateTo());
    }

    @Test
    public void insertsNeedANameAndAnImageAndShiftThePrintedPages() {
        // The third offer declares three catalogue pages and lists page details for pages 2 and 4.
        Leaflet leaflet = fetch().get(2);

        // Page 2 has both insertName and insertImageUrl, so it is an insert. Page 4 has only a
        // name, so it is not one, yet its pageDescription is still kept.
        assertTrue(leaflet.hasInsert(2));
        assertFalse(leaflet.hasInsert(4));
        assertEquals("Bakery", leaflet.getInsertName(2));
        // List index 1 is the insert page itself. Its image is the insertImageUrl, it has no page
        // URL and its printed number is 0. Index 0 stays printed page 1, and index 2 keeps printed
        // number 2 with the image02 file under the offer's id.
        assertEquals("http://127.0.0.1:47321/ins.jpg", leaflet.getPageImageUrl(1));
        assertNull(leaflet.getPageUrl(1));
        assertEquals(1, leaflet.getPageNumber(0));
        assertEquals(0, leaflet.getPageNumber(1));
        assertEquals(2, leaflet.getPageNumber(2));
        assertTrue(leaflet.getPageImageUrl(2).endsWith("/PARS03_202601_1_1/image02.jpg"));
        assertEquals("Drinks", leaflet.getPageDescription(4));
    }

    @Test
    public void storeFlagsAreTrueOnlyForTrueOrOne() {
        // The fourth offer sets showAnyway to "1", forceShowInFav to "true" and storeAtFirst to
        // upper-case "TRUE". The upper-case value reads as false, so only the exact texts count.
        Leaflet leaflet = fetch().get(3);

        assertTrue(leaflet.getStore().isShowAnyway());
        assertTrue(leaflet.getStore().isForceShowInFavourites());
        assertFalse(leaflet.getStore().isStoreAtFirst());
        assertTrue(leaflet.isNotAllowShoppingList());
    }

    @Test
    public void aBadNumberEndsTheParseKeepingTheOffersBeforeIt() {
        // Four leaflets come back. The word page count in the fifth offer stops the parse, which
        // drops that offer and the sixth but keeps the four before it.
        List<Leaflet> leaflets = fetch();

        assertEquals(4, leaflets.size());
        assertEquals("PARS04_202601_1_1", leaflets.get(3).getId());
    }
}
