/*
 * Checks how LeafletImagePagerAdapter maps pager positions to printed page numbers, using Leaflet
 * objects built in memory. adapter gives every insert key both a name and an image url.
 * assertMapping checks getCount against the expected length, then nextPosition at each position,
 * and for printed pages the inverse previousPosition.
 */
package com.tallerio.application.view.pagers;

import static org.junit.Assert.assertEquals;

import com.tallerio.application.models.Leaflet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * PagerIndexMapper rules of the viewer's pager: nextPosition gives the printed page number shown
 * at a pager position (0 on an insert), previousPosition the pager position of a printed page.
 */
@RunWith(RobolectricTestRunner.class)
public class LeafletImagePagerAdapterTest {

    /**
     * Insert keys are one-based pager slots: with adapter(3, 1), key 1 takes position 0 and pages
     * 1 to 3 follow at positions 1 to 3.
     */
    private static LeafletImagePagerAdapter adapter(int pages, int... insertPositions) {
        Leaflet leaflet = new Leaflet();
        leaflet.setNumberOfPages(pages);
        for (int position : insertPositions) {
            leaflet.insertNames.put(position, "insert " + position);
            leaflet.insertImageUrls.put(position, "http://127.0.0.1/insert" + position + ".jpg");
        }
        return new LeafletImagePagerAdapter(leaflet, RuntimeEnvironment.getApplication(), null, null);
    }

    private static void assertMapping(LeafletImagePagerAdapter adapter, int... pagesAtPositions) {
        assertEquals(pagesAtPositions.length, adapter.getCount());
        for (int position = 0; position < pagesAtPositions.length; position++) {
            int page = pagesAtPositions[position];
            assertEquals("page at position " + position, page, adapter.nextPosition(position));
            // An insert maps to page 0, which has no inverse, so previousPosition is checked only
            // for printed pages.
            if (page > 0)
                assertEquals("position of page " + page, position, adapter.previousPosition(page));
        }
    }

    @Test
    public void withoutInsertsPositionsArePagesMinusOne() {
        // With no inserts the count equals the page count, and each page is its position plus one.
        assertMapping(adapter(4), 1, 2, 3, 4);
    }

    @Test
    public void insertsTakePositionsOfTheirOwnAndShiftTheFollowingPages() {
        // One insert before the first page, two in a row, and one after the last page.
        assertMapping(adapter(3, 1), 0, 1, 2, 3);
        // Keys 2 and 3 take positions 1 and 2, so page 2 moves to position 3 and the count becomes
        // six.
        assertMapping(adapter(4, 2, 3), 1, 0, 0, 2, 3, 4);
        // Key 3 falls after the second and last page, giving a count of three with the insert
        // last.
        assertMapping(adapter(2, 3), 1, 2, 0);
    }

    @Test
    public void anInsertNeedsBothANameAndAnImage() {
        Leaflet leaflet = new Leaflet();
        leaflet.setNumberOfPages(3);
        // The name and the image are under different keys, so neither key forms an insert and only
        // the three pages are counted.
        leaflet.insertNames.put(2, "name only");
        leaflet.insertImageUrls.put(3, "http://127.0.0.1/image-only.jpg");
        assertMapping(new LeafletImagePagerAdapter(leaflet, RuntimeEnvironment.getApplication(), null, null), 1, 2, 3);
    }
}
