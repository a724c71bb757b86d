package com.pririvia.ui.home;

import static com.pririvia.AppTest.texts;
import static com.pririvia.AppTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.pririvia.R;
import com.pririvia.adapter.VPagerHomeAdapter;
import com.pririvia.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home as the app opens it, and the dialogs it shows. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Home as LoadingActivity opens it after the splash. */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    /**
     * Home once GETHOMEINFO has filled its banner pager. The requests run one after another, so the
     * version check sent before it has been answered too.
     */
    static HomeActivity loadedHome() {
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_advertisement);
        waitFor(() -> pager.getAdapter() instanceof VPagerHomeAdapter);
        return home;
    }

    /** The showing dialog that displays the text, or null. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** The last shown dialog of the type (the request progress dialogs come and go between). */
    static <D extends Dialog> D shown(Class<D> type) {
        D last = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                last = type.cast(dialog);
            }
        }
        return last;
    }

    /** Clicks a button of an alert dialog; the dialog hands the click on through the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Forgets the screens started so far (the record is the application's, not the Activity's). */
    static void forgetStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** How many dialogs, showing or not, have displayed the text. */
    static int shownWith(String text) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            n += texts(dialog.getWindow().getDecorView()).contains(text) ? 1 : 0;
        }
        return n;
    }
}
