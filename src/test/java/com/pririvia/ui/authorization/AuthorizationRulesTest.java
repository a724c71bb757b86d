/*
 * Pins down the rules behind the pre-authorisation screens. These are the adapter's label and
 * colour for each status code, the field checks each application step makes before moving on, and
 * the person pickers. They also cover refused or empty server data and the list reload after an
 * application. Several tests edit the server's seed data mid-test through
 * OutStandingBalanceTest.seed(server), so what the server answers depends on the order of steps
 * within a test. Screens are mostly opened directly with their Intent extras, using the typing,
 * reading and photo helpers from AuthorizationJobsTest.
 */
package com.pririvia.ui.authorization;

import static com.pririvia.ui.authorization.AuthorizationJobsTest.addPhoto;
import static com.pririvia.ui.authorization.AuthorizationJobsTest.text;
import static com.pririvia.ui.authorization.AuthorizationJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.AppTest;
import com.pririvia.R;
import com.pririvia.adapter.AuthorizationAdapter;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.PreauthInfosObj;
import com.pririvia.ui.information.OutStandingBalanceTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The rules the pre-authorisation jobs rest on: status labels, the step checks, the record list. */
public class AuthorizationRulesTest extends AppTest {

    @Test
    public void theListLabelsAndColoursEachStatusCode() {
        String[] labels = {str(R.string.ui_aut_pending), str(R.string.ui_aut_need_medical), str(R.string.ui_aut_under_review),
                str(R.string.ui_aut_approved), str(R.string.ui_aut_refuse), str(R.string.ui_hos_cancle)};
        // Codes 01 to 06 map in order to the labels above; only 02 and 03 get their own colour,
        // and the rest share one grey.
        String[] colours = {"#d2d2d2", "#f67f23", "#8fc31f", "#d2d2d2", "#d2d2d2", "#d2d2d2"};
        ArrayList<PreauthInfosObj> cases = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            // Case i has status code 0i and apply date 2024-05-0i, so each row's label and date
            // both show which case it is.
            cases.add(new Gson().fromJson("{\"preStatus\":\"0" + i + "\",\"insuredName\":\"Li Na 李娜\","
                    + "\"applyDate\":\"2024-05-0" + i + " 10:00:00\",\"modifyDate\":\"2024-05-09\"}", PreauthInfosObj.class));
        }
        AuthorizationAdapter adapter = new AuthorizationAdapter(RuntimeEnvironment.getApplication(), cases);
        View row = null;
        for (int i = 0; i < 6; i++) {
            // The previous row is passed back as convertView, so a recycled row must be fully
            // reset for each status, its colour included.
            row = adapter.getView(i, row, new FrameLayout(RuntimeEnvironment.getApplication()));
            TextView status = (TextView) row.findViewById(R.id.tv_prestatus);
            assertEquals(labels[i], status.getText().toString());
            assertEquals(Color.parseColor(colours[i]), status.getCurrentTextColor());
            // Only the date part of applyDate is shown; the 10:00:00 time is dropped.
            assertEquals(str(R.string.ui_aut_submit_date) + "：2024-05-0" + (i + 1), text(row, R.id.tv_apply_date));
        }
    }

    /**
     * A View-based counterpart of AuthorizationJobsTest.text, for adapter rows that are not
     * Activities.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The application screen as the list opens it for the first person of E1001. */
    static AuthApplicationActivity openApplication() {
        login("E1001", "Abc12345");
        // The person travels as a Gson-built InsuredModel extra, in the shape the list passes its
        // first person.
        InsuredModel first = new Gson().fromJson("{\"customid\":\"C1001\",\"grpcontno\":\"G2024001\",\"insuredcname\":\"张伟\","
                + "\"insuredename\":\"Zhang Wei\",\"insuredid\":\"I1001\"}", InsuredModel.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AuthApplicationActivity.class).putExtra("data", first);
        AuthApplicationActivity apply = Robolectric.buildActivity(AuthApplicationActivity.class, open).setup().get();
        waitFor(() -> AuthorizationJobsTest.text(apply, R.id.tv_service_type).length() > 0);
        return apply;
    }

    /** Taps Next and returns the message it showed. */
    static String next(AuthApplicationActivity apply) {
        // Toasts are cleared first, so a null return means Next showed no message.
        ShadowToast.reset();
        apply.findViewById(R.id.tv_next).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills step one well and goes on to step two. */
    static void passStepOne(AuthApplicationActivity apply) throws Exception {
        type(apply, R.id.et_hospital_name, "上海示例国际医院");
        type(apply, R.id.et_medical_dia, "K35.8");
        addPhoto(apply);
        // The returned message is ignored; callers check which step they landed on.
        next(apply);
    }

    static String chars(int n) {
        // new char[n] is all NUL characters and each is replaced, so chars(3) gives "xxx" and
        // chars(0) gives an empty string.
        return new String(new char[n]).replace('\0', 'x');
    }

    @Test
    public void stepOneWantsTheHospitalTheDiagnosisAndARecordWithinTheirLengths() {
        AuthApplicationActivity apply = openApplication();
        // Only the first failing check is reported, in this order: hospital, its length,
        // diagnosis, its length, then record. The limits are 30 and 10 characters, since 31 and 11
        // fail while 30 and 10 pass.
        assertEquals(str(R.string.ui_aut_enter_hospital_name), next(apply));
        type(apply, R.id.et_hospital_name, chars(31));
        assertEquals(str(R.string.ui_aut_enter_hospital_name_length), next(apply));
        type(apply, R.id.et_hospital_name, chars(30));
        assertEquals(str(R.string.ui_aut_enter_medical_diagnosis), next(apply));
        type(apply, R.id.et_medical_dia, chars(11));
        assertEquals(str(R.string.ui_aut_enter_medical_diagnosis_length), next(apply));
        type(apply, R.id.et_medical_dia, chars(10));
        assertEquals(str(R.string.ui_aut_upload_medical_record_hint), next(apply));
        // With no record photo uploaded, the screen stays on step one.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_first_step).getVisibility());
    }

    @Test
    public void stepsTwoAndThreeWantTheSurgeryTheCostAndAWellFormedContact() throws Exception {
        AuthApplicationActivity apply = openApplication();
        passStepOne(apply);

        // Surgery name and estimated cost are each limited to 100 characters: 101 fails and 100
        // passes.
        assertEquals(str(R.string.ui_aut_enter_surgery_name), next(apply));
        type(apply, R.id.et_surgery_name, chars(101));
        assertEquals(str(R.string.ui_aut_enter_surgery_name_length), next(apply));
        type(apply, R.id.et_surgery_name, chars(100));
        assertEquals(str(R.string.ui_aut_enter_estimated_cost), next(apply));
        type(apply, R.id.et_estimated_cost, chars(101));
        assertEquals(str(R.string.ui_aut_enter_estimated_cost_length), next(apply));
        type(apply, R.id.et_estimated_cost, chars(100));
        // A null toast means step two passed without a message and moved on.
        assertEquals(null, next(apply));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_third_step).getVisibility());

        // Step three arrives prefilled, so each field is cleared to reach its empty-field check.
        type(apply, R.id.et_contact_telephone, "");
        assertEquals(str(R.string.ui_aut_enter_contact_telephone), next(apply));
        // Ten digits fail the phone check, while the eleven-digit number passes.
        type(apply, R.id.et_contact_telephone, "1380000000");
        assertEquals(str(R.string.check_phone_number_new), next(apply));
        type(apply, R.id.et_contact_telephone, "13800000001");
        type(apply, R.id.et_contact_email, "");
        assertEquals(str(R.string.ui_aut_enter_contact_email), next(apply));
        // An address with no dot after the @ fails the email check.
        type(apply, R.id.et_contact_email, "zhang.wei@example");
        assertEquals(str(R.string.check_email), next(apply));
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_third_step).getVisibility());
    }

    @Test
    public void thePersonPickersListEachPersonOnceAndKeepTheirRow() throws Exception {
        // the contact row, tapped twice before the persons are there: they are fetched twice
        AuthApplicationActivity withPatient = openApplication();
        withPatient.findViewById(R.id.nameroom).performClick();
        withPatient.findViewById(R.id.nameroom).performClick();
        // Both fetches have come back by now, and the picker must still hold three entries.
        settle();
        PopupWindow persons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(3, ((ListView) persons.getContentView().findViewById(R.id.lv)).getAdapter().getCount());
        // Choosing in the contact picker changes only the contact; the patient stays as it was.
        AuthorizationJobsTest.pick(R.id.lv, "Li Na李娜");
        assertEquals("Li Na李娜", AuthorizationJobsTest.text(withPatient, R.id.et_contact_person));
        assertEquals("Zhang Wei张伟", AuthorizationJobsTest.text(withPatient, R.id.tv_patient_name));

        // a member without insured persons gets the server's message
        JsonObject member = OutStandingBalanceTest.seed(server).getAsJsonArray("employees").get(0).getAsJsonObject();
        // Emptying the first employee's insured list in the live seed makes the next persons fetch
        // come back empty.
        member.add("insured", new JsonArray());
        ShadowToast.reset();
        // This screen is built without the data extra; after the server's message it stays open.
        AuthApplicationActivity none = Robolectric.buildActivity(AuthApplicationActivity.class).setup().get();
        waitFor(() -> "没有被保险人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(none.isFinishing());
    }

    @Test
    public void noServiceTypeStopsAtStepTwoAndARefusedSubmitGivesTheButtonBack() throws Exception {
        AuthApplicationActivity apply = openApplication();
        passStepOne(apply);
        type(apply, R.id.et_surgery_name, "Appendectomy");
        type(apply, R.id.et_estimated_cost, "20000");
        next(apply);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_third_step).getVisibility());
        // the server no longer knows the chosen service type and refuses the application
        JsonArray types = OutStandingBalanceTest.seed(server).getAsJsonArray("serviceTypes");
        while (types.size() > 0) {
            // The array is emptied in place, so the server's seed object sees the change;
            // remove(0) repeats until nothing is left.
            types.remove(0);
        }
        next(apply);
        waitFor(() -> "请选择服务类型".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, Next is enabled again, so the user can retry.
        assertTrue(apply.findViewById(R.id.tv_next).isEnabled());
        assertFalse(apply.isFinishing());

        // the service type list comes back empty: no application without one
        AuthApplicationActivity without = Robolectric.buildActivity(AuthApplicationActivity.class, apply.getIntent()).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        passStepOne(without);
        type(without, R.id.et_surgery_name, "Appendectomy");
        type(without, R.id.et_estimated_cost, "20000");
        // With no type to choose, step two's check fails and the screen stays on step two.
        assertEquals(str(R.string.ui_claim_service_type_hint), next(without));
        assertEquals(View.VISIBLE, without.findViewById(R.id.ll_second_step).getVisibility());
    }

    static <A extends android.app.Activity> A open(Class<A> type, String caseId) {
        ShadowToast.reset();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("data", caseId);
        A screen = Robolectric.buildActivity(type, open).setup().get();
        // Tests go on only once the loading dialog has closed, which is after the server's answer
        // has been applied.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void aCaseWithoutRecordsShowsAnEmptyGridAndAnotherMembersCaseIsRefused() {
        login("E1001", "Abc12345");
        // PA5003 has no records: the grid is empty and no message appears.
        MedicalRecordActivity none = open(MedicalRecordActivity.class, "PA5003");
        assertEquals(0, ((GridView) none.findViewById(R.id.gv_medical)).getAdapter().getCount());
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // PA6001 is refused by the server; both screens show its message and stay empty.
        MedicalRecordActivity records = open(MedicalRecordActivity.class, "PA6001");
        assertEquals("预授权不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) records.findViewById(R.id.gv_medical)).getAdapter().getCount());
        AuthDetailsActivity details = open(AuthDetailsActivity.class, "PA6001");
        assertEquals("预授权不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", AuthorizationJobsTest.text(details, R.id.tv_prestatus));
    }

    @Test
    public void aSubmittedApplicationReloadsTheFirstPageOfItsPersonEvenAfterPaging() {
        AuthorizationActivity list = AuthorizationJobsTest.openList();
        ((PullToRefreshListView) list.findViewById(R.id.lv_auth)).pullFromEnd();
        // Paging first puts the list on page two, so the reload after applying must reset to page
        // one.
        waitFor(() -> AuthorizationJobsTest.rows(list).size() == 11);
        list.findViewById(R.id.tv_apply).performClick();
        Intent apply = shadowOf(list).getNextStartedActivity();
        // This fakes the application screen's result: RESULT_OK, with the person's label under
        // custonPos, chooses whose list is reloaded.
        shadowOf(list).receiveResult(apply, Activity.RESULT_OK, new Intent().putExtra("custonPos", "Li Na李娜"));
        // One row means that person's first page, replacing the previous person's pages rather
        // than adding to them.
        waitFor(() -> AuthorizationJobsTest.rows(list).size() == 1);
        assertEquals("Li Na 李娜", AuthorizationJobsTest.rows(list).get(0).get(0));
    }
}
