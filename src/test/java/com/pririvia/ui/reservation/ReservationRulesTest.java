/*
 * Robolectric tests of the appointment screens, built on the helpers of ReservationScreens: every
 * test opens the list through Home, then taps rows, buttons and popups and checks the labels,
 * toasts, dialogs and started intents that follow. The date rules are tested by shifting the
 * default time zone with clockAt, so the app's clock reads a chosen weekday at half past a chosen
 * hour, and by building dates with day() under that same zone. cancelAt and datesAt each shift the
 * zone, act, compare the outcome with an expected toast or the SENT marker, and restore the zone
 * before the next case.
 */
package com.pririvia.ui.reservation;

import static java.time.DayOfWeek.FRIDAY;
import static java.time.DayOfWeek.MONDAY;
import static java.time.DayOfWeek.SATURDAY;
import static java.time.DayOfWeek.SUNDAY;
import static java.time.DayOfWeek.WEDNESDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.obj.HospitalListObj;
import com.pririvia.obj.ReservationDetailInfoObj;
import com.pririvia.obj.ReservationsListInfoObj;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.hospital.HospitalSearchActivity;
import com.pririvia.ui.reservation.adapter.ReservationListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/** The rules the appointment jobs rest on. */
public class ReservationRulesTest extends ReservationScreens {
    /**
     * Marker that cancelAt and datesAt compare in place of a toast text when the tap was accepted,
     * so one assertEquals covers both refusals and successes.
     */
    private static final String SENT = "sent";

    /**
     * Checks each listed status through its first text and its trailing buttons, then checks where
     * four of the buttons lead.
     */
    @Test
    public void theStatusDecidesTheRowsLabelAndButtons() {
        ReservationListActivity list = openList();
        String book = str(R.string.make_an_appointment);
        String modify = str(R.string.ui_reservations_modify);
        String cancel = str(R.string.ui_reservations_cancel);
        // The six rows AP7001 to AP7006 show six different labels; the first two have Modify and
        // Cancel but no Book, and the last three have only Book.
        assertRow(list, "AP7001", str(R.string.ui_aut_pending), modify, cancel);
        assertRow(list, "AP7002", str(R.string.ui_reservations_processing), modify, cancel);
        assertRow(list, "AP7003", str(R.string.ui_reservations_appointment_completed), book, modify, cancel);
        assertRow(list, "AP7004", str(R.string.ui_reservations_treatment_completed), book);
        assertRow(list, "AP7005", str(R.string.ui_reservations_feedback_completed), book);
        assertRow(list, "AP7006", str(R.string.ui_reservations_appointment_closed), book);

        // The processing row uses its own modify button id, and it opens the call sheet with the
        // processing reminder as its title instead of a form.
        row(list, "AP7002").findViewById(R.id.btn_processing_modification).performClick();
        assertEquals(str(R.string.ui_reservations_remind_processing), callSheet().get(0));
        row(list, "AP7003").findViewById(R.id.btn_reservation_modification).performClick();
        // Modify hands the whole row object to the next screen under "data", while reappointment
        // below uses "dataList"; both are checked by appointment number.
        assertEquals("AP7003", ((ReservationsListInfoObj) shadowOf(list).getNextStartedActivity().getSerializableExtra("data")).getAppointNo());
        row(list, "AP7003").findViewById(R.id.btn_reappointment).performClick();
        assertEquals("AP7003", ((ReservationsListInfoObj) shadowOf(list).getNextStartedActivity().getSerializableExtra("dataList")).getAppointNo());
        // Tapping the row itself passes the row's id ("6") as a string, not its appointment
        // number.
        row(list, "AP7006").performClick();
        assertEquals("6", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }

    /**
     * The label must be the row's first text, and the buttons must be its last texts in the given
     * order. The cancel text must not appear among the other texts, so a row passed without Cancel
     * fails if Cancel shows anywhere on it.
     */
    private static void assertRow(ReservationListActivity list, String appointNo, String label, String... buttons) {
        List<String> shown = texts(row(list, appointNo));
        assertEquals(appointNo, label, shown.get(0));
        assertEquals(appointNo, Arrays.asList(buttons), shown.subList(shown.size() - buttons.length, shown.size()));
        assertFalse(appointNo + " " + shown, shown.subList(0, shown.size() - buttons.length).contains(str(R.string.ui_reservations_cancel)));
    }

    /**
     * Trace of the asserted rules at half past the hour. After 15:00 on a weekday the next day is
     * too close (Monday 16:30, +1), and after 15:00 on Friday that extends to Monday (+3). On
     * Saturday and Sunday, Monday itself is refused with the other message. Today is too close,
     * and yesterday gets the no-time message.
     */
    @Test
    public void aBookedOneIsCancelledOnlyWithinTheWeekdayAnd15OClockRules() {
        ReservationListActivity list = openList();
        String tooClose = str(R.string.ui_tips_cancel_message);
        String weekend = str(R.string.ui_tips_message);
        cancelAt(list, MONDAY, 16, 1, tooClose);
        cancelAt(list, MONDAY, 16, 2, SENT);
        cancelAt(list, MONDAY, 10, 1, SENT);
        cancelAt(list, MONDAY, 10, 5, SENT);
        cancelAt(list, FRIDAY, 16, 3, tooClose);
        cancelAt(list, FRIDAY, 16, 4, SENT);
        cancelAt(list, FRIDAY, 10, 3, SENT);
        cancelAt(list, SATURDAY, 10, 2, weekend);
        cancelAt(list, SATURDAY, 10, 3, SENT);
        cancelAt(list, SUNDAY, 10, 1, weekend);
        cancelAt(list, SUNDAY, 10, 2, SENT);
        // Offset 0 is today. Even at 10:30 it is refused with the same message as a next day after
        // 15:00.
        cancelAt(list, WEDNESDAY, 10, 0, tooClose);
        cancelAt(list, WEDNESDAY, 10, -1, str(R.string.ui_no_time));

        // Modify needs the appointment to be a day or more away, else the call sheet
        clockAt(WEDNESDAY, 10);
        // Here the clock is not restored inside the test; the @After hook of ReservationScreens
        // puts the zone back.
        bookedRow(list, 0).findViewById(R.id.btn_reservation_modification).performClick();
        assertEquals(str(R.string.ui_reservations_remind_modify_dialog), callSheet().get(0));
        // The cancel taps above must have queued no intent, and openList drained the earlier ones,
        // so null here means the same-day modify started nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
        bookedRow(list, 1).findViewById(R.id.btn_reservation_modification).performClick();
        assertEquals(ApplyAppointmentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps Cancel on AP7003 booked for the day from today, with the clock at the weekday and hour. */
    private void cancelAt(ReservationListActivity list, DayOfWeek weekday, int hour, int fromToday, String expected) {
        // The zone is saved before clockAt replaces it, so the next case starts from the real
        // clock again.
        TimeZone real = TimeZone.getDefault();
        clockAt(weekday, hour);
        // Clearing old toasts means toast() reads only what this tap raised.
        ShadowToast.reset();
        bookedRow(list, fromToday).findViewById(R.id.btn_reservation_cancellations).performClick();
        // A ProgressDialog from an earlier tap can still be the latest dialog, so only one that is
        // showing counts as a sent request.
        Dialog latest = ShadowDialog.getLatestDialog();
        boolean sent = latest instanceof ProgressDialog && latest.isShowing();
        // Failure message, e.g. "MONDAY 16:30, +1", naming the case that broke.
        String what = weekday + " " + hour + ":30, +" + fromToday;
        assertEquals(what, expected, sent ? SENT : toast());
        TimeZone.setDefault(real);
        // settle() runs after the zone is restored, so whatever it lets finish reads the real
        // clock.
        settle();
    }

    /** The booked appointment AP7003 as a row dated the day from today, in an adapter on the list screen. */
    static View bookedRow(ReservationListActivity list, int fromToday) {
        Gson gson = new Gson();
        List<ReservationsListInfoObj> rows = gson.fromJson("[{\"id\":\"3\",\"appointNo\":\"AP7003\",\"appointStatus\":\"3\",\"patientName\":\"张小明\","
                + "\"appointDateAndTime\":\"" + day(fromToday) + " AM\"}]", new TypeToken<ArrayList<ReservationsListInfoObj>>() { }.getType());
        // Phone entries for the call sheet; the second has a description but no number.
        ArrayList<TelModel> tels = gson.fromJson("[{\"desrc\":\"24小时服务热线\",\"tel\":\"400-800-0001\"},{\"desrc\":\"取消\"}]",
                new TypeToken<ArrayList<TelModel>>() { }.getType());
        return new ReservationListAdapter(list, rows, tels).getView(0, null, listView(list));
    }

    /**
     * Booking rules as asserted: today and earlier are wrong times, and tomorrow is fine at 10:30.
     * The next day after 15:00 on a weekday is refused, and so is Monday after 15:00 on Friday or
     * at any time on the weekend. A Saturday (Friday 10:30, +1) is accepted. The too-close message
     * here is the one the cancel test raised on weekends.
     */
    @Test
    public void theBookingStartsFromTomorrowOutsideTheWeekdayAnd15OClockLimitsAndTheHalfDaysFollowEachOther() {
        ReservationListActivity list = openList();
        list.findViewById(R.id.tv_reservation_application).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        form.findViewById(R.id.rl_two_record).performClick();
        String tooClose = str(R.string.ui_tips_message);
        // Each case reopens the calendar through chooseDates, so the form's own date check runs on
        // every returned range.
        datesAt(form, WEDNESDAY, 10, -1, str(R.string.reserve_wrong_time));
        datesAt(form, WEDNESDAY, 10, 0, str(R.string.reserve_wrong_time));
        datesAt(form, WEDNESDAY, 10, 1, SENT);
        datesAt(form, MONDAY, 16, 1, tooClose);
        datesAt(form, MONDAY, 16, 2, SENT);
        datesAt(form, FRIDAY, 16, 3, tooClose);
        datesAt(form, FRIDAY, 16, 4, SENT);
        datesAt(form, FRIDAY, 10, 1, SENT);
        datesAt(form, SATURDAY, 10, 2, tooClose);
        datesAt(form, SATURDAY, 10, 3, SENT);
        datesAt(form, SUNDAY, 10, 1, tooClose);
        datesAt(form, SUNDAY, 10, 2, SENT);

        // a one-day range: the end cannot come before the start
        form.findViewById(R.id.rl_start_today).performClick();
        // With a one-day range, picking an afternoon start leaves only afternoon for the end. An
        // all-day start offers all three half-days again.
        assertEquals(Arrays.asList(str(R.string.ui_reservations_all_day), str(R.string.ui_reservations_morning),
                str(R.string.ui_reservations_afternoon)), popupTexts());
        pick(str(R.string.ui_reservations_afternoon));
        form.findViewById(R.id.rl_end_today).performClick();
        assertEquals(Arrays.asList(str(R.string.ui_reservations_afternoon)), popupTexts());
        pick(str(R.string.ui_reservations_afternoon));
        form.findViewById(R.id.rl_start_today).performClick();
        pick(str(R.string.ui_reservations_all_day));
        form.findViewById(R.id.rl_end_today).performClick();
        assertEquals(Arrays.asList(str(R.string.ui_reservations_all_day), str(R.string.ui_reservations_morning),
                str(R.string.ui_reservations_afternoon)), popupTexts());
    }

    /** Returns a one-day range from the calendar with the clock at the weekday and hour; SENT means the form took it. */
    private void datesAt(ApplyAppointmentActivity form, DayOfWeek weekday, int hour, int fromToday, String expected) {
        TimeZone real = TimeZone.getDefault();
        clockAt(weekday, hour);
        ShadowToast.reset();
        // day() is read after clockAt, so "today" is the weekday the clock was set to.
        String date = day(fromToday);
        chooseDates(form, date, date);
        // Accepted means both date fields now show the requested day; otherwise the latest toast
        // is the outcome.
        boolean taken = date.equals(text(form, R.id.tv_startTime)) && date.equals(text(form, R.id.tv_endTime));
        String what = weekday + " " + hour + ":30, +" + fromToday;
        assertEquals(what, expected, taken ? SENT : toast());
        TimeZone.setDefault(real);
    }

    /**
     * The detail of AP7006 first shows Korean from the list's own data. A second detail reply that
     * carries no language field then turns the text to "other".
     */
    @Test
    public void theDetailNamesKoreanByItsCodeAndOtherWithoutACode() {
        ReservationListActivity list = openList();
        ReservationDetailActivity detail = openDetail(list, "AP7006");
        assertEquals(str(R.string.ui_reservations_preferred_selected_language_korean), text(detail, R.id.tv_reservstion_detail_language));
        // reply() wraps the JSON as a successful BaseModel and tags it with the detail request
        // code, so onSuccess handles it as if the server had answered.
        detail.onSuccess(reply(InterfaceFinals.RESERVATIONDETAIL, ReservationDetailInfoObj.class,
                "{\"appointNo\":\"AP7006\",\"appointStatus\":\"6\",\"firstDiagnose\":\"02\"}"));
        assertEquals(str(R.string.ui_reservations_preferred_selected_language_other), text(detail, R.id.tv_reservstion_detail_language));
    }

    /**
     * After modifying AP7001 from a detail that has a suggested hospital and no hospital code, the
     * refreshed list must still hold six rows, none added. The AP7001 row must show the suggested
     * hospital's name.
     */
    @Test
    public void aModifiedAppointmentWhoseDetailHasNoHospitalCodeIsSent() {
        ReservationListActivity list = openList();
        row(list, "AP7001").findViewById(R.id.btn_treated_modification).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        // a suggested hospital, as the server may give it: no appointHos at all
        form.onSuccess(reply(InterfaceFinals.RESERVATIONDETAIL, ReservationDetailInfoObj.class, "{\"appointNo\":\"AP7001\","
                + "\"patientName\":\"张伟\",\"patientGender\":\"01\",\"patientidType\":\"01\",\"patientidNo\":\"310101198001010011\","
                + "\"isrecommendHos\":\"01\",\"recommendHos\":\"示例社区诊所\",\"expectedTimeFrom\":\"" + day(5) + "\",\"expectedTimeTo\":\""
                + day(7) + "\",\"expectedTimeFromInterval\":\"AM\",\"expectedTimeToInterval\":\"PM\",\"detailedSymptom\":\"持续咳嗽两周\","
                + "\"speicalService\":\"1\",\"contactPerson\":\"张伟\",\"relPatient\":\"06\",\"patientMobile\":\"13800000002\"}"));
        // This checkbox must be ticked before submitting; without it the form toasts the
        // confirm-the-information message (see the next test).
        form.findViewById(R.id.rl_checker_11).performClick();
        form.findViewById(R.id.btn_submission).performClick();
        settle();
        // Submitting raises an alert; its positive button is what sends the change.
        confirm();
        ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).pullFromStart();
        settle();
        assertEquals(6, numbers(list).size());
        assertTrue(texts(row(list, "AP7001")).contains("示例社区诊所"));
    }

    /**
     * The save button checks name, then relationship, then mobile, in that order. Four malformed
     * numbers are refused: first digit 2, ten digits, twelve digits, and a leading space. Only the
     * 11-digit "13800000009" is accepted.
     */
    @Test
    public void aContactIsSavedOnlyWithNameRelationshipAndAValidMobileThenUpdated() {
        ReservationListActivity list = openList();
        list.findViewById(R.id.tv_reservation_application).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        String empty = str(R.string.format_empty_message);
        View save = form.findViewById(R.id.btn_create_people);
        save.performClick();
        assertEquals(String.format(empty, str(R.string.ui_aut_contact_person)), toast());
        type(form, R.id.tv_contacts_name, "王芳");
        save.performClick();
        assertEquals(String.format(empty, str(R.string.ui_aut_contact_gx)), toast());
        form.findViewById(R.id.rl_contacts_relationship).performClick();
        pick(str(R.string.ui_contacts_family));
        save.performClick();
        assertEquals(String.format(empty, str(R.string.ui_aut_contact_tel_number)), toast());
        for (String wrong : new String[] {"23800000009", "1380000000", "138000000091", " 13800000009"}) {
            ShadowToast.reset();
            type(form, R.id.tv_contacts_phone, wrong);
            save.performClick();
            assertEquals(wrong, str(R.string.illegal_mobile_msg), toast());
        }
        type(form, R.id.tv_contacts_phone, "13800000009");
        save.performClick();
        settle();
        assertEquals(str(R.string.ui_load_success), toast());
        // After the first save the button turns into an update button, so the second tap below
        // updates the saved contact instead of adding one.
        assertEquals(str(R.string.update_contact_person), text(form, R.id.btn_create_people));

        type(form, R.id.tv_contacts_email, "wang.fang@example.com");
        save.performClick();
        settle();
        form.findViewById(R.id.iv_contacts_head).performClick();
        settle();
        // The contacts popup lists two contacts, with the one just saved second, so the update did
        // not add a duplicate.
        assertEquals(Arrays.asList("李娜", "王芳"), popupTexts());
        pick("王芳");
        assertEquals("wang.fang@example.com", text(form, R.id.tv_contacts_email));
        // Picking the saved contact brings back its email, while the relationship field is left
        // empty.
        assertEquals("", text(form, R.id.tv_contacts_relationship));
    }

    /**
     * Each submit stops at the first missing or wrong field, so every step fixes one field and
     * expects the next message. The order is patient, dates, half-days, hospital, suggested
     * hospital name, symptom, language, confirmation, contact name, relationship, mobile.
     */
    @Test
    public void theFormRefusesMissingOrWrongInputWithItsOwnMessages() {
        ReservationListActivity list = openList();
        list.findViewById(R.id.tv_reservation_application).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        String empty = str(R.string.format_empty_message);
        View submit = form.findViewById(R.id.btn_submission);
        submit.performClick();
        assertEquals(String.format(empty, str(R.string.ui_aut_patient_name)), toast());
        form.findViewById(R.id.rl_selected_patient).performClick();
        pick("张伟");
        form.findViewById(R.id.rl_two_record).performClick();
        form.findViewById(R.id.rl_three_record).performClick();
        submit.performClick();
        assertEquals(str(R.string.ui_reservations_start_time_cn), toast());
        chooseDates(form, day(6), day(6));
        submit.performClick();
        // A one-day range with the form's default half-days is refused. Choosing morning to
        // afternoon below clears this check.
        assertEquals(str(R.string.show_error_time), toast());
        form.findViewById(R.id.rl_start_today).performClick();
        pick(str(R.string.ui_reservations_morning));
        form.findViewById(R.id.rl_end_today).performClick();
        pick(str(R.string.ui_reservations_afternoon));
        submit.performClick();
        assertEquals(str(R.string.ui_selected_hoipital), toast());
        // Switching to a suggested hospital moves the check from the hospital choice to the typed
        // hospital name.
        form.findViewById(R.id.ll_two_checker).performClick();
        submit.performClick();
        assertEquals(String.format(empty, str(R.string.ui_reservations_msh_hosiptial)), toast());
        type(form, R.id.et_suggest_hospital_msg, "示例社区诊所");
        submit.performClick();
        assertEquals(String.format(empty, str(R.string.ui_reservations_symptom_description)), toast());
        type(form, R.id.et_detailed_symptom, "头痛");
        submit.performClick();
        assertEquals(str(R.string.ui_reservations_preferred_language_mm), toast());
        form.findViewById(R.id.rl_language_require).performClick();
        pick(str(R.string.ui_reservations_preferred_selected_language_chinese));
        submit.performClick();
        assertEquals(str(R.string.confirm_the_information_msg), toast());
        form.findViewById(R.id.rl_checker_11).performClick();
        submit.performClick();
        assertEquals(String.format(empty, str(R.string.ui_aut_contact_person)), toast());
        type(form, R.id.tv_contacts_name, "张伟");
        submit.performClick();
        assertEquals(str(R.string.ui_reservations_relationship_mm), toast());
        form.findViewById(R.id.rl_contacts_relationship).performClick();
        pick(str(R.string.ui_contacts_insured));
        type(form, R.id.tv_contacts_phone, "1380000000");
        submit.performClick();
        assertEquals(str(R.string.illegal_mobile_msg), toast());
    }

    /**
     * The hospital picked in the search screen limits the language choices to the codes it
     * returns. Choosing "no" on the card question makes the card number required. The new
     * appointment then appears first in the refreshed list, and its detail shows these choices.
     */
    @Test
    public void aPickedHospitalBringsItsLanguagesAndItsCardRule() {
        ReservationListActivity list = openList();
        list.findViewById(R.id.tv_reservation_application).performClick();
        ApplyAppointmentActivity form = follow(list, ApplyAppointmentActivity.class);
        settle();
        form.findViewById(R.id.rl_selected_patient).performClick();
        pick("张伟");
        form.findViewById(R.id.rl_two_record).performClick();
        form.findViewById(R.id.rl_three_record).performClick();
        chooseDates(form, day(6), day(7));
        form.findViewById(R.id.rl_select_hospital).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        assertEquals(HospitalSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search is started in picker mode; its answer is given back below through
        // receiveResult with RESULT_OK.
        assertTrue(search.getBooleanExtra("getCity", false));
        // what HospitalSearchActivity.finish() returns in picker mode
        HospitalListObj hospital = new Gson().fromJson("{\"providersid\":\"P00000963\",\"pname\":\"上海示例国际医院\","
                + "\"henglishname\":\"Shanghai Example International Hospital\"}", HospitalListObj.class);
        // The languages come back as a list of codes next to the hospital object. Of the choices
        // tried, only Japanese is kept with codes "01" to "04".
        Intent picked = new Intent().putExtra("hospital", hospital).putExtra("languages", new ArrayList<>(Arrays.asList("01", "02", "03", "04")));
        shadowOf(form).receiveResult(search, Activity.RESULT_OK, picked);
        assertEquals("Shanghai Example International Hospital", text(form, R.id.tv_hospital_en));

        form.findViewById(R.id.rl_language_require).performClick();
        // A language the hospital does not list is refused with a toast and leaves the field
        // blank.
        pick(str(R.string.ui_reservations_preferred_selected_language_other));
        assertEquals(str(R.string.unsupport_language), toast());
        assertEquals("", text(form, R.id.tv_language_require));
        // the hospital lists "04", which is French: no Korean
        form.findViewById(R.id.rl_language_require).performClick();
        pick(str(R.string.ui_reservations_preferred_selected_language_korean));
        assertEquals("", text(form, R.id.tv_language_require));
        form.findViewById(R.id.rl_language_require).performClick();
        pick(str(R.string.ui_reservations_preferred_selected_language_japanese));
        assertEquals(str(R.string.ui_reservations_preferred_selected_language_japanese), text(form, R.id.tv_language_require));

        form.findViewById(R.id.iv_no).performClick();
        // With "no" selected, the card label is shown and the card number becomes a required field
        // at submit.
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_treat_card_label).getVisibility());
        // "yes", and "yes" once more, which is "no" again
        form.findViewById(R.id.iv_yes).performClick();
        form.findViewById(R.id.iv_yes).performClick();
        assertTrue(form.findViewById(R.id.iv_no).isSelected());
        assertFalse(form.findViewById(R.id.iv_yes).isSelected());
        type(form, R.id.et_detailed_symptom, "胸闷");
        form.findViewById(R.id.rl_checker_11).performClick();
        type(form, R.id.tv_contacts_name, "张伟");
        form.findViewById(R.id.rl_contacts_relationship).performClick();
        pick(str(R.string.ui_contacts_insured));
        type(form, R.id.tv_contacts_phone, "13800000001");
        form.findViewById(R.id.btn_submission).performClick();
        // Every other field is filled, so the only refusal left is the missing card number.
        assertEquals(String.format(str(R.string.format_empty_message), str(R.string.ui_reservations_patient_card_no)), toast());
        type(form, R.id.et_treat_card, "MC-9001");
        form.findViewById(R.id.btn_submission).performClick();
        settle();
        confirm();

        ((PullToRefreshListView) list.findViewById(R.id.ptrlv)).pullFromStart();
        settle();
        // The new appointment is expected as the first row after the refresh.
        adapter(list).getView(0, null, listView(list)).performClick();
        ReservationDetailActivity detail = follow(list, ReservationDetailActivity.class);
        settle();
        assertEquals("上海示例国际医院", text(detail, R.id.tv_reservstion_detail_hospital_cn));
        assertEquals("MC-9001", text(detail, R.id.tv_reservstion_detail_patient_no));
        // First visit reads "no", which matches the double tap on "yes" above.
        assertEquals(str(R.string.ui_reservations_no), text(detail, R.id.tv_reservstion_detail_first_visit));
        assertEquals(str(R.string.ui_reservations_preferred_selected_language_japanese), text(detail, R.id.tv_reservstion_detail_language));
    }
}
