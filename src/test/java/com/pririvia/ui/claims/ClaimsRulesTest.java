/*
 * Checks one by one the rules the claims journeys lean on: status filter labels and colours, how
 * the records screen sorts rider pictures by type code into grids, the order of checks before a
 * new claim is accepted, that only a plan taking online claims opens the apply screen, and how the
 * calendar marks, restores and restarts a range. It reuses ClaimsJobsTest's static helpers for
 * screens, popups, photos and day taps. Its own helpers build the records screen straight from
 * "type:path" strings and read row status views and calendar cells.
 */
package com.pririvia.ui.claims;

import static com.pririvia.ui.claims.ClaimsJobsTest.addPhoto;
import static com.pririvia.ui.claims.ClaimsJobsTest.counts;
import static com.pririvia.ui.claims.ClaimsJobsTest.giveResult;
import static com.pririvia.ui.claims.ClaimsJobsTest.openCalendar;
import static com.pririvia.ui.claims.ClaimsJobsTest.openList;
import static com.pririvia.ui.claims.ClaimsJobsTest.pick;
import static com.pririvia.ui.claims.ClaimsJobsTest.popupView;
import static com.pririvia.ui.claims.ClaimsJobsTest.position;
import static com.pririvia.ui.claims.ClaimsJobsTest.tapDay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.RiderModel;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.ui.information.OutStandingBalanceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/** The rules the claims jobs rest on. */
public class ClaimsRulesTest extends AppTest {

    @Test
    public void statusFilterShowsEachIndexWithItsLabelAndColour() {
        login("E1001", "Abc12345");
        ClaimsListActivity list = openList();
        String[] labels = list.getResources().getStringArray(R.array.type);
        int grey = list.getResources().getColor(R.color.td2d2d2);
        // Colours are indexed by status; index 0 is never used because the loop starts at 1.
        // Statuses 1, 2, 5 and 6 are grey, while 3 and 4 each have their own colour.
        int[] colours = {0, grey, grey, list.getResources().getColor(R.color.tf67f23), list.getResources().getColor(R.color.t8fc31f), grey, grey};
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).getRefreshableView();
        for (int status = 1; status <= 6; status++) {
            list.findViewById(R.id.ll_type).performClick();
            // Popup entry n selects the status whose label is entry n of R.array.type.
            pick(status);
            String label = labels[status];
            // Rows of the previous filter stay until the reload lands, so the wait requires every
            // row to carry the new label.
            waitFor(() -> states(lv).size() > 0 && states(lv).stream().allMatch(t -> t.getText().toString().equals(label)));
            assertEquals(label, ((TextView) list.findViewById(R.id.tv_type)).getText().toString());
            for (TextView state : states(lv)) {
                assertEquals(label, state.getText().toString());
                assertEquals(colours[status], state.getCurrentTextColor());
            }
        }
    }

    @Test
    public void recordsAreGroupedByRiderType() {
        // Each rider is a type code and a stored path.
        ViewRecordsActivity first = records("住院", "A:x/ui/a1.jpg", "A:", "D:x/ui/d1.jpg", "C:x/ui/c1.jpg", "B:x/ui/b1.jpg",
                "05:x/ui/a2.jpg", "CA02:x/ui/a3.jpg", "CA99:x/ui/a4.jpg", "CA05:x/ui/b2.jpg",
                "01:x/ui/i2.jpg", "02:x/ui/i3.jpg", "03:x/ui/i4.jpg", "CA03:x/ui/i5.jpg", "CA04:x/ui/i6.jpg", "ZZ:x/ui/z.jpg");
        // The four counts add up to 14, the number of riders here that have a path.
        assertEquals(Arrays.asList(4, 2, 2, 6), counts(first));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_b).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_b2).getVisibility());
        ((GridView) first.findViewById(R.id.gv_invoice)).performItemClick(null, 5, 5);
        // Only the part after the last slash follows the upload base: x/ui/i6.jpg gives
        // .../uploadfile/i6.jpg, and below ab/c.jpg gives .../uploadfile/c.jpg.
        assertEquals("https://api.claims.example/apptest/upfile/uploadfile/i6.jpg",
                shadowOf(first).getNextStartedActivity().getSerializableExtra("data"));

        ViewRecordsActivity outpatient = records("门诊", "CA02:x/ui/a.jpg", "CA05:x/ui/b.jpg", "CA04:ab/c.jpg");
        assertEquals(Arrays.asList(1, 1, 1, 1), counts(outpatient));
        // For the outpatient type the form B section is hidden and form B2 shown.
        assertEquals(View.GONE, outpatient.findViewById(R.id.ll_b).getVisibility());
        assertEquals(View.VISIBLE, outpatient.findViewById(R.id.ll_b2).getVisibility());
        ((GridView) outpatient.findViewById(R.id.gv_invoice)).performItemClick(null, 0, 0);
        assertEquals("https://api.claims.example/apptest/upfile/uploadfile/c.jpg",
                shadowOf(outpatient).getNextStartedActivity().getSerializableExtra("data"));

        // records with no stored path add nothing
        assertEquals(Arrays.asList(1, 0, 0, 0), counts(records("住院", "05:", "CA05:", "CA04:", "CA02:x/ui/a.jpg")));

        // An empty service type with a type "1" rider hides form B and the sonllyfour section but
        // shows form B2.
        ViewRecordsActivity typeOne = records("", "1:", "CA02:x/ui/a.jpg");
        assertEquals(View.GONE, typeOne.findViewById(R.id.ll_b).getVisibility());
        assertEquals(View.VISIBLE, typeOne.findViewById(R.id.ll_b2).getVisibility());
        assertEquals(View.GONE, typeOne.findViewById(R.id.act_view_record_sonllyfour).getVisibility());
    }

    @Test
    public void newClaimIsRefusedUntilEveryRequiredPartIsThere() throws Exception {
        login("E1001", "Abc12345");
        HashMap<String, Object> map = new HashMap<>();
        // An empty insured list and p of 0, so the member has to come from the popup the screen
        // fills itself.
        map.put("insured", new ArrayList<InsuredModel>());
        map.put("p", 0);
        ApplyForCliamsActivity apply = Robolectric.buildActivity(ApplyForCliamsActivity.class,
                new Intent().putExtra("data", map)).setup().get();
        View commit = apply.findViewById(R.id.tv_commit);
        commit.performClick();
        // The member is the first thing checked.
        assertEquals(str(R.string.ui_claim_member_name_hint), ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.ll_member_name).performClick();
        waitFor(() -> {
            // popupView throws when no popup shows yet, which counts here as not ready, so the
            // wait polls until the member list is loaded.
            try {
                return popupView(R.id.lv) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        pick(1);
        assertEquals("Li Na李娜", ((TextView) apply.findViewById(R.id.tv_member_name)).getText().toString());

        commit.performClick();
        assertEquals(str(R.string.ui_claim_hospital_name_hint), ShadowToast.getTextOfLatestToast());
        EditText hospital = apply.findViewById(R.id.et_hospital_name);
        // 121 letters padded with spaces fail the length check; 120 letters pass even though the
        // padded text is 124 long, so the limit counts only the trimmed text.
        hospital.setText("  " + "H".repeat(121) + "  ");
        commit.performClick();
        assertEquals(str(R.string.ui_claim_hospital_name_hint_length), ShadowToast.getTextOfLatestToast());
        hospital.setText("  " + "H".repeat(120) + "  ");
        commit.performClick();
        assertEquals(str(R.string.ui_claim_date_hint), ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.ll_date).performClick();
        Intent dateIntent = shadowOf(apply).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, dateIntent).setup().get();
        tapDay(calendar, LocalDate.now().minusDays(2));
        // Tapping the same day twice gives a one-day range.
        tapDay(calendar, LocalDate.now().minusDays(2));
        giveResult(apply, dateIntent, calendar);
        commit.performClick();
        assertEquals(str(R.string.ui_claim_diagnosis_hint), ShadowToast.getTextOfLatestToast());

        addPhoto(apply, R.id.gv_claims_form_a, 1);
        commit.performClick();
        // With form A present the next check is the patient hint.
        assertEquals(str(R.string.ui_claim_patient_hint), ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.ll_service_type).performClick();
        pick(1);
        commit.performClick();
        // After the second service type the patient hint stays until form B has a photo.
        assertEquals(str(R.string.ui_claim_patient_hint), ShadowToast.getTextOfLatestToast());
        addPhoto(apply, R.id.gv_claims_form_b, 0);
        commit.performClick();
        assertEquals(str(R.string.ui_claim_invoice_hint), ShadowToast.getTextOfLatestToast());
        // A refusal before sending keeps the button enabled and the screen open.
        assertTrue(commit.isEnabled());
        assertFalse(apply.isFinishing());

        // the server refuses the claim: the button comes back for another try
        addPhoto(apply, R.id.gv_invoice, 1);
        // The seeded policy data is changed so the server refuses online claims for this plan.
        OutStandingBalanceTest.seed(server).getAsJsonObject("policies").getAsJsonObject("G880001").addProperty("allowClaim", "N");
        commit.performClick();
        // The refusal arrives from the server as a toast, so it is awaited.
        waitFor(() -> "您的保障计划不支持在线理赔".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(commit.isEnabled());
        assertFalse(apply.isFinishing());
    }

    @Test
    public void onlyAPlanThatTakesOnlineClaimsOpensTheApplyScreen() {
        login("E1002", "Pass2024x");
        ClaimsListActivity list = openList();
        list.findViewById(R.id.tv_apply).performClick();
        // This user's plan does not take online claims: the toast appears and no screen starts.
        waitFor(() -> str(R.string.ui_applicate_claim).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void dateRangeIsMarkedAndRestartedAsTheCalendarDoes() {
        login("E1001", "Abc12345");
        CalendarActivity calendar = openCalendar();
        GridView grid = calendar.findViewById(R.id.gv_day);
        LocalDate day = LocalDate.now().withDayOfMonth(10);
        tapDay(calendar, day);
        // The first tap marks the cell with the start label.
        assertEquals(Arrays.asList("10", "开始"), cell(grid, day));
        tapDay(calendar, day);
        // Tapping the start day again ends a one-day range and finishes the calendar.
        assertTrue(calendar.isFinishing());
        assertEquals(day.toString(), shadowOf(calendar).getResultIntent().getStringExtra("end_date"));

        SelectDateModel range = new SelectDateModel();
        range.setStart_date(day.toString());
        range.setEnd_date(day.plusDays(2).toString());
        // A saved range passed as "data" is marked again when the calendar reopens.
        CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class, new Intent().putExtra("data", range)).setup().get();
        GridView grid2 = again.findViewById(R.id.gv_day);
        assertEquals("开始", cell(grid2, day).get(1));
        // A day inside the range shows the grey band.
        assertEquals(View.VISIBLE, grid2.getAdapter().getView(position(grid2, day.plusDays(1)), null, grid2)
                .findViewById(R.id.ll_bg_grey).getVisibility());
        assertEquals("结束", cell(grid2, day.plusDays(2)).get(1));
        // A tap after an already complete range starts a new one instead of finishing.
        tapDay(again, day.plusDays(5));
        assertFalse(again.isFinishing());
        assertEquals(Arrays.asList(String.valueOf(day.plusDays(5).getDayOfMonth()), "开始"), cell(grid2, day.plusDays(5)));

        again.findViewById(R.id.ll_time).performClick();
        TextView earliest = (TextView) popupView(R.id.tv_1);
        // The year popup's first entry is two years before the current year.
        assertEquals(String.valueOf(day.getYear() - 2), earliest.getText().toString());
        earliest.performClick();
        again.findViewById(R.id.ll_type).performClick();
        String[] months = again.getResources().getStringArray(R.array.month);
        // Calendar.MONTH is 0-based, so it indexes R.array.month directly.
        int current = Calendar.getInstance().get(Calendar.MONTH);
        List<String> shown = new ArrayList<>();
        for (int id : new int[] {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8, R.id.tv_9,
                R.id.tv_10, R.id.tv_11, R.id.tv_12}) {
            TextView tv = (TextView) popupView(R.id.ll).findViewById(id);
            if (tv.isShown() && tv.getText().length() > 0) {
                shown.add(tv.getText().toString());
            }
        }
        // For the earliest year only the months from the current month onward are offered, e.g. in
        // May (index 4) the eight entries May to December.
        assertEquals(Arrays.asList(months).subList(current, 12), shown);
    }

    // ---- helpers ----

    /** Opens the records screen as ClaimsDetailsActivity does, with "type:path" riders. */
    static ViewRecordsActivity records(String severType, String... riders) {
        ArrayList<RiderModel> list = new ArrayList<>();
        for (String r : riders) {
            // The split is at the first colon: code before, path after, so "A:" gives an empty
            // path.
            int colon = r.indexOf(':');
            // RiderModel takes the path first and the type code second.
            list.add(new RiderModel(r.substring(colon + 1), r.substring(0, colon)));
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("riderModels", list);
        map.put("severType", severType);
        return Robolectric.buildActivity(ViewRecordsActivity.class, new Intent().putExtra("data", map)).setup().get();
    }

    static List<TextView> states(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        List<TextView> out = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
            // The status view of each claim row past the headers, built fresh from the adapter.
            out.add((TextView) adapter.getView(i, null, lv).findViewById(R.id.tv_state));
        }
        return out;
    }

    /** The day and the visible label of a calendar cell. */
    static List<String> cell(GridView grid, LocalDate day) {
        View v = grid.getAdapter().getView(position(grid, day), null, grid);
        TextView state = v.findViewById(R.id.tv_state);
        return Arrays.asList(((TextView) v.findViewById(R.id.tv_day)).getText().toString(),
                state.getVisibility() == View.VISIBLE ? state.getText().toString() : "");
    }
}
