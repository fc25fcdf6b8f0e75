/*
 * Draws an adapter's markers over a zoomable image and turns taps, clicks and single-finger drags
 * into InteractionListener callbacks. Marker positions are stored in original-image units set by
 * setImageSize. Each screen point is mapped from screen to drawable coordinates and then to
 * original coordinates before hit testing, while drawing maps original coordinates to drawable
 * ones. Markers are squares a third of the original width and are hit-tested as their inscribed
 * circle. The adapter redraws the view through its change listener, and marker drawing and hit
 * handling wait until both a drawable and an image size are set.
 */
package com.tallerio.application.view.shoppinglist.leaflet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.Dimensions;
import com.tallerio.application.common.viewRelated.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectableTouchImageView extends TouchImageView {

    /**
     * Base marker: x and y are its upper-left corner in original-image units, and isDone selects
     * the checked artwork.
     */
    public static class Selectable {
        public int x = 0;
        public int y = 0;
        public boolean isDone = false;

        /**
         * Every base marker reports zero, so unless a subclass overrides this, overlapping markers
         * tie and the first hit wins in the view's findItemAt.
         */
        public Long getZIndex() {
            return 0L;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Selectable that = (Selectable) o;

            if (x != that.x) return false;
            if (y != that.y) return false;
            return isDone == that.isDone;

        }

        @Override
        public int hashCode() {
            int result = x;
            result = 31 * result + y;
            result = 31 * result + (isDone ? 1 : 0);
            return result;
        }
    }

    /**
     * Source of markers for one page; the view reads the items on every draw and hit test, and
     * subclasses call notifyChanged after changing them.
     */
    public static abstract class Adapter<T extends Selectable> {
        abstract public Iterable<T> getItems();

        abstract public String getPageUrl();

        abstract public int getPageIndex();

        private ChangeListener changeListener = null;

        /**
         * Collects every non-null item whose circle contains the point, in getItems order; an
         * empty list means nothing was hit.
         */
        List<T> findItemsAt(float x, float y, int width, int height) {
            List<T> result = new ArrayList<>();
            for (T item : getItems()) {
                if (item != null && hitTest(item, x, y, width, height))
                    result.add(item);
            }
            return result;
        }

        /**
         * Takes the first hit in iteration order and ignores z-index; handleClick and handleTap
         * use this, while dragging uses the view's z-aware findItemAt.
         */
        T findItemAt(float x, float y, int width, int height) {
            List<T> items = findItemsAt(x, y, width, height);
            return items.size() > 0 ? items.get(0) : null;
        }

        public void notifyChanged() {
            if (changeListener != null)
                changeListener.onChanged();
        }

        /**
         * Tests whether (x, y) lies inside the circle inscribed in the square of the given
         * width whose upper-left corner is the item's position. Points on the circle count as hits.
         */
        boolean hitTest(Selectable item, float x, float y, int image_width, int image_height) {
            // Example: with an item at (100, 200) and width and height 300, the centre is (250,
            // 350) and the radius 150, so (250, 500) lies on the edge and hits while (250, 501)
            // misses. The height only moves the centre.
            float image_right_y = item.y + (image_height / 2.0f);
            float image_right_x = item.x + (image_width / 2.0f);

            return (Math.pow(image_right_x - x, 2) + Math.pow((image_right_y - y), 2) <=
                    Math.pow(image_width / 2f, 2));
        }

        public void setChangeListener(ChangeListener listener) {
            changeListener = listener;
        }

        /**
         * Hook on adapter attached to view
         */
        public void onAttached() {
        }

        /**
         * Hook on adapter detached from view
         */
        public void onDetached() {
        }

        interface ChangeListener {
            void onChanged();
        }
    }

    /**
     * Stored with Selectable as the element type, since setAdapter and setInteractionListener take
     * raw types.
     */
    private Adapter<Selectable> adapter = null;
    private InteractionListener<Selectable> interactionListener = null;
    /**
     * Original image size; every marker coordinate and item size is measured against it, and hit
     * handling and drawing return early while it is null.
     */
    private Dimensions imageSize;

    /**
     * The marker being dragged from ACTION_DOWN until UP or CANCEL; null when no drag is active.
     */
    private Selectable draggedItem = null;
    /**
     * Distance from the finger to the marker's corner at ACTION_DOWN, kept so the marker does not
     * jump to sit under the finger.
     */
    private PointF dragOffset = new PointF();
    private PointF lastPoint = new PointF();
    /**
     * Reused for every drawn marker, so drawItem allocates no rectangles.
     */
    private Rect itemRect = new Rect();
    private Rect selectedRect = new Rect();

    private Drawable selectionDrawable = null;
    private Drawable checkedDrawable = null;
    private Drawable checkedThickDrawable = null;

    public SelectableTouchImageView(Context context) {
        super(context);
        loadDrawables();
    }

    public SelectableTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDrawables();
    }

    public SelectableTouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDrawables();
    }

    /**
     * Called from every constructor, so drawItem can assume all three drawables are set.
     */
    private void loadDrawables() {
        selectionDrawable = getResources().getDrawable(R.drawable.leaflet_item_selection);
        checkedDrawable = getResources().getDrawable(R.drawable.leaflet_checked_item_selection);
        checkedThickDrawable = getResources().getDrawable(R.drawable.ic_leaflet_checked_item_selection_thick);
    }

    // Original image size coordinates -> drawable coordinates
    private PointF originalToDrawableCoords(float x, float y) {
        // Example: x 450 in a 900-wide original is 0.5 of the width, and with an 1800 px intrinsic
        // width it lands at 900.
        final float x_mult = x / imageSize.width;
        final float y_mult = y / imageSize.height;
        return new PointF(x_mult * getDrawable().getIntrinsicWidth(),
                y_mult * getDrawable().getIntrinsicHeight());
    }

    // Drawable coordinates -> original image size coordinates
    private PointF drawableToOriginalCoords(float x, float y) {
        // Inverse of originalToDrawableCoords: drawable x 900 of an 1800 px width is 0.5, which
        // maps back to 450 in a 900-wide original.
        final float x_mult = x * 100.0f / getDrawable().getIntrinsicWidth() / 100.0f;
        final float y_mult = y * 100.0f / getDrawable().getIntrinsicHeight() / 100.0f;
        return new PointF(x_mult * imageSize.width,
                y_mult * imageSize.height);
    }

    /**
     * One third of the original width, truncated, so 1000 gives 333; the height returns the same
     * value, so markers are square in original units.
     */
    private int getOriginalItemWidth() {
        return (int) (imageSize.width / 3.0f);
    }

    private int getOriginalItemHeight() {
        return getOriginalItemWidth();
    }

    protected void drawItem(Canvas canvas, Selectable item) {
        // The corner and the far corner are both mapped, so the drawn rectangle scales with the
        // drawable just as the hit area does.
        final PointF pdfItemCoord = originalToDrawableCoords(item.x, item.y);
        final int x1 = (int) pdfItemCoord.x;
        final int y1 = (int) pdfItemCoord.y;
        // The marker's far corner is converted too, so its drawn size matches the hit area.
        final PointF pdfItemEnd = originalToDrawableCoords(item.x + getOriginalItemWidth(), item.y + getOriginalItemHeight());
        itemRect.left = x1;
        itemRect.right = (int) pdfItemEnd.x;
        itemRect.top = y1;
        itemRect.bottom = (int) pdfItemEnd.y;

        // An open marker draws one drawable; a done marker draws the checked drawable and then the
        // thick check over the same rectangle.
        if (!item.isDone) {
            selectionDrawable.setBounds(itemRect);
            selectionDrawable.draw(canvas);
        } else {
            checkedDrawable.setBounds(itemRect);
            checkedDrawable.draw(canvas);
            selectedRect.set(itemRect);
            checkedThickDrawable.setBounds(selectedRect);
            checkedThickDrawable.draw(canvas);
        }
    }

    /**
     * Without an interaction listener the click is left to TouchImageView; otherwise only a click
     * on a marker is consumed, and the listener's answer becomes the return value.
     */
    @Override
    protected boolean handleClick(float screenX, float screenY) {
        if (interactionListener == null)
            return super.handleClick(screenX, screenY);

        if (getDrawable() == null || imageSize == null)
            return false;

        final PointF imageCoords = toDrawableCoords(screenX, screenY, false);
        final PointF contentCoords = drawableToOriginalCoords(imageCoords.x, imageCoords.y);
        final Selectable hit = adapter.findItemAt(contentCoords.x, contentCoords.y,
                getOriginalItemWidth(),
                getOriginalItemHeight());
        if (hit != null) {
            // A redraw is posted 100 ms later, so changes the listener makes to the item get
            // drawn.
            postDelayed(this::postInvalidate, 100);
            return interactionListener.onItemClicked(hit);
        }
        return false;
    }

    /**
     * A tap on empty image asks the listener to add a marker, and a tap on a marker reports that
     * marker; once a listener, drawable and size exist, the tap is always consumed.
     */
    @Override
    protected boolean handleTap(float screenX, float screenY) {
        if (interactionListener == null) {
            return false;
        }

        if (getDrawable() == null || imageSize == null) {
            return false;
        }

        final PointF imageCoords = toDrawableCoords(screenX, screenY, false);
        final PointF contentCoords = drawableToOriginalCoords(imageCoords.x, imageCoords.y);
        final Selectable hit = adapter.findItemAt(contentCoords.x, contentCoords.y,
                getOriginalItemWidth(),
                getOriginalItemHeight());
        // The drawable was already checked above, so the else branch only runs with a non-null
        // hit.
        if (hit == null && getDrawable() != null) {
            // The new marker is centred on the finger: with an item size of 300, a tap at (500,
            // 400) proposes a corner at (350, 250). The original width and height are passed along
            // with it.
            interactionListener.onItemAdd(contentCoords.x - getOriginalItemWidth() / 2f, contentCoords.y - getOriginalItemHeight() / 2.0f, adapter.getPageUrl(), adapter.getPageIndex(), true, imageSize.width, imageSize.height);
        } else {
            interactionListener.onItemTapped(hit);
        }
        return true;
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        // Needs no interaction listener, so markers can be dragged even when no one is notified of
        // the moves.
        if (adapter == null || getDrawable() == null || imageSize == null)
            return false;

        // Only single-finger events move markers; events with two or more pointers are not handled
        // here.
        if (event.getPointerCount() > 1) {
            return false;
        }

        final PointF imageCoords = toDrawableCoords(event.getX(), event.getY(), false);
        final PointF contentCoords = drawableToOriginalCoords(imageCoords.x, imageCoords.y);
        // Uses the z-aware lookup, so among overlapping markers the one with the highest z-index
        // is dragged.
        Selectable hit = findItemAt(contentCoords);
        // A DOWN away from every marker, or a MOVE or UP with no drag active, is reported as
        // unhandled. Once a drag is active, every event reaching the switch is consumed.
        if (hit == null && event.getAction() == MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (draggedItem == null && event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        if (draggedItem == null && event.getAction() == MotionEvent.ACTION_UP) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (hit == null)
                    throw new NullPointerException();

                lastPoint.set(hit.x, hit.y);
                draggedItem = hit;
                // Example: a marker at (100, 100) and a DOWN at (150, 160) give an offset of (-50,
                // -60); a MOVE to (250, 260) then puts the marker at (200, 200).
                dragOffset.set(draggedItem.x - contentCoords.x, draggedItem.y - contentCoords.y);
                break;
            case MotionEvent.ACTION_MOVE:
                int oldX = draggedItem.x;
                int oldY = draggedItem.y;
                // The marker is moved before the listener is asked, so the listener sees the
                // proposed position; the int cast truncates the fraction.
                draggedItem.x = (int) (contentCoords.x + dragOffset.x);
                draggedItem.y = (int) (contentCoords.y + dragOffset.y);
                lastPoint.set(draggedItem.x, draggedItem.y);

                // The listener receives the drawable's intrinsic size, while the item's x and y
                // are in original-image units.
                if (interactionListener != null &&
                        !interactionListener.onItemMove(draggedItem, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight())) {
                    // Move rejected by the listener, restore the previous position
                    draggedItem.x = oldX;
                    draggedItem.y = oldY;
                }
                break;
            // Lifting a pointer or cancelling ends the drag, and the item keeps its last accepted
            // position.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                draggedItem = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                draggedItem = null;
                break;
        }
        // A redraw follows every handled event, so a moved marker follows the finger.
        postInvalidate();

        return true;
    }

    /**
     * Among overlapping hits the highest getZIndex wins; the strict comparison keeps the earliest
     * item when values tie.
     */
    private Selectable findItemAt(PointF contentCoords) {
        List<Selectable> items = adapter.findItemsAt(contentCoords.x, contentCoords.y,
                getOriginalItemWidth(),
                getOriginalItemHeight());
        if (items.size() == 0) {
            return null;
        }
        if (items.size() == 1) {
            return items.get(0);
        }
        Selectable result = items.get(0);
        for (Selectable selectable : items) {
            if (selectable.getZIndex() > result.getZIndex())
                result = selectable;
        }
        return result;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(@NonNull Adapter adapter) {
        this.adapter = adapter;
        // postInvalidate works from any thread, so an adapter may call notifyChanged from outside
        // the UI thread to get a redraw.
        this.adapter.setChangeListener(this::postInvalidate);
    }

    public void setImageSize(Dimensions imageSize) {
        // Schedules a redraw, because marker placement and size are both derived from this value.
        this.imageSize = imageSize;
        invalidate();
    }

    public Dimensions getOriginalSize() {
        return imageSize;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.interactionListener = listener;
    }

    /**
     * The adapter's onAttached and onDetached hooks follow the view's window attachment.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            adapter.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            adapter.onDetached();
        }
    }

    /**
     * The base image is drawn first, so the markers land on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null || imageSize == null)
            return;

        if (adapter == null)
            return;

        // Items are drawn in getItems order, so later items paint over earlier ones where they
        // overlap.
        for (Selectable item : adapter.getItems()) {
            if (item != null)
                drawItem(canvas, item);
        }
    }
}
