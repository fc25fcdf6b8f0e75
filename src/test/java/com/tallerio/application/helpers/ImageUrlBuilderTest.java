/*
 * Checks the file-name end of page image URLs. Page numbers are zero-padded to two digits, wider
 * numbers are kept whole, and the thumbnail flag adds a prefix. The host part is not checked.
 */
package com.tallerio.application.helpers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageUrlBuilderTest {

    @Test
    public void pageNamesArePaddedToTwoDigitsAndThumbnailsPrefixed() {
        assertTrue(ImageUrlBuilder.buildPageUrl("L1", 3, false).endsWith("/L1/image03.jpg"));
        assertTrue(ImageUrlBuilder.buildPageUrl("L1", 3, true).endsWith("/L1/thumb_image03.jpg"));
        assertTrue(ImageUrlBuilder.buildPageUrl("L1", 123, false).endsWith("/L1/image123.jpg"));
    }
}
