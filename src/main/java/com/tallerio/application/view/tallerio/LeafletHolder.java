/*
 * Holds one leaflet row and fills its views from a Leaflet. The adapter calls setPosition and then
 * bindLeaflet, so the position-based placeholder matches the row being drawn. bindLeaflet sets the
 * text, indicators and Glide image, and then updateValidityDescription writes the countdown when
 * the layout has that field. Taps arrive through the view binding, and both click handlers use the
 * last bound leaflet.
 */
package com.tallerio.application.view.tallerio;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.bumptech.glide.MemoryCategory;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.modules.StoreAppLauncher;

public class LeafletHolder extends RecyclerView.ViewHolder {
    private final Context context;
    ImageView leafletItemImageView;
    View leafletItemNewIndicator;
    TextView leafletItemPagesNumber;
    TextView leafletItemStoreName;
    TextView leafletItemSubtitle;
    TextView leafletItemValidity;
    View mzLeafletIndicator;

    private Leaflet leaflet;

    private int position;

    private final LeafletClickListener clickListener;

    /**
     * Set from string resources by the view binding during the constructor, before any bindLeaflet
     * call uses them.
     */
    String dateRangeSeparator;
    String dateFormat;

    public LeafletHolder(View view, LeafletClickListener clickListener){
        super(view);
        ButterKnife.bind(this, view);
        this.context = view.getContext();
        this.clickListener = clickListener;
    }

    private int getPlaceholderResId() {
        // Cycles through four placeholders by row: position 5 gives 5 % 4 = 1, which selects
        // placeholder_2. A negative position yields a negative remainder, such as -1, and falls to
        // the default.
        switch (position % 4) {
            case 0:
                return R.drawable.leaflet_item_imageview_placeholder_1;
            case 1:
                return R.drawable.leaflet_item_imageview_placeholder_2;
            case 2:
                return R.drawable.leaflet_item_imageview_placeholder_3;
            case 3:
                return R.drawable.leaflet_item_imageview_placeholder_4;
            default:
                return R.drawable.leaflet_item_imageview_placeholder_1;
        }
    }

    private void updateValidityDescription(){
        TextView listDescData = itemView.findViewById(R.id.leafletListValidDescriptionField);
        // Three states: not started shows a countdown to the start, running shows the days left
        // unless it lasts until stock runs out, and expired shows the not-actual text.
        if (!leaflet.isStarted()) {
            int amountOfDaysToStart = leaflet.getDaysUntilStart();
            // One day gives the tomorrow text; otherwise resources are joined around the count, so
            // 3 days reads toStart + "3" + days.
            if (amountOfDaysToStart == 1)
                listDescData.setText(context.getString(R.string.startTommorow));
            else
                listDescData.setText(context.getString(R.string.toStart) + amountOfDaysToStart + context.getString(R.string.days));
            listDescData.setVisibility(View.VISIBLE);
        } else {
            if (leaflet.isStarted() && !leaflet.isExpired()) {
                // Tallerio valid until stock runs out show no countdown.
                if (leaflet.isToEndOfStaff()) {
                    listDescData.setVisibility(View.GONE);
                } else {
                    int validUntilNumberOfDays = leaflet.getDaysLeft();
                    // 0 means the last day; 1 uses the singular suffix, so it reads toEnd + "1" +
                    // oneDay, while 5 uses the plural days suffix.
                    if (validUntilNumberOfDays == 0) {
                        listDescData.setText(context.getString(R.string.lastDay));
                    } else {
                        String validityPrefix = context.getString(R.string.toEnd);
                        String validityPostfix = (validUntilNumberOfDays == 1)
                                ? context.getString(R.string.oneDay)
                                : context.getString(R.string.days);
                        listDescData.setText(validityPrefix + validUntilNumberOfDays + validityPostfix);
                    }

                    listDescData.setVisibility(View.VISIBLE);
                }
            } else if (leaflet.isExpired()) {
                listDescData.setText(context.getString(R.string.notActual));
                listDescData.setVisibility(View.VISIBLE);
            } else {
                listDescData.setVisibility(View.GONE);
            }
        }
    }

    public void bindLeaflet(Leaflet leaflet) {
        this.leaflet = leaflet;
        // A null leaflet leaves the previous row's text and image in place, but the stored null
        // stops onLeafletClick from firing.
        if (leaflet != null) {
            leafletItemStoreName.setText(leaflet.getStore().getName());
            leafletItemSubtitle.setText(leaflet.getAdditionalInfo1());
            leafletItemPagesNumber.setText(Integer.toString(leaflet.getNumberOfPages()));

            // Builds "from + separator + end", where the end is either the to-date or the
            // until-stock-runs-out text; both dates use the dateFormat resource.
            String validity = leaflet.getDateDateFrom().toString(dateFormat) + dateRangeSeparator;

            if (leaflet.isToEndOfStaff()) {
                validity += TallerioApplication.getAppResources().getString(R.string.toEndOfStaff);
            } else {
                validity += leaflet.getDateDateTo().toString(dateFormat);
            }

            leafletItemValidity.setText(validity);

            if (leaflet.isNew()) {
                leafletItemNewIndicator.setVisibility(View.VISIBLE);
            } else {
                leafletItemNewIndicator.setVisibility(View.GONE);
            }


            // The indicator shows only when the leaflet has a non-empty link, since tapping it
            // hands this leaflet to StoreAppLauncher.
            if (!TextUtils.isEmpty(leaflet.getMzAppLeafletLink())) {
                mzLeafletIndicator.setVisibility(View.VISIBLE);
            } else {
                mzLeafletIndicator.setVisibility(View.GONE);
            }

            // Applied on every bind, this lowers Glide's memory category for the whole Glide
            // instance, not only for this image.
            GlideApp.getGlide(context).setMemoryCategory(MemoryCategory.LOW);

            // 80 dp in pixels from the system density, so at a density of 2.0 the image is loaded
            // at 160 px.
            int size = (int) (Resources.getSystem().getDisplayMetrics().density * 80);

            GlideApp.getGlideRequests(context)
                    .load(leaflet.getImageUrl())
                    .placeholder(getPlaceholderResId())
                    .override(size)
                    .into(leafletItemImageView);

            if (itemView.findViewById(R.id.leafletRowDesign) != null) {
                TextView additionalInfo2Field = itemView.findViewById(R.id.leafletListItemAdditionalInfo2Field);
                additionalInfo2Field.setText(leaflet.getAdditionalInfo2());
            }
            // The validity description is optional in the layout; when it is present it is made
            // visible first, and updateValidityDescription may then hide it again.
            if (itemView.findViewById(R.id.leafletListValidDescriptionField) != null) {
                itemView.findViewById(R.id.leafletListValidDescriptionField).setVisibility(View.VISIBLE);
                updateValidityDescription();
            } else {
                if (itemView.findViewById(R.id.leafletListValidDescriptionField) != null)
                    itemView.findViewById(R.id.leafletListValidDescriptionField).setVisibility(View.GONE);
            }
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void onLeafletClick() {
        if (clickListener != null && leaflet != null) {
            clickListener.onLeafletSelected(leaflet);
        }
    }

    public void onMzIndicatorClick() {
        StoreAppLauncher.launchOrPromptInstall(context, leaflet, "Moje Zakupy redirect - tallerioList");
    }
}
