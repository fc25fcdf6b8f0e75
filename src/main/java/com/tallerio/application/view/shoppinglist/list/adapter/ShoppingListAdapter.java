/*
 * Turns a flat list of LeafletSelection values into grouped RecyclerView rows and keeps them
 * current. setSelections builds rows through buildRows: it sorts and groups by store, then emits a
 * header, products and a spacing row per store, plus a clear row when anything exists. It then
 * diffs them against the current rows with SelectionDiffCallback and dispatches the changes.
 * Holders report gestures through the ItemActions methods, which map positions to item data and
 * forward to the ActionListener without editing rows. Besides the rows, the only state is
 * collapsedStores, which only buildRows reads, so expand and collapse show up on the next
 * setSelections call.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.Dimensions;
import com.tallerio.application.common.glide.CropTransformation;
import com.tallerio.application.common.glide.CropTransformation.CropParams;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.common.glide.ImageLoader;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.list.adapter.ShoppingListAdapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShoppingListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemActions {

    private final Context context;
    private final ActionListener listener;

    /**
     * The rows in display order. setSelections replaces the whole contents, and every
     * position-based method reads from here.
     */
    private List<ListItem> items = new ArrayList<>();

    /**
     * Keyed by each header's shown name, which is the localized label for the no-store group.
     * Entries change only in toggleHeader.
     */
    private Set<String> collapsedStores = new HashSet<>();

    public ShoppingListAdapter(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void sortSelections(List<LeafletSelection> selections) {
        // Both sorts are stable, so the second keeps the alphabetical order inside each group.
        // Names A (done), c, B become A, B, c after the case-insensitive sort, then B, c, A once
        // done entries move last.
        Collections.sort(selections, (s1, s2) -> s1.storeName.toLowerCase().compareTo(s2.storeName.toLowerCase()));

        //this sorting is needed to push to the end done products
        Collections.sort(selections, (s1, s2) -> {
            boolean d1 = s1.isDone;
            boolean d2 = s2.isDone;
            // Returns 1 to put a done entry after an undone one. Equal flags give 0, so the
            // earlier order stays.
            if (d1 && !d2) return 1;
            else if(!d1 && d2) return -1;
            return 0;
        });
    }

    /**
     * Code 0 means header, 1 product, 2 clear and 3 spacing, and these must match the cases in
     * onCreateViewHolder. Any other ListItem subclass throws.
     */
    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item instanceof HeaderItem) {
            return 0; //Header
        } else if (item instanceof ProductItem) {
            return 1;
        } else if (item instanceof SpacingItem) {
            return 3;
        } else if (item instanceof ClearItem) {
            return 2;
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * The diff is computed synchronously on the calling thread, before any row changes.
     */
    public void setSelections(List<LeafletSelection> selections) {
        List<ListItem> newItems = buildRows(selections);
        // A snapshot is needed because items is cleared below, so the callback must not hold the
        // same list it compares against.
        List<ListItem> oldItems = new ArrayList<>(items);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new SelectionDiffCallback(newItems, oldItems));

        items.clear();
        items.addAll(newItems);
        // Dispatch runs only after items holds the new rows, because the notify calls make
        // RecyclerView bind against the current list.
        result.dispatchUpdatesTo(this);
    }

    /**
     * Input milk (StoreA), bread (OTHERS) and eggs (StoreA, done) sorts to bread, milk, eggs. It
     * yields Header StoreA "2", milk, eggs, Spacing, Header with the others label "1", bread,
     * Spacing, Clear. With StoreA collapsed, milk and eggs drop out and its header stays.
     */
    private List<ListItem> buildRows(List<LeafletSelection> selections) {
        // Sorting a copy leaves the order of the caller's list untouched.
        List<LeafletSelection> copy = new ArrayList<>(selections);
        List<ListItem> newItems = new ArrayList<>();
        sortSelections(copy);

        List<LeafletSelection> withoutStore = new ArrayList<>();
        // Stores keep the order in which their first entry appears in the sorted copy. A store
        // whose entries are all done therefore follows every store that has an undone entry.
        Map<String, List<LeafletSelection>> map = new LinkedHashMap<>();

        for (LeafletSelection selection : copy) {
            // "OTHERS" is the raw store name for entries without a store, and the match is exact.
            if(selection.storeName.equals("OTHERS")) {
                withoutStore.add(selection);
            } else {
                if(!map.containsKey(selection.storeName)) {
                    map.put(selection.storeName, new ArrayList<LeafletSelection>());
                }
                map.get(selection.storeName).add(selection);
            }
        }

        if (!withoutStore.isEmpty()) {
            // Added after the loop, so the no-store group always comes last.
            map.put("OTHERS", withoutStore);
        }

        for (Map.Entry<String, List<LeafletSelection>> entry : map.entrySet()) {
            List<LeafletSelection> selectionList = entry.getValue();
            // Every list in the map got at least one entry when it was created, so get(0) cannot
            // fail.
            LeafletSelection firstSelection = selectionList.get(0);
            String productCount = String.valueOf(selectionList.size());

            String storeName = firstSelection.storeName;
            boolean isNoStore = storeName.equals("OTHERS");
            if (isNoStore) {
                // From here on the localized label is the group's name for display and for the
                // collapsedStores lookup. toggleHeader reads it back from the header.
                storeName = context.getResources().getString(R.string.shopping_list_others_name);
            }

            // The count covers every entry of the store, done ones included, even when the group
            // is collapsed.
            HeaderItem headerItem = new HeaderItem(firstSelection.storeThumbnail, storeName, productCount, !collapsedStores.contains(storeName), isNoStore);

            newItems.add(headerItem);
            if (headerItem.expanded) {
                for (LeafletSelection item : selectionList) {
                    ProductItem productItem = new ProductItem(
                            item.id, item.url,
                            item.name, item.leafletName,
                            item.isDone, isNoStore, item.x, item.y);

                    newItems.add(productItem);
                }
            }
            newItems.add(new SpacingItem());
        }

        // Only an empty input gives no rows, so an empty list gets no clear row either.
        if(newItems.size() > 0) {
            newItems.add(new ClearItem());
        }
        return newItems;
    }

    @Override
    public void clearList() {
        listener.clearList();
    }

    @Override
    public void openItem(Long itemID) {
        listener.openItem(itemID);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Flips the store's entry in collapsedStores and reports the new state. The rows stay as they
     * are until setSelections runs again. Positions of other row kinds are ignored.
     */
    @Override
    public void toggleHeader(int adapterPosition) {
        if (!(items.get(adapterPosition) instanceof HeaderItem)) return;
        HeaderItem oldItem = (HeaderItem) items.get(adapterPosition);
        String storeName = oldItem.storeName;
        // buildRows wrote this with String.valueOf, so parsing succeeds. The number is only sent
        // to analytics.
        int productCount = Integer.parseInt(oldItem.productCount);

        boolean expanded;
        if (collapsedStores.contains(storeName)) {
            collapsedStores.remove(storeName);
            expanded = true;
            AnalyticsTracker.trackStoreExpanded(storeName, productCount);
        } else {
            collapsedStores.add(storeName);
            expanded = false;
            AnalyticsTracker.trackStoreCollapsed(storeName, productCount);
        }

        listener.setStoreExpanded(expanded, storeName);
    }

    @Override
    public void confirmClearStore(String storeName) {
        listener.confirmClearStore(storeName);
    }

    /**
     * viewType is one of the codes from getItemViewType. Each holder gets this adapter as its
     * ItemActions.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        switch (viewType) {
            case 0:
                viewHolder = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_list_header, parent, false), this);
                break;
            case 1:
                viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_list_item, parent, false), this);
                break;
            case 2:
                viewHolder = new ClearViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_list_clear, parent, false), this);
                break;
            case 3:
                viewHolder = new SpacingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_list_spacing, parent, false), this);
                break;
            default:
                throw new IllegalStateException();
        }
        return viewHolder;
    }

    /**
     * Sends the flipped done flag for the product at this position. The row is left unchanged, so
     * the new state shows only after a later setSelections. Non-product positions are ignored.
     */
    @Override
    public void toggleItem(int adapterPosition) {
        if (!(items.get(adapterPosition) instanceof ProductItem)) {
            return;
        }
        ProductItem oldItem = (ProductItem) items.get(adapterPosition);
        ProductItem newItem = new ProductItem(
                oldItem.id, oldItem.url, oldItem.name,
                oldItem.leafletName, !oldItem.done,
                oldItem.noCategory, oldItem.x, oldItem.y);

        listener.setItemDone(newItem.done, newItem.id);
    }

    @Override
    public void deleteItem(Long itemId) {
        listener.deleteItem(itemId);
    }

    static class HeaderViewHolder extends BaseViewHolder<HeaderItem> {

        ImageView storeIcon;

        TextView storeNameText;

        TextView productCountText;

        ImageView expandStateIcon;

        public HeaderViewHolder(View view, ItemActions listener) {
            super(view, listener);
        }

        /**
         * The position is read at click time, so the toggle targets the row where it sits after
         * any diff moves.
         */
        void onViewClick() {
            listener.toggleHeader(getAdapterPosition());
        }

        boolean onViewLongClick() {
            // Sends the shown name, so for the no-store group the listener gets the localized
            // label rather than "OTHERS".
            listener.confirmClearStore(storeNameText.getText().toString());
            return true;
        }

        @Override
        void bind(HeaderItem item) {
            // The no-store group shows a bundled icon instead of a store thumbnail.
            if (item.isNoStore) {
                GlideApp.getGlideRequests(storeIcon.getContext()).load(R.drawable.ic_others).into(storeIcon);
            } else {
                GlideApp.getGlideRequests(storeIcon.getContext()).load(item.thumbnailUrl).into(storeIcon);
            }
            storeNameText.setText(item.storeName);
            productCountText.setText(item.productCount);
            if (item.expanded) {
                expandStateIcon.setImageResource(R.drawable.ic_arrow_up);
            } else {
                expandStateIcon.setImageResource(R.drawable.ic_arrow_down);
            }
        }
    }

    public static class ItemViewHolder extends BaseViewHolder<ProductItem> {

        ImageView leafletIcon;

        CheckBox doneCheckBox;

        TextView itemNameText;

        TextView leafletNameText;

        /**
         * Id of the product bound now. The asynchronous icon callback compares against it to
         * detect that the holder was reused.
         */
        public Long itemId;

        public ItemViewHolder(View view, ItemActions listener) {
            super(view, listener);
        }

        void onCheckedClick() {
            listener.toggleItem(getAdapterPosition());
        }

        void onItemClick() {
            listener.openItem(itemId);
        }

        boolean onViewLongClick() {
            listener.deleteItem(itemId);
            return true;
        }

        @Override
        void bind(ProductItem item) {
            // Set before any image load starts, so the check in loadIcon sees the new product's
            // id.
            itemId = item.id;
            Context context = leafletIcon.getContext();

            if (item.noCategory) {
                GlideApp.getGlideRequests(context)
                        .load(R.drawable.ic_item_no_cattegory)
                        .into(leafletIcon);
            } else {
                // 144 dp converted to pixels, used as the width and height of the cropped icon
                // target.
                int iconSize = ViewUtils.dpToPx(144);

                // The first callback gets the image Dimensions and starts the cropped circular
                // load. The second loads the plain image with fallback options.
                ImageLoader.load(context,
                        Uri.parse(item.url),
                        dimensions -> loadIcon(context, item, iconSize, dimensions),
                        drawable -> loadIconFallback(item));
            }

            itemNameText.setText(item.name);
            leafletNameText.setText(item.leafletName);

            // Set on every bind because holders are reused. This also undoes the flip the CheckBox
            // made on screen when tapped.
            doneCheckBox.setChecked(item.done);

            // Done products fade to 40% opacity. Resetting to 1f matters for reused holders that
            // last showed a done product.
            float alpha = 1f;
            if (item.done) {
                alpha = 0.4f;
            }
            leafletIcon.setAlpha(alpha);
            itemNameText.setAlpha(alpha);
            leafletNameText.setAlpha(alpha);
        }

        /**
         * Loads into a size-by-size SimpleTarget instead of the ImageView, so a result that
         * arrives after the holder moved to another product can be dropped.
         */
        private void loadIcon(Context context, ProductItem item, int size, Dimensions imageSize) {
            GlideApp.getGlideRequests(context)
                    .load(item.url)
                    .transform(buildTransformation(item, imageSize))
                    .into(new SimpleTarget<Drawable>(size, size) {
                        @Override
                        public void onResourceReady(
                                Drawable resource,
                                Transition<? super Drawable> transition) {
                            // A recycled row shows another product by now and keeps its icon.
                            if (item.id.equals(itemId))
                                leafletIcon.setImageDrawable(resource);
                        }

                    });
        }

        private void loadIconFallback(ProductItem item) {
            GlideApp.getGlideRequests(leafletIcon.getContext())
                    .load(item.url)
                    .applyFallbackOptions()
                    .into(leafletIcon);
        }
    }

    static class ClearViewHolder extends BaseViewHolder<ClearItem> {

        public ClearViewHolder(View view, ItemActions listener) {
            super(view, listener);
        }

        @Override
        void bind(ClearItem item) {}

        void onClearButtonClick() {
            listener.clearList();
        }

        Button clearButton;
    }

    static class SpacingViewHolder extends BaseViewHolder<SpacingItem> {

        public SpacingViewHolder(View view, ItemActions listener) {
            super(view, listener);
        }

        @Override
        void bind(SpacingItem item) {}
    }

    /**
     * ButterKnife.bind runs the matching ShoppingListAdapter$..._ViewBinding constructor, which
     * sets the view fields and click handlers. Subclass field initializers would run after this
     * constructor and overwrite those fields, so the view fields have none.
     */
    abstract static class BaseViewHolder<T extends ListItem> extends RecyclerView.ViewHolder {
        ItemActions listener;
        public BaseViewHolder(View itemView, ItemActions listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }
        abstract void bind(T item);
    }

    /**
     * Crops at item.x, item.y with the image's reported width and height, then crops to a circle.
     * MultiTransformation applies the two in that order.
     */
    private static MultiTransformation<Bitmap> buildTransformation(ProductItem item, Dimensions size) {
        return new MultiTransformation<>(
                new CropTransformation(
                        new CropParams(item.x, item.y, size.width, size.height)),
                new com.bumptech.glide.load.resource.bitmap.CircleCrop()
        );
    }
}
