/*
 * Adapts a list of PageItem tiles to a RecyclerView. Each holder shows the leaflet's store name,
 * additional info, date range and page number, and loads a thumbnail with Glide. The adapter
 * passes its PageChangeListener to every holder, and tapping a tile hands that tile's item to the
 * listener. onBindViewHolder sets the position before bind, because the placeholder is chosen from
 * it.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.helpers.ImageUrlBuilder;
import com.tallerio.application.common.glide.GlideApp;

import java.util.List;

public class TilesAdapter extends RecyclerView.Adapter<TilesAdapter.TilesViewHolder> {

    /**
     * The list reference is kept as given. getItemCount and onBindViewHolder read it directly.
     */
    private List<PageItem> items;
    private PageChangeListener listener;

    public TilesAdapter(List<PageItem> items, PageChangeListener listener) {
        this.items = items;
        this.listener = listener;

        notifyDataSetChanged();
    }

    @Override
    public TilesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; inflating against the
        // parent still applies the item's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.preview_item, parent,false);
        return new TilesViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(TilesViewHolder holder, int position) {
        // The position must be set first, because bind calls placeholderResId, which reads it.
        holder.setPosition(position);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class TilesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Holds the item last bound to this recycled holder, so a tap reports the tile currently
         * on screen.
         */
        PageItem item;

        TextView storeNameTv;

        TextView infoTv;

        TextView dateTv;

        TextView pageNrTv;

        ImageView prevImg;

        private int position;

        PageChangeListener listener;

        /**
         * The ButterKnife binding class fills these from resources, not this constructor.
         */
        String dateFormat;
        String dateRangeSeparator;

        public TilesViewHolder(View itemView, PageChangeListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * Cycles through four placeholders by position: position 6 gives 6 % 4 = 2, which selects
         * the third drawable. The default branch covers a negative position, whose remainder in
         * Java is negative.
         */
        private int placeholderResId() {
            int placeHolderResId;
            switch (position % 4) {
                case 0:
                    placeHolderResId = R.drawable.leaflet_item_imageview_placeholder_1;
                    break;
                case 1:
                    placeHolderResId = R.drawable.leaflet_item_imageview_placeholder_2;
                    break;
                case 2:
                    placeHolderResId = R.drawable.leaflet_item_imageview_placeholder_3;
                    break;
                case 3:
                    placeHolderResId = R.drawable.leaflet_item_imageview_placeholder_4;
                    break;
                default:
                    placeHolderResId = R.drawable.leaflet_item_imageview_placeholder_1;
                    break;
            }
            return placeHolderResId;
        }

        public void bind(PageItem item) {
            this.item = item;

            storeNameTv.setText(item.leaflet.getStore().getName());
            infoTv.setText(item.leaflet.getAdditionalInfo1());

            // Builds the same range format as the presenter's title, with the toEndOfStaff text in
            // place of the end date when isToEndOfStaff is true.
            String dateRange = item.leaflet.getDateDateFrom().toString(dateFormat) + dateRangeSeparator +
                    (item.leaflet.isToEndOfStaff() ? TallerioApplication.getAppResources().getString(R.string.toEndOfStaff) :
                            item.leaflet.getDateDateTo().toString(dateFormat ));
            dateTv.setText(dateRange);
            // The page number is shown exactly as stored in item.pageNumber, without adding or
            // subtracting anything.
            pageNrTv.setText(String.valueOf(item.pageNumber));

            // Thumbnails use buildThumbUrl for the occurrence, while the pager activity's marker
            // uses buildImageUrl.
            String imageUrl = ImageUrlBuilder.buildThumbUrl(item.occurrence);

            // The placeholder shows while the image loads, and its drawable varies with the grid
            // position.
            GlideApp.with(prevImg.getContext()).
                    load(imageUrl).
                    placeholder(placeholderResId()).
                    listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            timber.log.Timber.d("MagazinePageView:fetch image error for url " + imageUrl);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                         DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).
                    into(prevImg);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Forwards the bound item. In TilePreviewActivity this stores it on the presenter and
            // opens the pager.
            listener.onPageChange(item);
        }

    }

}
