/*
 * Builds single rows from two list adapters against a plain Activity and checks their behaviour: a
 * tap on the phone number in an address row raises a call prompt naming that number, and a
 * hospital whose flag is 02 hides its 24-hour badge.
 */
package com.pririvia.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririvia.R;
import com.pririvia.obj.AddressModel;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.TelModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** List adapters on their own, as a screen binds their rows. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A bare set-up Activity serves as the Context for the adapters and as the host for the dialog
     * a row raises.
     */
    private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text laid out as on a device
    public void aTapOnAnAddressPhoneNumberAsksToCallIt() {
        TelModel tel = new TelModel();
        tel.setTel("02160001000");
        tel.setEdesrc("Service");
        tel.setCdesrc("服务");
        AddressModel address = new AddressModel();
        address.setTelList(new ArrayList<TelModel>(Arrays.asList(tel)));
        View row = new AddressAdapter2(screen, new ArrayList<AddressModel>(Arrays.asList(address))).getView(0, null, null);
        // Exactly 1000 px wide with unbounded height, then laid out, so the TextView has a Layout
        // to hit-test against.
        row.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        TextView line = (TextView) ((ViewGroup) row.findViewById(R.id.ll_phone)).getChildAt(0).findViewById(R.id.tv);
        Layout layout = line.getLayout();
        // on the fifth digit of the number
        float x = line.getTotalPaddingLeft() + layout.getPrimaryHorizontal(screen.getString(R.string.ui_more_phone).length() + 4);
        // The vertical middle of the first text line, shifted by the top padding as x is by the
        // left.
        float y = line.getTotalPaddingTop() + (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f;
        // A down and an up at the same point, 10 ms apart, make a tap.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt is the ui_call_phone text followed directly by the bare number.
        assertEquals(screen.getString(R.string.ui_call_phone) + "02160001000", shadowOf(ask).getMessage().toString());
    }

    @Test
    public void aHospitalWithTheNoCodeHasNo24HourBadge() {
        HospitalListObj hospital = new HospitalListObj();
        // Only the flag is set; every other field keeps its default.
        hospital.setDbflag("02");
        View row = new HospitalsListAdapter(screen, new ArrayList<HospitalListObj>(Arrays.asList(hospital))).getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.ll_24hour).getVisibility());
    }
}
