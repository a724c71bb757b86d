/*
 * Acts out the pre-authorisation screens end to end: listing and paging a member's cases,
 * filtering them, opening one case and its records, and applying in three steps. Static helpers
 * read list rows, tap adapter items and popup entries, and hand a started Activity's result back
 * to the screen that started it. AuthorizationRulesTest reuses several of these helpers. pick only
 * searches the application's latest popup, so a test that opens a second popup first waits until
 * the latest popup has changed.
 */
package com.pririvia.ui.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.obj.CalendarModel;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.ui.claims.ViewBigPicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import cn.finalteam.galleryfinal.GalleryFinal;

/** The pre-authorisation jobs as a user does them, on the replacement server. */
public class AuthorizationJobsTest extends AppTest {
    /** Logs E1001 in and opens the list as the Home tile does; returns once the first page shows. */
    static AuthorizationActivity openList() {
        // Login comes before the Activity is built, so its first load runs as this member.
        login("E1001", "Abc12345");
        AuthorizationActivity screen = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        waitFor(() -> rows(screen).size() > 0);
        return screen;
    }

    static ListView listView(AuthorizationActivity screen) {
        // The pull-to-refresh widget wraps a plain ListView; the adapter, selection and scroll
        // position are all read from that inner view.
        return ((PullToRefreshListView) screen.findViewById(R.id.lv_auth)).getRefreshableView();
    }

    /** The texts of each data row (the list's first row is the pull header). */
    static List<List<String>> rows(AuthorizationActivity screen) {
        ListView list = listView(screen);
        List<List<String>> out = new ArrayList<>();
        // The loop starts at 1 to skip the header. Each row is built fresh from the adapter with a
        // null convertView, so the texts reflect the adapter's current data rather than what is
        // laid out on screen.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps the item of the latest popup (list or grid with that id) that shows the text. */
    static void pick(int listId, String text) {
        // Only the newest popup is searched; an older popup that is still open is never looked at.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = (AdapterView<?>) popup.getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            // The first item whose texts include the exact string is clicked, with its index
            // passed as both position and id.
            if (texts(item).contains(text)) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        // Failing here names the missing text instead of leaving a later wait to time out.
        throw new AssertionError("no " + text + " in the popup");
    }

    static void tap(AdapterView<?> list, int position) {
        // A fresh item view for the position is clicked, with the position as its id, which fires
        // the item click listener the way a tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Starts the Activity the screen started last, lets the user act on it, and hands its result back. */
    interface User<A extends Activity> {
        void use(A started) throws Exception;
    }

    static <A extends Activity> void answer(Activity from, Class<A> type, User<A> user) throws Exception {
        // The target class is checked before the Activity is built from this same Intent, so the
        // started screen gets the extras its caller put in.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        A started = Robolectric.buildActivity(type, next).setup().get();
        user.use(started);
        // The user's actions must have finished the started screen; otherwise it would not have
        // produced its final result.
        assertTrue(started.isFinishing());
        // The result code and data are passed to the caller's result handler, as the system would
        // do after the started screen finishes.
        shadowOf(from).receiveResult(next, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** Taps the first and then the last day of a range in the calendar screen. */
    static void range(CalendarActivity calendar, LocalDate first, LocalDate last) {
        GridView days = (GridView) calendar.findViewById(R.id.gv_day);
        // The first tap picks the start and the second the end. Each tap matches day, month and
        // year, so a same-numbered day of another month in the grid is never chosen.
        for (LocalDate d : new LocalDate[] {first, last}) {
            for (int i = 0; i < days.getAdapter().getCount(); i++) {
                CalendarModel c = (CalendarModel) days.getAdapter().getItem(i);
                if (c.getDay() == d.getDayOfMonth() && c.getMonth() == d.getMonthValue() && c.getYear() == d.getYear()) {
                    tap(days, i);
                    // break stops at the first match; a date that is not in the grid is skipped
                    // without a tap.
                    break;
                }
            }
        }
    }

    /** Adds one record photo as a user does: the add tile, "choose from album", a picture file. */
    static void addPhoto(AuthApplicationActivity apply) throws Exception {
        GridView grid = (GridView) apply.findViewById(R.id.gv_photo);
        // Cell 0 is the add tile while no photo exists yet; item 1 of the dialog that follows is
        // the album choice.
        tap(grid, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        File picture = File.createTempFile("record", ".png");
        picture.deleteOnExit();
        // A real 64 by 48 RGB PNG is written to the temp file, so the delivered path points at a
        // decodable image.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        assertTrue(GalleryFinal.deliver(Collections.singletonList(picture.getPath())));
        // Uploaded: the add tile has moved on to the second cell.
        waitFor(() -> {
            ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_grid_alnum);
            // The drawable's source resource is compared, because a non-null drawable alone would
            // not show that the add tile has moved to cell 1.
            return cell.getDrawable() != null && shadowOf(cell.getDrawable()).getCreatedFromResId() == R.drawable.ic_add_pic;
        });
    }

    /** Whether the grid's cell shows a picture. */
    static boolean thumbnail(GridView grid, int cell) {
        // getChildAt only sees laid-out children, unlike the adapter-based helpers, so the cell
        // must be one that is currently on screen.
        return ((ImageView) grid.getChildAt(cell).findViewById(R.id.iv_img)).getDrawable() != null;
    }

    @Test
    public void trackShowsTheFirstPersonsCasesTenAPage() {
        AuthorizationActivity screen = openList();
        List<List<String>> page = rows(screen);
        // Ten rows make one page. The member has eleven cases in all, so one pull from the end
        // adds exactly one row, and a second pull finds none.
        assertEquals(10, page.size());
        assertEquals("Zhang Wei 张伟", page.get(0).get(0));
        assertEquals(str(R.string.ui_aut_pending), page.get(0).get(1));
        // The expected text is the submit label, a full-width colon and a yyyy-MM-dd date.
        assertTrue(page.get(0).get(2), page.get(0).get(2).matches(str(R.string.ui_aut_submit_date) + "：\\d{4}-\\d\\d-\\d\\d"));
        assertEquals(str(R.string.ui_aut_need_medical), page.get(1).get(1));

        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.lv_auth);
        ListView list = listView(screen);
        // Selecting row 8 and idling the looper leaves the list scrolled, so its first visible
        // position can be compared after the next page arrives.
        list.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        int scrolled = list.getFirstVisiblePosition();
        assertTrue(scrolled > 0);
        pull.pullFromEnd();
        waitFor(() -> rows(screen).size() == 11);
        // the next page is appended where the user scrolled to
        assertEquals(scrolled, list.getFirstVisiblePosition());
        // This asks for a third page when none is left, which only shows the toast instead of
        // loading rows.
        pull.pullFromEnd();
        assertEquals("没有更多！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTimeStatusAndPersonFiltersNarrowTheList() throws Exception {
        AuthorizationActivity screen = openList();
        screen.findViewById(R.id.ll_time).performClick();
        // A one-month window brings the page below ten rows and leaves out every cancelled case.
        pick(R.id.lv, str(R.string.ui_in_a_month));
        waitFor(() -> rows(screen).size() < 10);
        assertEquals(str(R.string.ui_in_a_month), text(screen, R.id.tv_time));
        for (List<String> row : rows(screen)) {
            assertFalse(row.contains(str(R.string.ui_hos_cancle)));
        }

        screen.findViewById(R.id.ll_type).performClick();
        // The status filter stacks on the time filter, leaving a single case.
        pick(R.id.lv, str(R.string.ui_aut_need_medical));
        waitFor(() -> rows(screen).size() == 1);
        assertEquals(str(R.string.ui_aut_need_medical), rows(screen).get(0).get(1));

        // Status is reset to all before the custom range is chosen, so that only the dates narrow
        // the list.
        screen.findViewById(R.id.ll_type).performClick();
        pick(R.id.lv, str(R.string.ui_all));
        screen.findViewById(R.id.ll_time).performClick();
        pick(R.id.lv, str(R.string.ui_time_custom));
        LocalDate today = LocalDate.now();
        // The range is the ten days up to today, picked in the calendar screen; two cases fall
        // inside it, and the first of them is pending.
        answer(screen, CalendarActivity.class, calendar -> range(calendar, today.minusDays(10), today));
        waitFor(() -> rows(screen).size() == 2);
        assertEquals(str(R.string.ui_aut_pending), rows(screen).get(0).get(1));

        // The filter popup is kept so that the wait below can tell when iv_right has opened a new
        // popup.
        PopupWindow filters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        screen.findViewById(R.id.iv_right).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != filters);
        pick(R.id.lv, "Li Na李娜");
        // The picker shows the name without a space, while the row shows it with one; choosing
        // that person replaces the list with their single case.
        waitFor(() -> rows(screen).size() == 1 && rows(screen).get(0).get(0).equals("Li Na 李娜"));
    }

    @Test
    public void seeOneCaseWithItsGuaranteeLetter() {
        AuthorizationActivity list = openList();
        ListView rows = listView(list);
        // 1 is added because rows() drops the header, while the ListView's positions include it.
        int approved = 1 + rows(list).indexOf(rows(list).stream()
                .filter(r -> r.contains(str(R.string.ui_aut_approved))).findFirst().get());
        tap(rows, approved);
        AuthDetailsActivity details = follow(list, AuthDetailsActivity.class);
        waitFor(() -> text(details, R.id.tv_prestatus).length() > 0);
        assertEquals(str(R.string.ui_aut_approved), text(details, R.id.tv_prestatus));
        assertEquals("Zhang Wei 张伟", text(details, R.id.tv_patient_name));
        assertEquals(str(R.string.ui_hos_inpatient), text(details, R.id.tv_welfare_type));
        assertEquals("上海示例国际医院", text(details, R.id.tv_hospital_name));
        assertEquals("S82.1", text(details, R.id.tv_medical_diagnosis));
        assertEquals("住院", text(details, R.id.tv_service_type));
        // The expected date is computed from today, so the case data must be relative to the run
        // date for this to hold.
        assertEquals(LocalDate.now().minusDays(20).toString(), text(details, R.id.tv_date));
        assertEquals("5" + str(R.string.ui_aut_day), text(details, R.id.tv_day));
        assertEquals("Single room", text(details, R.id.tv_room_type));
        assertEquals("CNY", text(details, R.id.estimated_currency));
        assertEquals("65,000.00", text(details, R.id.tv_approved_cost));
        // For this approved case, the estimated-cost and notes rows are hidden.
        assertEquals(View.GONE, details.findViewById(R.id.ll_estimated).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_co_notes).getVisibility());

        details.findViewById(R.id.iv_guarantee).performClick();
        PopupWindow letter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ImageView image = (ImageView) letter.getContentView().findViewById(R.id.image);
        // The letter image arrives asynchronously, so the test waits for it instead of checking
        // once.
        waitFor(() -> image.getDrawable() != null);

        details.findViewById(R.id.tv_medical_record).performClick();
        // The records screen is only checked as started, with the case id as its data extra; the
        // next test opens it directly.
        Intent records = shadowOf(details).getNextStartedActivity();
        assertEquals(MedicalRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("PA5004", records.getStringExtra("data"));
    }

    @Test
    public void seeTheMedicalRecordsAsThumbnailsAndOneInFull() {
        login("E1001", "Abc12345");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MedicalRecordActivity.class).putExtra("data", "PA5004");
        MedicalRecordActivity screen = Robolectric.buildActivity(MedicalRecordActivity.class, open).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.gv_medical);
        // All three cells must exist and show a loaded picture before the second one is tapped.
        waitFor(() -> grid.getChildCount() == 3 && thumbnail(grid, 0) && thumbnail(grid, 1) && thumbnail(grid, 2));

        tap(grid, 1);
        ViewBigPicActivity full = follow(screen, ViewBigPicActivity.class);
        waitFor(() -> ((ImageView) full.findViewById(R.id.iv_img)).getDrawable() != null);
    }

    @Test
    public void applyInThreeStepsAndTheNewCaseShowsInTheList() throws Exception {
        AuthorizationActivity list = openList();
        list.findViewById(R.id.tv_apply).performClick();
        // Everything in this block acts on the application screen; answer then hands its result
        // back to the list.
        answer(list, AuthApplicationActivity.class, apply -> {
            // The service type text filling in shows that the screen's startup load has finished.
            waitFor(() -> text(apply, R.id.tv_service_type).length() > 0);
            // The patient starts as the member's first person, and the picker then switches to
            // another person.
            assertEquals("Zhang Wei张伟", text(apply, R.id.tv_patient_name));
            apply.findViewById(R.id.ll_patient_name).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            pick(R.id.lv, "Li Na李娜");
            type(apply, R.id.et_hospital_name, "上海示例妇儿医院");
            type(apply, R.id.et_medical_dia, "N83.2");
            addPhoto(apply);
            apply.findViewById(R.id.tv_next).performClick();
            assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_second_step).getVisibility());

            apply.findViewById(R.id.ll_service_type).performClick();
            pick(R.id.lv, "日间手术");
            type(apply, R.id.et_surgery_name, "Laparoscopic cystectomy");
            apply.findViewById(R.id.ll_data).performClick();
            LocalDate first = LocalDate.now().plusDays(3);
            // The range is three days starting three days from now; the date field shows the first
            // day, and the count is inclusive, so first through first+2 gives 3 days.
            answer(apply, CalendarActivity.class, calendar -> range(calendar, first, first.plusDays(2)));
            assertEquals(first.toString(), text(apply, R.id.tv_date));
            assertEquals("3" + str(R.string.ui_aut_day), text(apply, R.id.tv_day));
            type(apply, R.id.et_estimated_cost, "15000");
            // The service type popup is kept so that the currency popup can be told apart from it.
            PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            apply.findViewById(R.id.tv_money).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != types);
            pick(R.id.gv_currency, "HKD");
            assertEquals("HKD", text(apply, R.id.tv_money));
            apply.findViewById(R.id.tv_next).performClick();

            assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_third_step).getVisibility());
            // Step three arrives with the contact filled in: the chosen patient as contact person,
            // plus a phone number and an email.
            assertEquals("Li Na李娜", text(apply, R.id.et_contact_person));
            assertEquals("13800000001", text(apply, R.id.et_contact_telephone));
            assertEquals("zhang.wei@example.com", text(apply, R.id.et_contact_email));
            // Going back one step and forward again keeps what was typed in step two.
            apply.findViewById(R.id.tv_previous).performClick();
            assertEquals("Laparoscopic cystectomy", text(apply, R.id.et_surgery_name));
            apply.findViewById(R.id.tv_next).performClick();
            // The first Next returns to step three, and the second submits the application.
            apply.findViewById(R.id.tv_next).performClick();
            waitFor(apply::isFinishing);
            assertEquals(str(R.string.success_forauto), ShadowToast.getTextOfLatestToast());
        });
        // The list reloads for the applicant's person: two rows, with the new pending case first.
        waitFor(() -> rows(list).size() == 2 && rows(list).get(0).get(0).equals("Li Na李娜"));
        assertEquals(str(R.string.ui_aut_pending), rows(list).get(0).get(1));
    }
}
