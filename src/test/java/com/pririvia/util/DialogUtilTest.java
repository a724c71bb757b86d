/*
 * Builds a real Activity under Robolectric and checks that DialogUtil.getTestDialog returns an
 * AlertDialog whose negative and positive buttons carry the app's cancel and confirm strings.
 */
package com.pririvia.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.pririvia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Dialogs of DialogUtil over a screen. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    /**
     * setup() runs the activity through create, start and resume before a test builds a dialog
     * over it.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theTestDialogHasCancelAndConfirm() {
        AlertDialog dialog = DialogUtil.getTestDialog(new View(screen), screen, "message");
        // AlertDialog creates its buttons only when the dialog itself is created, so these lookups
        // need getTestDialog to hand back a dialog already created or shown.
        assertEquals(screen.getString(R.string.ui_cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(screen.getString(R.string.ui_comfirm), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }
}
