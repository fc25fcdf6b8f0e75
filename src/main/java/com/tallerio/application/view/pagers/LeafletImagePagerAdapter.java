/*
 * Shows a leaflet in a ViewPager, with one zoomable, selectable image view per pager position. It
 * also maps pager positions forward and back around inserted pages. Each view built in
 * instantiateItem gets a LeafletAdapter backed by the shared SelectionRepository and passes
 * selections to the shared InteractionListener. A tap on a page opens that page's redirection link
 * after logging it to analytics. Page images load through Glide with a smaller image as the
 * thumbnail, while ImageLoader supplies the image size and hides the progress bar. destroyItem
 * clears the bitmap before the view leaves the container.
 */
package com.tallerio.application.view.pagers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import by.lovesales.promotions.R;

import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.common.glide.ImageLoader;
import com.tallerio.application.common.glide.ViewVisibilityListener;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.leaflet.InteractionListener;
import com.tallerio.application.view.shoppinglist.leaflet.LeafletAdapter;
import com.tallerio.application.view.shoppinglist.leaflet.LeafletSelectionSource;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;

public class LeafletImagePagerAdapter extends PagerAdapter implements PagerIndexMapper {
	private final Leaflet leaflet;
	private final InteractionListener<LeafletSelection> selectionListener;

	private final Context context;
	private final SelectionRepository listData;

	public LeafletImagePagerAdapter(final Leaflet leaflet, final Context context,
			SelectionRepository listData, InteractionListener<LeafletSelection> selectionListener) {
		this.leaflet = leaflet;
		this.context = context;
		this.listData = listData;
		this.selectionListener = selectionListener;
	}

	/**
	 * Without inserts the count is just the page count. Otherwise it adds getInsertShift evaluated
	 * one past the last page: for 10 pages where getInsertShift(11) returns 2, the pager has 12
	 * items.
	 */
	@Override
	public int getCount(){
		if(!leaflet.hasInserts())
			return leaflet.getNumberOfPages();
		else
			return leaflet.getNumberOfPages() + leaflet.getInsertShift(leaflet.getNumberOfPages() + 1);
	}

	/**
	 * There are three cases. With no inserts the next position is one ahead. If the next slot
	 * holds an insert, the result is 0. Otherwise the step is reduced by getInsertCount at the
	 * current position: at position 4, with no insert at 5 and getInsertCount(4) == 1, the result
	 * is 4 + 1 - 1 = 4.
	 */
	@Override
	public int nextPosition(int pagerPosition) {
		if (!leaflet.hasInserts())
			return pagerPosition + 1;
		else if(leaflet.hasInsert(pagerPosition + 1))
			return 0;
		else
			return pagerPosition + 1 - leaflet.getInsertCount(pagerPosition);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// Inflate new layout to show image with container
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.leaflet_image_item, container, false);

		// Locate ImageView
		final SelectableTouchImageView imageView = itemView.findViewById(R.id.leaflet_image_touchimageview);
		final ProgressBar progressBar = itemView.findViewById(R.id.leaflet_image_progressbar);

        // Tags the image view with its pager position, so position 3 is tagged "currentView3".
        imageView.setTag("currentView" + position);

		// Setup interaction listener
		final Long shoppingListId = leaflet instanceof ShoppingListLeaflet ? ((ShoppingListLeaflet) leaflet).getShoppingListId() : null;
		// shoppingListId stays null unless the leaflet is a ShoppingListLeaflet, so plain leaflets
		// build a selection source without a list id.
		LeafletSelectionSource selectionSource = new LeafletSelectionSource(listData, shoppingListId);
        // The same page URL feeds the LeafletAdapter and both image loads in loadImage.
        final String pageString = leaflet.getPageImageUrl(position);
		imageView.setAdapter(new LeafletAdapter(selectionSource, pageString, position));
		imageView.setInteractionListener(selectionListener);

        imageView.setOnClickListener(v -> {
            // Pager positions start at 0, but redirection and insert lookups take a page number
            // starting at 1, so position 0 is looked up as page 1.
            int realPagePosition = position + 1;
            if(leaflet.hasPageRedirection(realPagePosition)) {
                String pageRedirectionLink = leaflet.getPageRedirection(realPagePosition);
                // A null or empty link does nothing on tap, and no analytics event is sent.
                if(pageRedirectionLink != null && !pageRedirectionLink.equals("")) {
                    if(leaflet.hasInsert(realPagePosition)) //in case the page with redirection is an insert
                        AnalyticsTracker.trackRedirectFromInsert(leaflet, realPagePosition, pageRedirectionLink);
                    else
                        AnalyticsTracker.trackRedirectFromPage(leaflet, realPagePosition, pageRedirectionLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageRedirectionLink));
                    try { //avoid crashing when the link cannot be opened
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // A link that cannot be opened is only logged, so the tap fails silently
                        // for the user.
                        Crashlytics.logException(e);
                    }
                }
            }
        });

		// Add the page view to the ViewPager
		container.addView(itemView);

        // Loading starts after the view is added, and both loads run for every instantiated page.
        loadImage(position, imageView, progressBar, pageString);

		return itemView;
	}

    /**
     * Shows the progress bar, then starts two loads of the same URL. Glide draws the full-size
     * image, with ViewVisibilityListener given both views. ImageLoader reports the image size to
     * the touch view and hides the progress bar in its second callback.
     */
    private void loadImage(final int position, final SelectableTouchImageView imageView, final ProgressBar progressBar, final String pageString) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		progressBar.setVisibility(View.VISIBLE);

		// With Target.SIZE_ORIGINAL, the page is decoded at full size
		// rather than at view size. The getPageUrl image is shown as a thumbnail until the full
		// image arrives.
		GlideApp.getGlideRequests(context).load(pageString).override(Target.SIZE_ORIGINAL).thumbnail(GlideApp.getGlideRequests(context).load(leaflet.getPageUrl(position))).listener(new ViewVisibilityListener(imageView, progressBar)).into(imageView);

		// Separate from the Glide request: its result is handed to setImageSize, and its other
		// callback hides the progress bar whatever value it receives.
		ImageLoader.load(
				context, Uri.parse(pageString),
				imageView::setImageSize,
				(_res) -> progressBar.setVisibility(View.GONE)
		);
    }

	/**
	 * Releases the page image before the view is removed from the container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the item view returned by instantiateItem, which is also what
		// isViewFromObject compares against.
		View view = (View)object;
		SelectableTouchImageView imageView = view.findViewById(R.id.leaflet_image_touchimageview);
		if(imageView != null) {
			imageView.setImageBitmap(null);
			imageView.destroyDrawingCache();
		}

		container.removeView(view);
	}

	/**
	 * With inserts, the result is the position plus getInsertShift at that position, minus one:
	 * position 5 with a shift of 1 gives 5, and with a shift of 0 gives 4.
	 */
	@Override
	public int previousPosition(int pagerPosition) {
        if (!leaflet.hasInserts()){
            return pagerPosition - 1;
        }
        else{
            return pagerPosition + leaflet.getInsertShift(pagerPosition) - 1;
        }
	}

	/**
	 * Identity comparison works because instantiateItem returns the inflated view itself as the
	 * key object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Pager positions and item positions are the same here; the insert mapping lives only in
	 * nextPosition and previousPosition.
	 */
	@Override
	public int realPosition(int position) {
		return position;
	}
}
