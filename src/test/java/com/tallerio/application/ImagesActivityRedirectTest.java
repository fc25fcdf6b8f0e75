package com.tallerio.application;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.tallerio.application.view.TabsFeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagesActivityRedirectTest {
    @Rule
    public MainScreenRule main = MainScreenRule.withFeed(TabsFeed.feed(
            offer("DELT01_202612_1_1", "Delta", "Food", "220000", -1, 10,
                    "<redirectUrl>https://delta.shop.example/offers</redirectUrl>")));

    @Test
    public void aLeafletWithARedirectUrlOpensTheBrowserInsteadOfTheViewer() {
        Intent intent = ImagesActivityTest.tapLeaflet(main.launch(), 0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://delta.shop.example/offers", intent.getDataString());
    }
}
