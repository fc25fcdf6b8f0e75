/*
 * Shows one store's leaflets, taken from the base fragment, together with an ad banner placed in
 * placeForAdView. newInstance passes the store by name. The banner is built once the base view
 * exists and is rebuilt on each configuration change, so its size follows the orientation. Each
 * rebuild destroys the previous AdView, and onDestroy releases the last one.
 */
package com.tallerio.application.view.stores;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.lovesales.promotions.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Store;

import com.squareup.otto.Subscribe;

public class TallerioFromStoreFragment extends StoreTallerioBaseFragment {

    ViewGroup placeForAdView;

    AdView adView;

    public static TallerioFromStoreFragment newInstance(Store store) {
        TallerioFromStoreFragment f = new TallerioFromStoreFragment();
        Bundle args = new Bundle();
        // Only the name travels in the arguments; the base fragment looks the Store up again.
        args.putString("store", store.getName());
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base inflates and binds first, so placeForAdView and store are set before
        // setupAdView uses them.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        setupAdView();

        return rootView;
    }

    private void setupAdView() {
        // Releases the banner being replaced before a new one is created.
        if (adView != null) {
            adView.destroy();
        }
        adView = new AdView(context);
        if (adView != null) {
            // A store with exactly one leaflet in portrait gets a different banner
            // size from every other case.
            if (store.getLeafletCount() == 1 && getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            } else {
                adView.setAdSize(AdSize.BANNER);
            }
            adView.setAdUnitId(getString(R.string.adUnitstoreChosenBottomBanner));
            // Clearing the placeholder keeps a rebuilt banner from being added next to the old
            // one.
            placeForAdView.removeAllViews();
            placeForAdView.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }
    }

    @Subscribe
    @Override
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setupAdView();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Subscribe
    @Override
    public void searchTermChanged(SearchTermChangedEvent event) {
        super.searchTermChanged(event);
    }
}
