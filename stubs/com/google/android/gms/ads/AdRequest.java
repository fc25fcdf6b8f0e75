// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which no
// registry serves: a request with no targeting, as the app builds it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
