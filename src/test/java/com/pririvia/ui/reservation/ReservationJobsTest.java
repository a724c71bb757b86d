/*
 * Runs each appointment job from its start against the replacement server, through helpers
 * inherited from ReservationScreens. Those helpers open the list, find rows by appointment number,
 * pick popup entries, wait with settle, and read texts. The list tests check order, the time, type
 * and custom-range filters, and paging. Other tests cancel, modify, rebook and book appointments
 * through ApplyAppointmentActivity, reload the list by pulling from the start, and read the result
 * back in ReservationDetailActivity. The last two tests check the family-member form, which
 * returns its fields as result extras, and the demo screens. Expected dates are built with day(n)
 * rather than written out.
 */
package com.pririvia.ui.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.R;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.ui.demo.YuyueActivity;
import com.pririvia.ui.demo.YuyueTwoActivity;
import com.pririvia.util.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.DayOfWeek;
import java.util.Arrays;
import java.util.TimeZone;
import java.util.List;

/** The appointment jobs, each from its start, on the replacement server. */
public class ReservationJobsTest extends ReservationScreens {

    @Test
    public void manageListsThreeMonthsNewestFirstAndTheFiltersNarrowIt() {
        ReservationListActivity list = openList();
        // Six appointments from three months. AP7006 sits before AP7004, so the order is not by
        // number.
        assertEquals(Arrays.asList("AP7001", "AP7002", "AP7003", "AP7006", "AP7004", "AP7005"), numbers(list));
        assertTrue(texts(row(list, "AP7003")).containsAll(Arrays.asList("张小明", "上海示例第六人民医院", day(4) + " AM")));

        // The one-month filter drops only AP7005.
        list.findViewById(R.id.ll_time).performClick();
        pick(str(R.string.ui_in_a_month));
        settle();
        assertEquals(Arrays.asList("AP7001", "AP7002", "AP7003", "AP7006", "AP7004"), numbers(list));

        list.findViewById(R.id.ll_type).performClick();
        pick(str(R.string.ui_reservations_processing));
        settle();
        // The processing filter narrows the rows to one, and the type label shows the chosen
        // filter.
        assertEquals(Arrays.asList("AP7002"), numbers(list));
        assertEquals(str(R.string.ui_reservations_processing), text(list, R.id.tv_type));

        list.findViewById(R.id.ll_type).performClick();
        // Type returns to all while the one-month time filter stays, so five rows are expected
        // next.
        pick(str(R.string.ui_all));
        settle();
        // the calendar left without dates: the rows stay
        list.findViewById(R.id.ll_time).performClick();
        pick(str(R.string.ui_time_custom));
        // A cancelled calendar result with null data leaves the current filter and rows untouched.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("AP7001", "AP7002", "AP7003", "AP7006", "AP7004"), numbers(list));
        list.findViewById(R.id.ll_time).performClick();
        pick(str(R.string.ui_time_custom));
        Intent calendar = shadowOf(list).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The range is passed back as start_date and end_date extras. Only the two appointments
        // dated between day(-25) and day(-5) remain, so the custom range replaces the one-month
        // filter.
        Intent range = new Intent().putExtra("start_date", day(-25)).putExtra("end_date", day(-5));
        shadowOf(list).receiveResult(calendar, Activity.RESULT_OK, range);
        settle();
        assertEquals(Arrays.asList("AP7006", "AP7004"), numbers(list));

        // the next page (pageIndex 1) is empty: the rows stay
        ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).pullFromEnd();
        settle();
        // The empty page raises the load_empty toast instead of clearing the rows already shown.
        assertEquals(str(R.string.load_empty), toast());
        assertEquals(Arrays.asList("AP7006", "AP7004"), numbers(list));
    }

    @Test
    public void cancelClosesAPendingAndABookedOneAndAProcessingOneOpensTheCallSheet() {
        ReservationListActivity list = openList();
        // A pending appointment is cancelled from its row. After the reply, the row's first text
        // becomes the closed status.
        row(list, "AP7001").findViewById(R.id.btn_treated_cancellations).performClick();
        settle();
        assertEquals(str(R.string.success_msg), toast());
        assertEquals(str(R.string.ui_reservations_appointment_closed), texts(row(list, "AP7001")).get(0));

        // a booked one, tomorrow, on a weekday morning (the adapter's date rules let that through)
        TimeZone real = TimeZone.getDefault();
        clockAt(DayOfWeek.MONDAY, 10);
        ReservationRulesTest.bookedRow(list, 1).findViewById(R.id.btn_reservation_cancellations).performClick();
        TimeZone.setDefault(real);
        settle();
        assertEquals(str(R.string.success_msg), toast());
        // The booked row cancelled this way is AP7003, which now shows the closed status.
        assertEquals(str(R.string.ui_reservations_appointment_closed), texts(row(list, "AP7003")).get(0));

        // A processing appointment is not cancelled in the app. Its button opens a call sheet with
        // a reminder and the hotline, and the row keeps its processing status.
        row(list, "AP7002").findViewById(R.id.btn_processing_cancellations).performClick();
        assertEquals(str(R.string.ui_reservations_remind_cancel_processing), callSheet().get(0));
        assertTrue(callSheet().contains("24小时服务热线:400-800-0001"));
        assertEquals(str(R.string.ui_reservations_processing), texts(row(list, "AP7002")).get(0));
    }

    @Test
    public void modifyOpensTheFormFilledFromTheServerAndTheChangeShowsInTheDetail() {
        ReservationListActivity list = openList();
        row(list, "AP7001").findViewById(R.id.btn_treated_modification).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        // Every field of the modification form comes from the server's record of AP7001.
        assertEquals("张伟", text(form, R.id.tv_patientName));
        assertEquals(str(R.string.ui_reservations_id_type_id_cord), text(form, R.id.tv_patient_type));
        assertEquals(day(5), text(form, R.id.tv_startTime));
        assertEquals(day(7), text(form, R.id.tv_endTime));
        assertEquals(str(R.string.ui_reservations_morning), text(form, R.id.tv_start_time_in_day));
        assertEquals("上海示例国际医院", text(form, R.id.tv_hospital_cn));
        assertEquals("持续咳嗽两周", text(form, R.id.et_detailed_symptom));
        assertEquals(str(R.string.ui_reservations_preferred_selected_language_chinese), text(form, R.id.tv_language_require));
        assertEquals(str(R.string.ui_contacts_family), text(form, R.id.tv_contacts_relationship));
        assertEquals("13800000002", text(form, R.id.tv_contacts_phone));

        // Only the symptom text is changed before submitting.
        type(form, R.id.et_detailed_symptom, "咳嗽三周，夜间加重");
        form.findViewById(R.id.rl_checker_11).performClick();
        form.findViewById(R.id.btn_submission).performClick();
        settle();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.ui_comit_success), shadowOf(done).getMessage().toString());
        confirm();
        // Confirming the success dialog finishes the form.
        assertTrue(form.isFinishing());

        ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).pullFromStart();
        settle();
        // Reloading still lists the same six appointments, so a modification adds no row.
        assertEquals(Arrays.asList("AP7001", "AP7002", "AP7003", "AP7006", "AP7004", "AP7005"), numbers(list));
        ReservationDetailActivity detail = openDetail(list, "AP7001");
        // The detail shows the modified appointment as pending again, with the new symptom text.
        assertEquals(str(R.string.ui_aut_pending), text(detail, R.id.tv_reservation_state));
        assertEquals("咳嗽三周，夜间加重", text(detail, R.id.et_detailed_description));
    }

    @Test
    public void rebookOpensTheFormFromAnOldOneAndSubmitsANewAppointment() {
        ReservationListActivity list = openList();
        row(list, "AP7004").findViewById(R.id.btn_processing_reappointment_type).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        assertEquals("张伟", text(form, R.id.tv_patientName));
        // Rebooking copies the patient, hospital and symptom from the old appointment but not its
        // dates, so the start time is empty.
        assertEquals("Shanghai Example Central Hospital", text(form, R.id.tv_hospital_en));
        assertEquals("视物模糊", text(form, R.id.et_detailed_symptom));
        assertEquals("", text(form, R.id.tv_startTime));

        chooseDates(form, day(8), day(9));
        form.findViewById(R.id.rl_checker_11).performClick();
        form.findViewById(R.id.btn_submission).performClick();
        settle();
        confirm();

        ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).pullFromStart();
        settle();
        // The new appointment adds a seventh row.
        assertEquals(7, numbers(list).size());
        List<String> added = texts(adapter(list).getView(0, null, listView(list)));
        // The new row comes first. With no time of day picked, the date is shown with "Allday".
        assertTrue(added.toString(), added.containsAll(Arrays.asList(str(R.string.ui_aut_pending), "张伟", "上海示例中心医院", day(8) + " Allday")));
        // The old appointment keeps its completed status.
        assertEquals(str(R.string.ui_reservations_treatment_completed), texts(row(list, "AP7004")).get(0));
    }

    @Test
    public void detailShowsTheAppointmentInFoldingSectionsAndTheAppsLanguage() {
        ReservationListActivity list = openList();
        ReservationDetailActivity detail = openDetail(list, "AP7003");
        assertEquals(str(R.string.ui_reservations_appointment_completed), text(detail, R.id.tv_reservation_state));
        assertEquals("AP7003", text(detail, R.id.tv_reservation_detail_no));
        assertEquals("上海示例第六人民医院", text(detail, R.id.tv_reservstion_detail_hospital_cn));
        assertEquals("儿科", text(detail, R.id.tv_reservstion_detail_department));
        assertEquals("王医生", text(detail, R.id.reservstion_detail_name));
        // The appointment time combines the date, the half-day and the clock time.
        assertEquals(day(4) + " AM 09:30", text(detail, R.id.tv_reservstion_detail_appointment_time));
        assertEquals(str(R.string.ui_reservations_yes), text(detail, R.id.tv_reservstion_detail_first_visit));
        assertEquals(str(R.string.ui_contacts_family), text(detail, R.id.tv_reservstion_detail_relationship_with_patient));

        View symptoms = detail.findViewById(R.id.ll_detailed_description);
        // The symptom section starts folded. One click unfolds it and a second folds it again.
        assertEquals(View.GONE, symptoms.getVisibility());
        detail.findViewById(R.id.rl_detailed_description).performClick();
        assertEquals(Arrays.asList("发热、咽痛"), texts(symptoms));
        detail.findViewById(R.id.rl_detailed_description).performClick();
        assertEquals(View.GONE, symptoms.getVisibility());

        // the app switched to English (as LanguageActivity stores it), the same row
        PrefUtil.setPreferences(RuntimeEnvironment.getApplication(), "locale", "en");
        ReservationDetailActivity english = openDetail(list, "AP7003");
        assertEquals("Booked", text(english, R.id.tv_reservation_state));
        assertEquals("Paediatrics", text(english, R.id.tv_reservstion_detail_department));
        assertEquals("Dr. Wang", text(english, R.id.reservstion_detail_name));
    }

    @Test
    public void bookWithASuggestedHospitalAndTheNewAppointmentShowsInTheListAndDetail() {
        ReservationListActivity list = openList();
        list.findViewById(R.id.tv_reservation_application).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        form.findViewById(R.id.rl_selected_patient).performClick();
        // The patient popup lists three insured people. Picking one fills sex, ID type and ID
        // number from that person's record.
        assertEquals(Arrays.asList("张伟", "李娜", "张小明"), popupTexts());
        pick("李娜");
        assertEquals(str(R.string.ui_reservations_gender_female), text(form, R.id.tv_patient_sex));
        assertEquals(str(R.string.ui_reservations_id_type_passport), text(form, R.id.tv_patient_type));
        assertEquals("E12345678", text(form, R.id.tv_patient_no));

        form.findViewById(R.id.rl_two_record).performClick();
        form.findViewById(R.id.rl_three_record).performClick();
        chooseDates(form, day(7), day(8));
        assertEquals(day(7), text(form, R.id.tv_startTime));
        form.findViewById(R.id.rl_start_today).performClick();
        // Start and end each get their own half-day, and the list row later shows the start's.
        pick(str(R.string.ui_reservations_morning));
        form.findViewById(R.id.rl_end_today).performClick();
        pick(str(R.string.ui_reservations_afternoon));

        form.findViewById(R.id.ll_two_checker).performClick();
        // The suggested hospital is typed in after ll_two_checker is clicked. That typed name is
        // what the list row shows.
        type(form, R.id.et_suggest_hospital_msg, "示例社区诊所");
        type(form, R.id.et_detailed_symptom, "腰痛一周");
        form.findViewById(R.id.rl_language_require).performClick();
        pick(str(R.string.ui_reservations_preferred_selected_language_english));
        type(form, R.id.et_patient_require, "女医生");

        form.findViewById(R.id.rl_selected_contacts).performClick();
        pick("李娜");
        // Picking an existing contact fills the phone and turns the create button into the update
        // action.
        assertEquals("13800000002", text(form, R.id.tv_contacts_phone));
        assertEquals(str(R.string.update_contact_person), text(form, R.id.btn_create_people));
        form.findViewById(R.id.rl_contacts_relationship).performClick();
        pick(str(R.string.ui_contacts_insured));
        form.findViewById(R.id.rl_checker_11).performClick();
        form.findViewById(R.id.btn_submission).performClick();
        settle();
        confirm();
        assertTrue(form.isFinishing());

        ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).pullFromStart();
        settle();
        View added = adapter(list).getView(0, null, listView(list));
        // The new appointment is at position 0 and shows the typed hospital name and the start
        // date with AM.
        assertTrue(texts(added).containsAll(Arrays.asList(str(R.string.ui_aut_pending), "李娜", "示例社区诊所", day(7) + " AM")));
        added.performClick();
        ReservationDetailActivity detail = follow(list, ReservationDetailActivity.class);
        settle();
        assertEquals(str(R.string.ui_reservations_preferred_selected_language_english), text(detail, R.id.tv_reservstion_detail_language));
        assertEquals(str(R.string.ui_reservations_id_type_passport), text(detail, R.id.tv_reservstion_detail_certificate_type));
        assertEquals("腰痛一周", text(detail, R.id.et_detailed_description));
        assertEquals("女医生", text(detail, R.id.et_designated_section));
        assertEquals(str(R.string.ui_contacts_insured), text(detail, R.id.tv_reservstion_detail_relationship_with_patient));
    }

    @Test
    public void enterAFamilyMemberReturnsTheTypedMember() {
        // A bare Activity hosts the form with a request code, so the result code and intent can be
        // read.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, CreatePeopleActivity.class), 5);
        CreatePeopleActivity people = follow(host, CreatePeopleActivity.class);
        type(people, R.id.et_name, " 王芳 ");
        type(people, R.id.et_gx, "母亲");
        type(people, R.id.et_phone, "13800000009");
        type(people, R.id.et_email, "wang.fang@example.com");
        people.findViewById(R.id.btn_submission).performClick();
        assertTrue(people.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(people).getResultCode());
        Intent member = shadowOf(people).getResultIntent();
        // The name is returned without the spaces typed around it. The other fields are returned
        // as typed.
        assertEquals("王芳", member.getStringExtra("name"));
        assertEquals("母亲", member.getStringExtra("gx"));
        assertEquals("13800000009", member.getStringExtra("phone"));
        assertEquals("wang.fang@example.com", member.getStringExtra("email"));
    }

    @Test
    public void theDemoScreensLoadTheInsuredAndThePatients() {
        login("E1001", "Abc12345");
        // The demo screen is built with an explicit intent after login, then waits for the insured
        // person's data.
        YuyueActivity demo = Robolectric.buildActivity(YuyueActivity.class, new Intent(RuntimeEnvironment.getApplication(), YuyueActivity.class)).setup().get();
        settle();
        assertEquals("张伟", text(demo, R.id.tv_name));
        assertEquals(str(R.string.ui_reservations_gender_male), text(demo, R.id.tv_sex));
        assertEquals("01", text(demo, R.id.tv_type));
        demo.findViewById(R.id.btn_jzr).performClick();
        pick("张小明");
        assertEquals("张小明", text(demo, R.id.tv_name));
        // Picking another patient replaces the name and the type code on the screen.
        assertEquals("04", text(demo, R.id.tv_type));
        demo.findViewById(R.id.iv_right).performClick();
        // The popup shows each person's English name followed by their Chinese name.
        assertEquals(Arrays.asList("Zhang Wei张伟", "Li Na李娜", "Zhang Xiaoming张小明"), popupTexts());

        demo.findViewById(R.id.btn_jump).performClick();
        // The jump asks for confirmation before the second demo screen opens.
        confirm();
        YuyueTwoActivity two = follow(demo, YuyueTwoActivity.class);
        settle();
        assertEquals(str(R.string.ui_claims), text(two, R.id.tv_title));
        // the first policy's claims of the last twelve months, ten on the page
        ListView rows = ((PullToRefreshListView) two.findViewById(R.id.ptrlv)).getRefreshableView();
        // getWrappedAdapter leaves out header and footer views, so exactly ten claim rows are
        // counted.
        assertEquals(10, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }
}
