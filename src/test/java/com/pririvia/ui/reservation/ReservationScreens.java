package com.pririvia.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ReservationsListInfoObj;
import com.pririvia.ui.HomeActivity;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.ui.reservation.adapter.ReservationListAdapter;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Type;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** What the appointment tests share: the way in through Home, the list rows, popups, toasts and the clock. */
abstract class ReservationScreens extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Logs E1001 in, opens Home, taps the appointments tile once Home has its 24-hour numbers, waits for the rows. */
    static ReservationListActivity openList() {
        login("E1001", "Abc12345");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView title = (TextView) home.findViewById(R.id.tv_title);
        // the policy's short name replaces the title when GETHOMEINFO (with the numbers) has answered
        waitFor(() -> "示例科技有限公司".equals(title.getText().toString()));
        home.findViewById(R.id.rl_reservation_service).performClick();
        ReservationListActivity list = follow(home, ReservationListActivity.class);
        // the login also opened the gesture set-up; later checks look only at what the screens start from here on
        while (shadowOf(list).getNextStartedActivity() != null) {
            continue;
        }
        settle();
        return list;
    }

    static ListView listView(ReservationListActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
    }

    static ReservationListAdapter adapter(ReservationListActivity list) {
        return (ReservationListAdapter) ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter();
    }

    /** The appointment numbers of the rows, top down. */
    static List<String> numbers(ReservationListActivity list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter(list).getCount(); i++) {
            out.add(((ReservationsListInfoObj) adapter(list).getItem(i)).getAppointNo());
        }
        return out;
    }

    /** The row of the appointment, drawn as the list draws it. */
    static View row(ReservationListActivity list, String appointNo) {
        int i = numbers(list).indexOf(appointNo);
        assertTrue(appointNo + " not listed", i >= 0);
        return adapter(list).getView(i, null, listView(list));
    }

    /** Taps the appointment's row: the detail screen it opens, once its request has answered. */
    static ReservationDetailActivity openDetail(ReservationListActivity list, String appointNo) {
        row(list, appointNo).performClick();
        ReservationDetailActivity detail = follow(list, ReservationDetailActivity.class);
        settle();
        return detail;
    }

    /** Taps the row of the latest popup list that shows the text. */
    static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> lv = (AdapterView<?>) popup.getContentView().findViewById(R.id.lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View item = lv.getAdapter().getView(i, null, lv);
            if (texts(item).contains(text)) {
                lv.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }

    /** The texts of the latest popup list. */
    static List<String> popupTexts() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> lv = (AdapterView<?>) popup.getContentView().findViewById(R.id.lv);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /** The title and the rows of the call sheet on screen. */
    static List<String> callSheet() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        List<String> out = new ArrayList<>(texts(sheet.findViewById(R.id.tv_title)));
        ListView lv = (ListView) sheet.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.addAll(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return out;
    }

    /** Taps the positive button of the latest alert dialog; its listener runs on the main looper. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Taps the date row of the form and answers for the calendar with the range, as CalendarActivity returns it. */
    static void chooseDates(Activity form, String start, String end) {
        form.findViewById(R.id.rl_start_time).performClick();
        Intent calendar = shadowOf(form).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        Intent range = new Intent();
        range.putExtra("start_date", start);
        range.putExtra("end_date", end);
        shadowOf(form).receiveResult(calendar, Activity.RESULT_OK, range);
    }

    /** A day from today, as yyyy-MM-dd in the default time zone (the one the app reads). */
    static String day(int fromToday) {
        return today().plusDays(fromToday).toString();
    }

    static LocalDate today() {
        return LocalDateTime.ofInstant(Instant.now(), ZoneOffset.UTC)
                .plusSeconds(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000).toLocalDate();
    }

    /**
     * Sets the local clock the app reads (new Date(), Calendar.getInstance(), SimpleDateFormat, all through the
     * default time zone) to the given weekday, within the coming week, at the given hour and half past. The zone has
     * an offset of up to a week and no java.time rules, which the code under test does not use. Each reading of the
     * zone takes a millisecond, so the clock moves on between two readings, as it may on a device.
     */
    static void clockAt(DayOfWeek weekday, int hour) {
        LocalDateTime utc = LocalDateTime.ofInstant(Instant.now(), ZoneOffset.UTC);
        LocalDateTime target = utc.toLocalDate().atTime(hour, 30);
        while (target.getDayOfWeek() != weekday || target.isBefore(utc)) {
            target = target.plusDays(1);
        }
        TimeZone.setDefault(new SimpleTimeZone((int) Duration.between(utc, target).toMillis(), "Shifted") {
            @Override
            public int getOffset(long date) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return super.getOffset(date);
            }
        });
    }

    /** A successful reply of the server to the request, its result parsed from the JSON as the app parses it. */
    static BaseModel<?> reply(InterfaceFinals request, Type type, String result) {
        BaseModel<?> model = new Gson().fromJson("{\"success\":\"t\",\"result\":" + result + "}",
                $Gson$Types.newParameterizedTypeWithOwner(null, BaseModel.class, type));
        model.setRequest_code(request);
        return model;
    }
}
