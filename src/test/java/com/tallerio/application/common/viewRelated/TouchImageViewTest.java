/*
 * Tests TouchImageView's mapping from view points to drawable points, pinch zoom around the focus
 * point, one-finger panning while zoomed, and reset. It also tests how taps and long presses reach
 * the subclass hooks. A plain Application keeps app start-up out of the tests. Gestures are built
 * as real MotionEvents by dispatch. dispatch shares downTime with pinch and touch and runs the
 * main looper 10 ms before each event, so the view's gesture detectors see time pass.
 */
package com.tallerio.application.common.viewRelated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the view alone: no app start-up
public class TouchImageViewTest {

    /** Records the gesture hooks; handleClick declines, so the click listener runs after it. */
    static class HookedView extends TouchImageView {
        /**
         * Records the order of the hook calls, with coordinates truncated to whole pixels.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * When true, handleTouch claims every event. The last test shows that this keeps the view
         * from zooming or panning.
         */
        boolean takeTouches;

        HookedView() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected boolean handleClick(float x, float y) {
            calls.add("click " + (int) x + "," + (int) y);
            return false;
        }

        @Override
        protected boolean handleTap(float x, float y) {
            calls.add("tap " + (int) x + "," + (int) y);
            return true;
        }

        @Override
        protected boolean handleTouch(MotionEvent event) {
            return takeTouches;
        }
    }

    private HookedView view;
    private long downTime;

    @Before
    public void setUp() {
        view = new HookedView();
        // A 200x100 image in a 400x400 view: fitted at scale 2, 400x200, 100 px from the top.
        view.setImageDrawable(new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // Fixes the drawable's bounds at the bitmap's own 200x100 pixels. Every expected drawable
        // point in these tests lies in that range.
        view.getDrawable().setBounds(0, 0, 200, 100);
    }

    @Test
    public void mapsViewPointsToTheFittedImageAndClipsOnRequest() {
        // View centre (200, 200): x is 200 / 2 = 100, and y is (200 - 100 top offset) / 2 = 50.
        assertPoint(100, 50, view.toDrawableCoords(200, 200, false));
        // The image's top-left corner sits at view (0, 100), below the 100 px band above it.
        assertPoint(0, 0, view.toDrawableCoords(0, 100, false));
        // Above the image: outside the drawable unless clipped to it.
        assertPoint(0, -50, view.toDrawableCoords(0, 0, false));
        // The same point clipped: y -50 is clamped to 0.
        assertPoint(0, 0, view.toDrawableCoords(0, 0, true));
        // Unclipped this would be x (450 / 2) = 225 and y (390 - 100) / 2 = 145. Clipping clamps
        // both to the far corner, 200 by 100.
        assertPoint(200, 100, view.toDrawableCoords(450, 390, true));
        assertFalse(view.isZoomed());
        // The fitted image fills the width, so nothing is zoomed and there is nothing to scroll.
        assertFalse(view.canScrollContent());
    }

    @Test
    public void pinchZoomsAroundItsFocusPansWhileZoomedAndResets() {
        // Two fingers around (200, 200) spread from 200 to 600 px apart.
        pinch(200, 200, 100, 300);
        assertTrue(view.isZoomed());
        assertTrue(view.canScrollContent());
        // The focus keeps its image point, and the image around it is magnified.
        assertPoint(100, 50, view.toDrawableCoords(200, 200, false));
        // The number of drawable pixels per view pixel after the pinch, measured 120 px right of
        // the focus. Unzoomed it is 0.5. The bound below 0.3 only requires more than about 1.67
        // times magnification, though the fingers spread threefold.
        float perViewPx = (view.toDrawableCoords(320, 200, false).x - 100) / 120;
        assertTrue(perViewPx < 0.5f * 0.6f);

        // One finger drags 30 px to the left: the image follows it.
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 185, 200);
        touch(MotionEvent.ACTION_MOVE, 170, 200);
        touch(MotionEvent.ACTION_UP, 170, 200);
        // Dragging the image 30 px left brings content that was 30 view px to the right under
        // (200, 200). The drawable x there grows by 30 times the pixels-per-view-pixel ratio.
        assertPoint(100 + 30 * perViewPx, 50, view.toDrawableCoords(200, 200, false));

        view.resetZoom();
        assertFalse(view.isZoomed());
        // After the reset the original fitted mapping is back: the centre and the top-left corner
        // map as in the first test.
        assertPoint(100, 50, view.toDrawableCoords(200, 200, false));
        assertPoint(0, 0, view.toDrawableCoords(0, 100, false));
    }

    @Test
    public void tapGoesToHandleClickThenTheClickListenerAndLongPressToHandleTap() {
        List<String> clicks = new ArrayList<>();
        view.setOnClickListener(v -> clicks.add("listener"));

        // A quick down and up is a click. handleClick receives the view coordinates, and because
        // it returns false the listener also runs once.
        touch(MotionEvent.ACTION_DOWN, 120, 210);
        touch(MotionEvent.ACTION_UP, 120, 210);
        assertEquals("click 120,210", view.calls.get(0));
        assertEquals(1, clicks.size());

        touch(MotionEvent.ACTION_DOWN, 60, 150);
        // Holding the finger still for 2 s passes the platform's long-press timeout, so the press
        // goes to handleTap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(MotionEvent.ACTION_UP, 60, 150);
        assertEquals("tap 60,150", view.calls.get(1));
        // Only two hook calls in total: lifting after the long press calls neither handleClick nor
        // the listener, whose count stays at 1.
        assertEquals(2, view.calls.size());
        assertEquals(1, clicks.size());
    }

    @Test
    public void touchesTakenByHandleTouchNeitherZoomNorPan() {
        view.takeTouches = true;
        // A spread from 100 to 300 px half-span would zoom if handleTouch let the events through.
        pinch(200, 200, 50, 150);
        assertFalse(view.isZoomed());
        assertPoint(100, 50, view.toDrawableCoords(200, 200, false));
    }

    private void pinch(float cx, float cy, float fromHalfSpan, float toHalfSpan) {
        downTime = SystemClock.uptimeMillis();
        // The first finger goes down alone at the left end of the span. -1 marks the second
        // pointer as absent.
        dispatch(MotionEvent.ACTION_DOWN, cy, cx - fromHalfSpan, -1);
        // Pointer index 1 is encoded in the action's index bits, so this event reports the second
        // finger landing.
        dispatch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cy, cx - fromHalfSpan, cx + fromHalfSpan);
        for (int step = 1; step <= 10; step++) {
            // Linear steps from the start to the end half-span. With 100 to 300, step 5 gives 100
            // + 200 * 5 / 10 = 200.
            float half = fromHalfSpan + (toHalfSpan - fromHalfSpan) * step / 10f;
            dispatch(MotionEvent.ACTION_MOVE, cy, cx - half, cx + half);
        }
        // The second finger (index 1) lifts first, then the last event carries only the first
        // finger.
        dispatch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                cy, cx - toHalfSpan, cx + toHalfSpan);
        dispatch(MotionEvent.ACTION_UP, cy, cx - toHalfSpan, -1);
    }

    private void touch(int action, float x, float y) {
        // Only a fresh gesture resets downTime, so every later event of that gesture shares its
        // down time.
        if (action == MotionEvent.ACTION_DOWN)
            downTime = SystemClock.uptimeMillis();
        dispatch(action, y, x, -1);
    }

    /** One event with one pointer at (x0, y), or two at (x0, y) and (x1, y) when x1 >= 0. */
    private void dispatch(int action, float y, float x0, float x1) {
        // Any x1 >= 0 selects two pointers, so a second pointer cannot be placed at a negative x.
        int count = x1 >= 0 ? 2 : 1;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Moving the clock 10 ms before each event gives increasing event times and lets pending
        // gesture callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        // The trailing arguments are meta state, button state, x and y precision, device id, edge
        // flags, source and flags.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count,
                props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the platform pool, so it must not be used after this.
        event.recycle();
    }

    private static void assertPoint(float x, float y, PointF point) {
        // A half-pixel tolerance absorbs float rounding in the view's matrix arithmetic.
        assertEquals(x, point.x, 0.5f);
        assertEquals(y, point.y, 0.5f);
    }
}
