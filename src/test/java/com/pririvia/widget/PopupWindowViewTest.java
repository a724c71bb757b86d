/*
 * Builds a PopupWindowView over an anchor set as an Activity's content, then dismisses the
 * PopupWindow from getwindow() directly, without going through the wrapper. It checks that
 * popupWindowisshowing then reports false and that popupWindowDismiss afterwards does not throw.
 */
package com.pririvia.widget;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A drop-down (flag 2) PopupWindowView that the user closes by an outside touch or back. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowViewTest {

    private PopupWindowView closedByTheUser() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(screen);
        screen.setContentView(anchor);
        // The null is cast to LinearLayout to pick that constructor overload.
        PopupWindowView popup = new PopupWindowView(screen, 100, 100, new FrameLayout(screen), anchor, 2, (LinearLayout) null);
        popup.getwindow().dismiss();
        return popup;
    }

    @Test
    public void itIsNoLongerShowing() {
        assertFalse(closedByTheUser().popupWindowisshowing());
    }

    @Test
    public void closingItAgainDoesNothing() {
        // Passes as long as this call on an already dismissed window returns without throwing.
        closedByTheUser().popupWindowDismiss();
    }
}
