/*
 * Drives GestureLockView, laid out at 300 by 300 pixels, with synthetic touch events aimed at the
 * centres of its nine cycles, and records what each OnGestureFinish callback reports. The tests
 * check that the path of cycle indexes becomes the key string, that a set key decides success,
 * that paths under four points fail even when they match, and that a skipped middle point is
 * joined. They also check that with touch turned off no callback comes, and that reset clears the
 * preview.
 */
package com.pririvia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A finger path over the 3x3 pad becomes the sequence the gesture screens get. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockViewTest {

    private GestureLockView gv;
    /**
     * One entry per finished gesture in callback order; index n of successes, keys and lined all
     * belong to the n-th draw.
     */
    private final List<Boolean> successes = new ArrayList<Boolean>();
    private final List<String> keys = new ArrayList<String>();
    private final List<List<Integer>> lined = new ArrayList<List<Integer>>();

    @Before
    public void setUp() {
        gv = new GestureLockView(RuntimeEnvironment.getApplication(), null);
        // draw aims at each cycle's centre through getOx and getOy, so the view is measured and
        // laid out before any test runs.
        gv.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gv.layout(0, 0, 300, 300);
        gv.setOnGestureFinishListener(new GestureLockView.OnGestureFinishListener() {
            @Override
            public void OnGestureFinish(boolean success, String key) {
                successes.add(success);
                keys.add(key);
                // what the screens copy into the preview while handling the callback
                lined.add(new ArrayList<Integer>(gv.getLinedCycles()));
            }
        });
    }

    /** Touches down on the first point, moves over the others and lifts on the last. */
    private void draw(int... points) {
        // Every event shares the down time t, with event times 10 ms apart, so the dispatched
        // events form one gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            GestureLockView.Cycle c = gv.getCycles()[points[i]];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            gv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, c.getOx(), c.getOy(), 0));
        }
        GestureLockView.Cycle last = gv.getCycles()[points[points.length - 1]];
        gv.dispatchTouchEvent(MotionEvent.obtain(t, t + points.length * 10, MotionEvent.ACTION_UP,
                last.getOx(), last.getOy(), 0));
    }

    @Test
    public void pathBecomesKeyAndIsCheckedAgainstTheSetKey() {
        // no key yet: the first drawing of a new pattern
        draw(0, 1, 2, 5);
        assertEquals(Arrays.asList(true), successes);
        assertEquals("0125", keys.get(0));
        assertEquals(Arrays.asList(0, 1, 2, 5), lined.get(0));

        // With key "0125" the same path succeeds, while 0,1,2,4 fails yet still reports its own
        // key "0124".
        gv.setKey("0125");
        draw(0, 1, 2, 5);
        draw(0, 1, 2, 4);
        assertEquals(Arrays.asList(true, true, false), successes);
        assertEquals("0124", keys.get(2));

        // passing over an unjoined middle point joins it: 0 -> 2 goes through 1
        gv.setKey("");
        draw(0, 2, 5, 8);
        assertEquals("01258", keys.get(3));
    }

    @Test
    public void pathUnderFourPointsIsRefused() {
        draw(0, 1, 2);
        assertFalse(successes.get(0));
        assertEquals(Arrays.asList(0, 1, 2), lined.get(0));

        // even when it matches the key
        gv.setKey("012");
        draw(0, 1, 2);
        assertFalse(successes.get(1));
    }

    @Test
    public void previewTakesNoTouchAndResetClearsIt() {
        gv.setCanTouch(false);
        draw(0, 1, 2, 5);
        assertTrue(successes.isEmpty());

        // The preview is filled by hand and one cycle marked touched, so that reset(0) can be seen
        // to undo both.
        gv.setLinedCycles(Arrays.asList(3, 4, 5, 8));
        gv.getCycles()[3].setOnTouch(true);
        gv.reset(0);
        assertTrue(gv.getLinedCycles().isEmpty());
        assertFalse(gv.getCycles()[3].isOnTouch());
    }
}
