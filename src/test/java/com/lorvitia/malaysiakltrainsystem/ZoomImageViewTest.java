/*
 * Drives ZoomImageView on the line map with made-up touch events and reads its image matrix to
 * check scale and position. The tests expect the scale to stay between fit and five times fit,
 * where fit is the smaller ratio of view size to an assumed 600 by 400 image, and setImageAsset's
 * scale argument to be clamped into that range. touch moves a shared clock 60 ms per event; the
 * extra 1000 ms jumps keep taps from separate gestures from being paired as a double tap.
 */
package com.lorvitia.malaysiakltrainsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageViewTest {

    private ZoomImageView map;
    /**
     * Event time for touch, which only grows.
     */
    private long time = SystemClock.uptimeMillis();

    private float[] matrix() {
        float[] values = new float[9];
        map.getImageMatrix().getValues(values);
        return values;
    }

    private float scale() {
        return matrix()[Matrix.MSCALE_X];
    }

    private void touch(int action, float... xy) {
        // xy holds one x,y pair per pointer, and each pointer's id is its array index, so finger 0
        // stays finger 0 from event to event.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 60;
        // Down time is 60 ms before the event time; the event goes straight to onTouchEvent
        // without going through view dispatch.
        map.onTouchEvent(MotionEvent.obtain(time - 60, time, action, count, properties, coords,
                0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    /** Two fingers on a horizontal line through y 100, moving from one gap to another. */
    private void spread(float fromGap, float toGap) {
        touch(MotionEvent.ACTION_DOWN, 0, 100);
        // The index bits name pointer 1, the second finger, as the one going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, fromGap, 100);
        for (int step = 1; step <= 10; step++) {
            // From 300 to 600 the second finger steps by 30, through 330 and 360 up to 600, giving
            // the scale detector ten moves.
            touch(MotionEvent.ACTION_MOVE, 0, 100, fromGap + (toGap - fromGap) * step / 10, 100);
        }
    }

    private void pinch(float fromGap, float toGap) {
        spread(fromGap, toGap);
        // Lifts the second finger and then the first, lets any settling animation run for a
        // second, and moves the clock on so the next gesture's taps stand alone.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 100, toGap, 100);
        touch(MotionEvent.ACTION_UP, 0, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        time += 1000;
    }

    @Test
    public void scaleStaysWithinOneToFiveAndDoubleTapResets() {
        MainActivity activity = MainActivityTest.start().get();
        map = activity.findViewById(R.id.line_map);
        // The smaller ratio keeps the whole image inside the view at the lowest scale.
        float fit = Math.min(map.getWidth() / 600f, map.getHeight() / 400f);
        assertEquals(2 * fit, scale(), 1e-4f); // page 0 opens at twice the fit
        assertNotEquals(0f, matrix()[Matrix.MTRANS_Y], 1e-4f);

        MainActivityTest.choose(activity, 5);
        assertEquals(2 * fit, scale(), 1e-4f);
        assertEquals(0f, matrix()[Matrix.MTRANS_Y], 1e-4f); // KLIA Ekspres is pinned to the top

        // 8 is above the upper limit, so the scale ends at five times fit; 0.5 below the lower
        // limit ends at fit.
        map.setImageAsset("erl.png", 8f, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5 * fit, scale(), 1e-4f);
        map.setImageAsset("erl.png", 0.5f, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fit, scale(), 1e-4f);
        // The matrix at fit scale that a double tap must restore later.
        float[] reset = matrix();

        // After a pinch the finger left on the glass pans by its own movement alone.
        spread(300, 600);
        // With no index bits this lifts pointer 0 at x 0, leaving the finger at 600; its move to
        // 610 must then shift the map by exactly 10.
        touch(MotionEvent.ACTION_POINTER_UP, 0, 100, 600, 100);
        float pinched = matrix()[Matrix.MTRANS_X];
        touch(MotionEvent.ACTION_MOVE, 610, 100);
        touch(MotionEvent.ACTION_UP, 610, 100);
        assertEquals(pinched + 10, matrix()[Matrix.MTRANS_X], 1e-3f);
        // Returns to fit scale and lets it settle before the pinch checks.
        map.setImageAsset("erl.png", 0.5f, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        time += 1000;

        // Spreading from 300 to 3000 asks for a tenfold zoom, which stops at five times fit;
        // closing back stops at fit.
        pinch(300, 3000);
        assertEquals(5 * fit, scale(), 1e-4f);
        pinch(3000, 300);
        assertEquals(fit, scale(), 1e-4f);

        // A drag moves the map off the saved position; after the 1000 ms gap, two taps 60 ms apart
        // count as a double tap and put both translations back.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 150, 160);
        touch(MotionEvent.ACTION_UP, 150, 160);
        assertNotEquals(reset[Matrix.MTRANS_X], matrix()[Matrix.MTRANS_X], 1e-4f);
        time += 1000;
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(reset[Matrix.MTRANS_X], matrix()[Matrix.MTRANS_X], 1e-4f);
        assertEquals(reset[Matrix.MTRANS_Y], matrix()[Matrix.MTRANS_Y], 1e-4f);
    }
}
