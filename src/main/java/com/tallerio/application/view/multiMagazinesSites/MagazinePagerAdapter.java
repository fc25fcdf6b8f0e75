/*
 * Builds one full-screen page per Occurrence for a ViewPager. setPages pairs each occurrence with
 * its Leaflet, looked up by leafletId in the LeafletRepository singleton, and stores the pairs in
 * pages. The pager then calls instantiateItem for each position it shows. That call builds a
 * MagazinePageView from the page's image URL and attaches a LeafletAdapter, which works on the
 * shared SelectionRepository and reports to the shared listener. destroyItem removes that same
 * view. The page view doubles as the pager's key object.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.tallerio.application.helpers.ImageUrlBuilder;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.api.Occurrence;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.leaflet.InteractionListener;
import com.tallerio.application.view.shoppinglist.leaflet.LeafletAdapter;
import com.tallerio.application.view.shoppinglist.leaflet.LeafletSelectionSource;

import java.util.ArrayList;
import java.util.List;

public class MagazinePagerAdapter extends PagerAdapter {
    private Context context;
    private List<LeafletSelectionItem> pages = new ArrayList<>();
    private final SelectionRepository shoppingList;
    private final InteractionListener<LeafletSelection> listener;


    public MagazinePagerAdapter(Context context, List<Occurrence> occurrenceList, SelectionRepository shoppingList, InteractionListener<LeafletSelection> listener) {
        this.context = context;
        this.shoppingList = shoppingList;
        this.listener = listener;

        // The constructor fills pages through the same setPages path used for later list changes.
        setPages(occurrenceList);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Occurrence pageOccurrence = pages.get(position).occurrence;

        String url = ImageUrlBuilder.buildImageUrl(pageOccurrence);
        MagazinePageView magazinePageView = new MagazinePageView(context, url);

        // Every page gets its own source and adapter, but all of them wrap the one shoppingList
        // repository passed to the constructor.
        LeafletSelectionSource source = new LeafletSelectionSource(shoppingList, null);
        LeafletAdapter leafletAdapter = new LeafletAdapter(source, url, pageOccurrence.page);
        magazinePageView.imageView.setAdapter(leafletAdapter);
        magazinePageView.imageView.setInteractionListener(listener);
        // The tag is a fixed prefix plus the position, e.g. position 2 gives "currentView2", so it
        // is unique per position rather than per view instance.
        magazinePageView.imageView.setTag("currentView" + position);
        container.addView(magazinePageView);
        return magazinePageView;
    }

    public Leaflet getLeaflet(int position) {
        // Like the other position getters, this throws for positions outside 0..getCount()-1,
        // because it indexes pages directly.
        return pages.get(position).leaflet;
    }

    public Occurrence getPage(int position) {
        return pages.get(position).occurrence;
    }

    public LeafletSelectionItem getItem(int position) {
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        MagazinePageView page = (MagazinePageView) object;
        container.removeView(page);
    }

    public void setPages(List<Occurrence> occurrenceList) {
        // The new pairs are built in a separate list and added all at once, so pages never holds a
        // half-built mix of old and new entries.
        pages.clear();

        List<LeafletSelectionItem> pagesList = new ArrayList<>();
        for (Occurrence occurrence : occurrenceList) {
            Leaflet leaflet = LeafletRepository.getInstance().findLeafletById(occurrence.leafletId);
            // An item is stored for every occurrence, whatever the lookup returns, so page count
            // always equals the input size.
            pagesList.add(new LeafletSelectionItem(occurrence, leaflet));
        }
        pages.addAll(pagesList);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }
}
