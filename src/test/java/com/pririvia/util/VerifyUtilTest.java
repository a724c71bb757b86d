/*
 * Pins how VerifyUtil turns server codes into the string resources of the hospital screens, and
 * which mobile numbers it accepts. Each label method is checked for known codes, codes with a
 * leading zero and unknown codes, which fall back to an "others" or "other" resource, while empty
 * or null input gives an empty string. The mobile check takes eleven digits starting with 1 and
 * refuses at least the second digit 2.
 */
package com.pririvia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pririvia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server codes turned into the labels of the hospital screens, and the mobile number check. */
@RunWith(RobolectricTestRunner.class)
public class VerifyUtilTest {

    /**
     * The Robolectric application gives both the expected strings and the context the methods
     * read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void medicalTypeLabels() {
        assertEquals(ctx.getString(R.string.ui_hos_general_hospital), VerifyUtil.getMedicalType(ctx, "1"));
        assertEquals(ctx.getString(R.string.ui_hos_dental_clinic), VerifyUtil.getMedicalType(ctx, "3"));
        // "3" and "03" give the same label, so a leading zero does not change the result.
        assertEquals(ctx.getString(R.string.ui_hos_dental_clinic), VerifyUtil.getMedicalType(ctx, "03"));
        assertEquals(ctx.getString(R.string.ui_hos_health_checkup), VerifyUtil.getMedicalType(ctx, "4"));
        assertEquals(ctx.getString(R.string.ui_hos_others), VerifyUtil.getMedicalType(ctx, "99"));
        // A non-numeric code gets the same "others" label as an unknown number, not the empty
        // result that only an empty string gets.
        assertEquals(ctx.getString(R.string.ui_hos_others), VerifyUtil.getMedicalType(ctx, "abc"));
        assertEquals("", VerifyUtil.getMedicalType(ctx, ""));
    }

    @Test
    public void hospitalPropertyLabels() {
        assertEquals(ctx.getString(R.string.ui_hos_public), VerifyUtil.getHospitalpro(ctx, "01"));
        assertEquals(ctx.getString(R.string.ui_hos_private), VerifyUtil.getHospitalpro(ctx, "02"));
        assertEquals(ctx.getString(R.string.ui_hos_joint_venture), VerifyUtil.getHospitalpro(ctx, "03"));
        assertEquals(ctx.getString(R.string.ui_hos_others), VerifyUtil.getHospitalpro(ctx, "77"));
        // A null code gives the empty string rather than failing.
        assertEquals("", VerifyUtil.getHospitalpro(ctx, null));
    }

    @Test
    public void levelLabelsAndEmptyLevel() {
        assertEquals(ctx.getString(R.string.levelone), VerifyUtil.getLevel(ctx, "1"));
        assertEquals(ctx.getString(R.string.levelnine), VerifyUtil.getLevel(ctx, "09"));
        // "1" and "09" reach the named levels, while the code "10" gets levelother.
        assertEquals(ctx.getString(R.string.levelother), VerifyUtil.getLevel(ctx, "10"));
        // an empty level hides the level row of the hospital details
        assertEquals("", VerifyUtil.getLevel(ctx, ""));
        assertEquals("", VerifyUtil.getLevel(ctx, null));
    }

    @Test
    public void mobileNumbers() {
        assertTrue(VerifyUtil.isMobileNO("13812345678"));
        assertTrue(VerifyUtil.isMobileNO("19912345678"));
        assertFalse(VerifyUtil.isMobileNO("12812345678"));
        // Ten and twelve digits are both refused, so the length must be exactly eleven, and a
        // letter in the last place fails too.
        assertFalse(VerifyUtil.isMobileNO("1381234567"));
        assertFalse(VerifyUtil.isMobileNO("138123456789"));
        assertFalse(VerifyUtil.isMobileNO("1381234567a"));
        assertFalse(VerifyUtil.isMobileNO(""));
        assertFalse(VerifyUtil.isMobileNO(null));
    }
}
