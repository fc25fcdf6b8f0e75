// Stand-in for Google Mobile Ads' AdView (com.google.android.gms:play-services-ads), which no
// registry serves: no ad is fetched; a loaded AdView shows a plain grey box of its ad size's height.
// Usable from layout XML; the ads: attributes (adSize, adUnitId) are not read, so set them in code.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // Loads with no ad size or ad unit id, unlike the library, which throws
        // IllegalStateException unless both were set.
        if (adSize != null) {
            setMinimumHeight(adSize.getHeightInPixels(getContext()));
        }
        setBackgroundColor(Color.LTGRAY);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        setBackground(null);
    }
}
