/*
 * Drives the claims screens through whole user journeys under Robolectric: browsing, paging and
 * filtering the claim list, picking a date range in the calendar, opening a claim's details and
 * its records, and filing a new claim with uploaded photos. Activities are built one by one, and
 * each started Intent is read from the starter's shadow and passed to the next screen. The
 * finished screen's result is then handed back with giveResult, because these tests never let one
 * activity launch the next by itself. Loaded data is checked through waitFor, since loads finish
 * asynchronously, while popup clicks are followed by idling the main looper. The static helpers
 * are shared with ClaimsRulesTest.
 */
package com.pririvia.ui.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.obj.CalendarModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.GalleryFinal;

/** The claims jobs, each from its start on the replacement server. */
public class ClaimsJobsTest extends AppTest {

    @Test
    public void trackClaims() {
        login("E1001", "Abc12345");
        // openList already waits for the first page, so the rows can be read at once.
        ClaimsListActivity list = openList();
        List<List<String>> rows = rows(list);
        assertEquals(10, rows.size());
        // A row with no amount shows one dash text, while a paid row splits currency and amount
        // into two texts, so rows can differ in length (four texts here, five below).
        assertEquals(Arrays.asList("张伟", "已提交", "上海示例中心医院", "--"), rows.get(0));
        assertEquals(Arrays.asList("张伟", "已赔付", "上海示例妇儿医院", "CNY", "1,230.00"), rows.get(3));

        PullToRefreshListView ptrlv = list.findViewById(R.id.ptrlv);
        // Selecting position 8 scrolls the list, and idling the looper lets the layout run so
        // getFirstVisiblePosition reflects the scroll.
        ptrlv.getRefreshableView().setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        int scrolled = ptrlv.getRefreshableView().getFirstVisiblePosition();
        assertTrue(scrolled > 0);
        // A pull from the end loads the next page; the list grows from ten rows to eleven, so that
        // page holds one row.
        assertTrue(ptrlv.pullFromEnd());
        waitFor(() -> rows(list).size() == 11);
        // the next page is appended where the user scrolled to
        assertEquals(scrolled, ptrlv.getRefreshableView().getFirstVisiblePosition());
        // Once the last page is in, another pull loads nothing and only the toast appears.
        assertTrue(ptrlv.pullFromEnd());
        assertEquals("没有更多！", ShadowToast.getTextOfLatestToast());

        list.findViewById(R.id.ll_time).performClick();
        // The first entry of the time filter reloads the list; the label then shows that entry's
        // text.
        pick(0);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("近一个月", ((TextView) list.findViewById(R.id.tv_time)).getText().toString());

        list.findViewById(R.id.ll_time).performClick();
        // This entry does not reload at once: it starts CalendarActivity, which is built from the
        // very Intent the list sent so it sees the same extras.
        pick(4);
        Intent started = shadowOf(list).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();
        tapDay(calendar, LocalDate.now().minusDays(75));
        // The second tap falls after the first, so it ends the range (75 to 30 days back) and
        // finishes the calendar with start_date and end_date.
        tapDay(calendar, LocalDate.now().minusDays(30));
        giveResult(list, started, calendar);
        // The previous filter also left two rows, so waiting on the count alone would pass at
        // once; the changed first status shows the reload is in.
        waitFor(() -> rows(list).size() == 2 && rows(list).get(0).get(1).equals("待补充材料"));
        assertEquals("已赔付", rows(list).get(1).get(1));

        list.findViewById(R.id.ll_type).performClick();
        // The status filter works within the chosen date range, narrowing the two rows to one.
        pick(4);
        waitFor(() -> rows(list).size() == 1);
        assertEquals("已赔付", rows(list).get(0).get(1));

        list.findViewById(R.id.iv_right).performClick();
        // The popup behind iv_right switches the member; the wait keys on the first column, which
        // names the member, changing.
        pick(1);
        waitFor(() -> rows(list).get(0).get(0).equals("李娜"));
        assertEquals(Arrays.asList("李娜", "已赔付", "示例健康体检中心（浦东）", "CNY", "700.00"), rows(list).get(0));
    }

    @Test
    public void pickDateRange() {
        login("E1001", "Abc12345");
        CalendarActivity calendar = openCalendar();
        LocalDate today = LocalDate.now();
        TextView year = calendar.findViewById(R.id.tv_time);
        // The calendar opens on the current year.
        assertEquals(String.valueOf(today.getYear()), year.getText().toString());
        GridView grid = calendar.findViewById(R.id.gv_day);
        // A null convertView makes the adapter build the cell fresh for the first of the current
        // month.
        View cell = grid.getAdapter().getView(position(grid, today.withDayOfMonth(1)), null, grid);
        assertEquals("1", ((TextView) cell.findViewById(R.id.tv_day)).getText().toString());
        assertTrue(((TextView) cell.findViewById(R.id.tv_day_lunar)).getText().length() > 0);

        calendar.findViewById(R.id.ll_time).performClick();
        ((TextView) popupView(R.id.tv_4)).performClick();
        assertEquals(String.valueOf(today.getYear() + 1), year.getText().toString());
        calendar.findViewById(R.id.ll_type).performClick();
        ((TextView) popupView(R.id.tv_3)).performClick();
        assertEquals("三月", ((TextView) calendar.findViewById(R.id.tv_type)).getText().toString());

        // Start is 10 March of next year.
        LocalDate start = LocalDate.of(today.getYear() + 1, 3, 10);
        tapDay(calendar, start);
        // A tap before the start (6 March) does not finish the calendar; it becomes the new start.
        tapDay(calendar, start.minusDays(4));
        assertTrue(!calendar.isFinishing());
        // A tap after the start (12 March) ends the range, and the result holds ISO dates, so 6
        // March to 12 March.
        tapDay(calendar, start.plusDays(2));
        assertTrue(calendar.isFinishing());
        Intent result = shadowOf(calendar).getResultIntent();
        assertEquals(start.minusDays(4).toString(), result.getStringExtra("start_date"));
        assertEquals(start.plusDays(2).toString(), result.getStringExtra("end_date"));
    }

    @Test
    public void seeClaim() {
        login("E1001", "Abc12345");
        ClaimsListActivity list = openList();
        // Index 2 is the third claim row; openRow adds the header views itself.
        ClaimsDetailsActivity details = openRow(list, 2);
        View content = details.findViewById(R.id.sv);
        // The details scroll view stays hidden until the claim has loaded.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        // This claim's start and end dates are both 45 days back.
        String day = LocalDate.now().minusDays(45).toString();
        // values keeps only visible fields, so the status plus 14 values means three of the
        // seventeen detail fields are hidden for this claim.
        assertEquals(Arrays.asList("待补充材料", "B2403", "CL240003", "张伟", "示例家庭诊所（新天地）", "门诊", day, day,
                "Zhang Wei", "0.00", "50.00", "650.00", "CNY", "CNY", "2025"), values(details));
    }

    @Test
    public void seeRecords() {
        login("E1001", "Abc12345");
        ClaimsListActivity list = openList();
        ClaimsDetailsActivity details = openRow(list, 1);
        waitFor(() -> details.findViewById(R.id.sv).getVisibility() == View.VISIBLE);
        // The records link opens ViewRecordsActivity with the claim's pictures.
        details.findViewById(R.id.tv_view_profile).performClick();
        ViewRecordsActivity records = follow(details, ViewRecordsActivity.class);
        // One picture in each of the form A, form B, form B2 and invoice grids, in that order.
        assertEquals(Arrays.asList(1, 1, 1, 1), counts(records));
        assertEquals(View.VISIBLE, records.findViewById(R.id.ll_b).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.ll_b2).getVisibility());
        GridView b = records.findViewById(R.id.gv_claims_form_b);
        // Tapping a picture opens the big viewer with its full address as the "data" extra.
        b.performItemClick(null, 0, 0);
        ViewBigPicActivity big = follow(records, ViewBigPicActivity.class);
        assertEquals("https://api.claims.example/apptest/upfile/uploadfile/claims/OL240002-b.jpg",
                big.getIntent().getSerializableExtra("data"));
    }

    @Test
    public void fileClaim() throws Exception {
        login("E1001", "Abc12345");
        ClaimsListActivity list = openList();
        // The apply button checks the plan before starting the apply screen, so the start is
        // awaited (ClaimsRulesTest shows a plan that refuses).
        list.findViewById(R.id.tv_apply).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent applyIntent = shadowOf(list).getNextStartedActivity();
        ApplyForCliamsActivity apply = Robolectric.buildActivity(ApplyForCliamsActivity.class, applyIntent).setup().get();
        TextView prompt = apply.findViewById(R.id.proone);
        // the layout's own text shows until the server's prompt replaces it
        waitFor(() -> prompt.getText().toString().equals("请上传理赔申请表（A表）及诊断证明。"));
        // The member label joins the English and Chinese names with no separator.
        assertEquals("Zhang Wei张伟", ((TextView) apply.findViewById(R.id.tv_member_name)).getText().toString());

        apply.findViewById(R.id.ll_service_type).performClick();
        // The second service type makes the form B grid appear.
        pick(1);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_claims_form_b).getVisibility());
        ((EditText) apply.findViewById(R.id.et_hospital_name)).setText("Example Riverside Hospital");
        apply.findViewById(R.id.ll_date).performClick();
        Intent dateIntent = shadowOf(apply).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, dateIntent).setup().get();
        tapDay(calendar, LocalDate.now().minusDays(6));
        tapDay(calendar, LocalDate.now().minusDays(3));
        giveResult(apply, dateIntent, calendar);
        // The start date field shows the ISO text of the first tapped day, six days back.
        assertEquals(LocalDate.now().minusDays(6).toString(), ((TextView) apply.findViewById(R.id.tv_start_date)).getText().toString());

        // Gallery source into form A; the returned slot holds the upload's address on the insurer
        // host.
        String first = addPhoto(apply, R.id.gv_claims_form_a, 1);
        assertTrue(first.startsWith("https://api.insurer.example/apptest/upfile/uploadfile/mobile/CLAIM/"));
        // get sends the address's path to the test server, so a 200 shows the upload was stored
        // there.
        assertEquals(200, get(first));
        addPhoto(apply, R.id.gv_claims_form_b, 0);
        addPhoto(apply, R.id.gv_invoice, 1);

        GridView a = apply.findViewById(R.id.gv_claims_form_a);
        // Tapping a filled slot opens the viewer with delete; iv_right there finishes it with a
        // result the apply screen acts on.
        a.performItemClick(null, 0, 0);
        Intent viewIntent = shadowOf(apply).getNextStartedActivity();
        ViewBigPicForUpDateActivity view = Robolectric.buildActivity(ViewBigPicForUpDateActivity.class, viewIntent).setup().get();
        assertEquals(first, view.getIntent().getSerializableExtra("data"));
        view.findViewById(R.id.iv_right).performClick();
        giveResult(apply, viewIntent, view);
        // Advances the looper clock by 1600 ms so any work posted within that time runs before the
        // slot is checked.
        idle(1600);
        // An empty string marks an empty slot, the same marker addPhoto searches for.
        assertEquals("", a.getAdapter().getItem(0));
        apply.findViewById(R.id.tv_commit).performClick();
        // With form A empty again the commit is refused with the diagnosis hint, and nothing is
        // sent.
        assertEquals(str(R.string.ui_claim_diagnosis_hint), ShadowToast.getTextOfLatestToast());

        addPhoto(apply, R.id.gv_claims_form_a, 1);
        apply.findViewById(R.id.tv_commit).performClick();
        // A accepted claim finishes the apply screen.
        waitFor(apply::isFinishing);
        assertEquals(str(R.string.tip_apply_claim_success), ShadowToast.getTextOfLatestToast());
        // Handing the result back makes the list reload; the new claim comes first and the first
        // page still holds ten rows.
        giveResult(list, applyIntent, apply);
        waitFor(() -> rows(list).size() == 10 && rows(list).get(0).get(2).equals("Example Riverside Hospital"));
        assertEquals(Arrays.asList("张伟", "已提交", "Example Riverside Hospital", "--"), rows(list).get(0));
    }

    // ---- helpers ----

    /** Opens the claims list as the Home tile does and waits for the first page. */
    static ClaimsListActivity openList() {
        // What the login screen opened next is not part of these jobs.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // setup runs the activity through create, start and resume, which begins the first load.
        ClaimsListActivity list = Robolectric.buildActivity(ClaimsListActivity.class).setup().get();
        waitFor(() -> rows(list).size() > 0);
        return list;
    }

    /** Opens the calendar as the claims list's custom time range does. */
    static CalendarActivity openCalendar() {
        // The calendar is reached through the list's time filter so it gets the same Intent as in
        // the app.
        ClaimsListActivity list = Robolectric.buildActivity(ClaimsListActivity.class).setup().get();
        list.findViewById(R.id.ll_time).performClick();
        pick(4);
        return follow(list, CalendarActivity.class);
    }

    /**
     * Header views shift adapter positions, so a claim row index is offset by their count; with
     * one header, row 2 is position 3. The adapter's own item id goes with the click as a real tap
     * would send it.
     */
    static ClaimsDetailsActivity openRow(ClaimsListActivity list, int row) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
        int position = row + lv.getHeaderViewsCount();
        lv.performItemClick(null, position, lv.getAdapter().getItemId(position));
        return follow(list, ClaimsDetailsActivity.class);
    }

    /** The texts of each claim row the list shows. */
    static List<List<String>> rows(ClaimsListActivity list) {
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
        ListAdapter adapter = lv.getAdapter();
        List<List<String>> out = new ArrayList<>();
        // Starts after the header views so only claim rows are read; the null check covers a list
        // with no adapter set yet.
        for (int i = lv.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            // Each row view is built fresh from the adapter, so recycled or off-screen rows are
            // read too.
            out.add(texts(adapter.getView(i, null, lv)));
        }
        return out;
    }

    /** The status and the values of the detail rows shown. */
    static List<String> values(ClaimsDetailsActivity details) {
        List<String> out = new ArrayList<>();
        // The status is always read, even when hidden; the detail fields below only when shown.
        out.add(((TextView) details.findViewById(R.id.tv_state)).getText().toString());
        int[] ids = {R.id.tv_online_number, R.id.tv_batch_number, R.id.tv_claims_number, R.id.tv_claims_member, R.id.tv_visiting_hospital,
                R.id.tv_service_type, R.id.tv_start_date, R.id.tv_end_date, R.id.tv_pay_member, R.id.tv_free_deductible,
                R.id.tv_self_deductible, R.id.tv_invoice_amount, R.id.tv_invoice_currency, R.id.tv_payment_amount,
                R.id.tv_payment_currentcy, R.id.tv_payment_date, R.id.tv_policy_year};
        for (int id : ids) {
            View v = details.findViewById(id);
            if (shown(v)) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /**
     * A view counts as shown only when it and every ancestor that is a View are VISIBLE; the walk
     * stops at the first parent that is not a View.
     */
    static boolean shown(View v) {
        while (v != null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return true;
    }

    /** Pictures in the form A, form B, form B2 and invoice grids of the records screen. */
    static List<Integer> counts(ViewRecordsActivity records) {
        List<Integer> out = new ArrayList<>();
        // The grid order matches the lists the tests assert: form A, form B, form B2, invoice.
        for (int id : new int[] {R.id.gv_claims_form_a, R.id.gv_claims_form_b, R.id.gv_claims_form_b_2, R.id.gv_invoice}) {
            out.add(((GridView) records.findViewById(id)).getAdapter().getCount());
        }
        return out;
    }

    /** Picks a row of the list popup the screens open (DialogUtil.getWindow). */
    static void pick(int position) {
        ListView lv = (ListView) popupView(R.id.lv);
        // The position doubles as the item id.
        lv.performItemClick(null, position, position);
        // Idling runs the work the item click posted, such as the reload or the screen start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A view of the popup window shown last. */
    static View popupView(int id) {
        // Popups are separate window roots, so the search covers every root the window manager
        // holds.
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        String[] names = wm.getViewRootNames();
        // Searching from the last root back finds the newest popup first; isShown skips views of
        // hidden ones.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = wm.getRootView(names[i]).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        // ClaimsRulesTest catches this error to keep polling until a popup appears.
        throw new AssertionError("no popup shows " + id);
    }

    static int position(GridView grid, LocalDate day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CalendarModel c = (CalendarModel) grid.getAdapter().getItem(i);
            // Months are compared with getMonthValue, which runs 1 to 12.
            if (c.getYear() == day.getYear() && c.getMonth() == day.getMonthValue() && c.getDay() == day.getDayOfMonth()) {
                return i;
            }
        }
        throw new AssertionError(day + " is not in the grid");
    }

    static void tapDay(CalendarActivity calendar, LocalDate day) {
        GridView grid = calendar.findViewById(R.id.gv_day);
        int p = position(grid, day);
        // The grid position doubles as the item id.
        grid.performItemClick(null, p, p);
    }

    /** Hands what the started screen set as its result back to the screen that started it. */
    static void giveResult(Activity to, Intent started, Activity from) {
        // receiveResult delivers the finished screen's code and Intent to the starter's
        // onActivityResult; idling then runs what that posts.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        // idleFor moves the looper clock forward and runs each task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps the grid's add slot, takes the gallery (1) or the camera (0), hands over a small picture
     * and waits until its upload fills the slot; returns the slot's address.
     */
    static String addPhoto(ApplyForCliamsActivity apply, int gridId, int source) throws Exception {
        GridView grid = apply.findViewById(gridId);
        int slot = 0;
        // The first slot holding an empty string is the add slot; filled slots hold an address.
        while (!"".equals(grid.getAdapter().getItem(slot))) {
            slot++;
        }
        // A final copy of the slot index for the lambda below.
        final int s = slot;
        grid.performItemClick(null, slot, slot);
        // The source chooser is an alert dialog whose item 0 is the camera and item 1 the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
        // deliver hands the picture path to the pending pick; the test requires it to report true.
        assertTrue(GalleryFinal.deliver(Collections.singletonList(picture())));
        // The slot stays an empty string until the upload finishes and writes the address there.
        waitFor(() -> !"".equals(grid.getAdapter().getItem(s)));
        return (String) grid.getAdapter().getItem(s);
    }

    static String picture() throws Exception {
        // A 40 by 30 single-colour PNG in the app's cache dir; the quality value of 100 has no
        // effect on PNG, which is lossless.
        File f = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The status of a GET of the address on the replacement server. */
    int get(String address) throws Exception {
        // Only the path of the address is kept and put on the test server's base, so a path like
        // /apptest/upfile/uploadfile/mobile/CLAIM/... is fetched from that server.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + new URL(address).getFile()).openConnection();
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }
}
