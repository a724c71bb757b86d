/*
 * Checks, under Robolectric, that DataConverter.getYesOrNoByCode turns the server codes "01" and
 * "2" into the app's yes and no string resources and a null code into an empty string.
 */
package com.pririvia.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.pririvia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server codes turned into labels. */
@RunWith(RobolectricTestRunner.class)
public class DataConverterTest {

    /**
     * The Robolectric application gives both the expected strings and the Resources the converter
     * reads.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void yesOrNoLabelsAndAMissingCode() {
        assertEquals(ctx.getString(R.string.ui_reservations_yes), DataConverter.getYesOrNoByCode(ctx.getResources(), "01"));
        assertEquals(ctx.getString(R.string.ui_reservations_no), DataConverter.getYesOrNoByCode(ctx.getResources(), "2"));
        assertEquals("", DataConverter.getYesOrNoByCode(ctx.getResources(), null));
    }
}
