/*
 * Checks the demo claims list: its first load shows ten rows, a pull from the top ends its
 * refreshing state, and a date range returned from the calendar reloads it with the two rows in
 * that range. The range result is handed straight to the activity, and no calendar screen is
 * built.
 */
package com.pririvia.ui.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

/** The demo claims list (YuyueTwoActivity, which YuyueActivity opens): its pull and its custom range. */
public class YuyueTwoActivityTest extends AppTest {

    @Test
    public void aPullEndsItsRefreshAndACustomRangeIsSearched() {
        login("E1001", "Abc12345");
        YuyueTwoActivity two = Robolectric.buildActivity(YuyueTwoActivity.class).setup().get();
        settle();
        PullToRefreshListView ptrlv = two.findViewById(R.id.ptrlv);
        ListView rows = ptrlv.getRefreshableView();
        // The wrapped adapter counts only data rows, without the header and footer views the pull
        // list adds.
        assertEquals(10, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(ptrlv.pullFromStart());
        settle();
        assertFalse(ptrlv.isRefreshing());

        // the last entry of the time filter opens the calendar; its range is searched
        two.findViewById(R.id.ll_time).performClick();
        AdapterView<?> times = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        // The row's own view is passed as a real click would pass it.
        times.performItemClick(times.getAdapter().getView(4, null, times), 4, 4);
        Intent calendar = shadowOf(two).getNextStartedActivity();
        Intent range = new Intent().putExtra("start_date", LocalDate.now().minusDays(20).toString())
                .putExtra("end_date", LocalDate.now().minusDays(1).toString());
        // The calendar's result keys, ISO dates from 20 days back to yesterday, are delivered with
        // RESULT_OK.
        shadowOf(two).receiveResult(calendar, Activity.RESULT_OK, range);
        settle();
        assertEquals(2, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }
}

