/*
 * Keeps three matrices in step to draw the image. baseMatrix fits the drawable in the padded
 * content area, zoomMatrix holds the user's zoom and pan, and drawMatrix combines them and is set
 * as the image matrix. Touch events go first to the gesture detector, then to handleTouch, then to
 * the scale detector; pinches call zoomBy and drags move zoomMatrix. Every change ends in
 * updateMatrix, which refits the image and pulls any pan back so no gap shows. zoom and zoomMatrix
 * must agree: zoom is 1 exactly when zoomMatrix has been reset.
 */
package com.tallerio.application.common.viewRelated;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view with pinch zoom and pan. The image is fitted in the centre of the view (as
 * FIT_CENTER does) and zoomed from there, up to MAX_ZOOM; while zoomed it can be dragged, and the
 * pager leaves drags to it (canScrollContent).
 * <p>
 * Subclasses get the gestures through three hooks, all in view coordinates:
 * handleTouch sees every touch event first and may take it (then no pan or zoom happens for it),
 * handleClick gets a single tap (when it returns false the view's OnClickListener runs), and
 * handleTap gets a long press. toDrawableCoords maps view coordinates to drawable ones, and
 * onDraw leaves the canvas in drawable coordinates for what a subclass draws over the image.
 */
public class TouchImageView extends ImageView {

    /**
     * Upper bound for zoom, the scale on top of the fit; zoomBy keeps zoom between 1 and this
     * value.
     */
    private static final float MAX_ZOOM = 4f;

    /** Fits the drawable in the view. */
    private Matrix baseMatrix;
    /** Zoom and pan, applied in view space after the fit. */
    private Matrix zoomMatrix;
    /** baseMatrix followed by zoomMatrix: what the image is drawn with. */
    private Matrix drawMatrix;
    /**
     * Total scale applied by zoomMatrix; isZoomed and the pan in onTouchEvent depend on it.
     */
    private float zoom = 1f;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Centroid of the active pointers at the previous event, in view coordinates; a pan moves the
     * image by the change from this point.
     */
    private final PointF lastFocus = new PointF();

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * updateMatrix and resetZoom check for null matrices because the ImageView constructor can
     * call the overridden setters before init has run.
     */
    private void init(Context context) {
        baseMatrix = new Matrix();
        zoomMatrix = new Matrix();
        drawMatrix = new Matrix();
        // MATRIX makes ImageView draw through setImageMatrix; super is called because this class's
        // own setScaleType override ignores its argument.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is the change since the previous onScale, so zoomBy multiplies
                // it into the current zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // performClick runs the view's OnClickListener, so a listener fires only when the
                // subclass declines the tap.
                if (!handleClick(e.getX(), e.getY()))
                    performClick();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                handleTap(e.getX(), e.getY());
            }
        });
        // Applies the fit for a drawable that arrived during the constructor.
        updateMatrix();
    }

    /**
     * The view always draws through its own matrix, which fits the image as FIT_CENTER does, so
     * the scale type asked for is not applied.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable can have a different intrinsic size, so the fit is recomputed; the
        // current zoom is kept and its pan is pulled back onto the new image.
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on the content size, so it must be recomputed whenever the view is
        // resized.
        updateMatrix();
    }

    public boolean isZoomed() {
        return zoom > 1f;
    }

    public void resetZoom() {
        // Both are reset together to keep the rule that zoom is 1 only while zoomMatrix is
        // identity.
        zoom = 1f;
        if (zoomMatrix != null)
            zoomMatrix.reset();
        updateMatrix();
    }

    /**
     * True while the image is zoomed: a drag then pans the image instead of turning the page.
     */
    public boolean canScrollContent() {
        return isZoomed();
    }

    /**
     * A single tap at (x, y) in view coordinates. Returns true when it was handled; otherwise the
     * view's click listener runs.
     */
    protected boolean handleClick(float x, float y) {
        return false;
    }

    /**
     * A long press at (x, y) in view coordinates. Returns true when it was handled.
     */
    protected boolean handleTap(float x, float y) {
        return false;
    }

    /**
     * Sees every touch event before the zoom and pan do. Returning true takes the event: it is then
     * neither zoomed nor panned, and the parent is asked not to intercept the gesture.
     */
    protected boolean handleTouch(MotionEvent event) {
        return false;
    }

    /**
     * Maps a point in view coordinates to drawable coordinates (the drawable's intrinsic size).
     * With clip, the result is kept inside the drawable.
     */
    public PointF toDrawableCoords(float x, float y, boolean clip) {
        // Padding is removed first because drawMatrix maps into the content area. Example: a
        // 200x100 drawable in a 400x400 view without padding is scaled by 2 and shifted down 100,
        // so view point (200, 200) maps to drawable point (100, 50).
        float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
        Matrix inverse = new Matrix();
        drawMatrix.invert(inverse);
        inverse.mapPoints(point);
        Drawable drawable = getDrawable();
        if (clip && drawable != null) {
            // Clamps each coordinate to the range 0 to the intrinsic size, so a touch in the empty
            // band beside the image lands on the nearest edge.
            point[0] = Math.min(Math.max(point[0], 0), drawable.getIntrinsicWidth());
            point[1] = Math.min(Math.max(point[1], 0), drawable.getIntrinsicHeight());
        }
        return new PointF(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, even ones handleTouch later takes, so taps and
        // long presses are always detected.
        gestureDetector.onTouchEvent(event);
        float focusX = 0, focusY = 0;
        int count = event.getPointerCount();
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is left out of the
        // focus. Example: fingers at x 100 and 300, the one at 300 lifts; the focus becomes 100,
        // the same as on the next one-finger move, so the image does not jump.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        for (int i = 0; i < count; i++) {
            if (i == skip) continue;
            focusX += event.getX(i);
            focusY += event.getY(i);
        }
        // used is at least 1, because ACTION_POINTER_UP always carries two or more pointers.
        int used = skip < 0 ? count : count - 1;
        focusX /= used;
        focusY /= used;

        if (handleTouch(event)) {
            if (getParent() != null)
                getParent().requestDisallowInterceptTouchEvent(true);
            // The focus is still tracked for taken events, so a pan that resumes later starts from
            // where the fingers are.
            lastFocus.set(focusX, focusY);
            return true;
        }
        // Only events handleTouch left alone reach the scale detector, so a taken event never
        // zooms.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch belongs to the image, not to the pager.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isZoomed()) {
                    // The pan is applied after the fit, in view space; updateMatrix then pulls it
                    // back if the image edge would leave a gap.
                    zoomMatrix.postTranslate(focusX - lastFocus.x, focusY - lastFocus.y);
                    updateMatrix();
                }
                break;
        }
        // The focus is updated on every event, ACTION_DOWN included, so the first move is measured
        // from where the finger went down.
        lastFocus.set(focusX, focusY);
        // Always returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Leaves the canvas in drawable coordinates, so a subclass drawing after super.onDraw draws
     * over the image where its drawable coordinates are.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so anything drawn on the transformed canvas afterwards appears
        // on top of it.
        super.onDraw(canvas);
        // Translating by the padding first and then concatenating drawMatrix reproduces the
        // transform the image itself is drawn with.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(drawMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The result is clamped and the factor recomputed from it, so zoom and zoomMatrix agree.
        // Example: zoom 3.5 and factor 1.5 give 5.25, clamped to 4, so the matrix is scaled by 4 /
        // 3.5, about 1.14.
        float newZoom = Math.min(Math.max(zoom * factor, 1f), MAX_ZOOM);
        factor = newZoom / zoom;
        zoom = newZoom;
        // At zoom 1 the matrix is reset rather than scaled, which also drops any pan, so the image
        // returns exactly to the fit.
        if (zoom <= 1f)
            zoomMatrix.reset();
        else
            zoomMatrix.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        updateMatrix();
    }

    /**
     * Fits the drawable in the view, applies the zoom and keeps the image on screen: a side
     * smaller than the view is centred, a larger one leaves no gap at its edges.
     */
    private void updateMatrix() {
        // Null only while the ImageView constructor is still running, before init.
        if (baseMatrix == null)
            return;
        Drawable drawable = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        // With no drawable, a zero-sized drawable or an unlaid-out view, baseMatrix stays identity
        // and the pan is not corrected.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            baseMatrix.setRectToRect(source, new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);

            // The image rect is measured with the current zoom so that the correction is computed
            // from where the image would actually be drawn.
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(zoomMatrix);
            RectF shown = new RectF(source);
            drawMatrix.mapRect(shown);
            // The correction goes into zoomMatrix itself, so it is kept and later pans start from
            // the corrected position.
            zoomMatrix.postTranslate(fixOffset(shown.left, shown.right, viewWidth),
                    fixOffset(shown.top, shown.bottom, viewHeight));
        }
        // drawMatrix is rebuilt after the correction, so the matrix used for drawing includes it.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    /**
     * Returns the shift along one axis that keeps the image on screen. A side that fits is
     * centred: a 300-wide image at 50 in a 400-wide view shifts by 0. A larger side loses any gap:
     * an image spanning 20 to 820 shifts by -20, one spanning -500 to 300 shifts by 100.
     */
    private static float fixOffset(float start, float end, float viewSize) {
        if (end - start <= viewSize)
            return (viewSize - (end - start)) / 2 - start;
        if (start > 0)
            return -start;
        if (end < viewSize)
            return viewSize - end;
        return 0;
    }
}
