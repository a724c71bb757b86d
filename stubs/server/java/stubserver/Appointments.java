/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Appointments (status 1 pending, 2 processing, 3 booked, 4 treated, 5 feedback done, 6 closed),
 * their patients and contacts.
 */
final class Appointments {
    /** The fields of appWebAppointSubmit that an appointment keeps. */
    private static final String[] SUBMITTED = {"patientName", "patientGender", "patientidType", "patientidNo", "expectedTimeFrom",
        "expectedTimeTo", "expectedTimeFromInterval", "expectedTimeToInterval", "isrecommendHos", "recommendHos", "firstDiagnose",
        "appointHos", "detailedSymptom", "medicalcardNo", "speicalService", "patientRequire", "otherService", "contactPerson",
        "relPatient", "patientMobile", "patientEmail", "appointLanguage", "appointType", "underwriter", "insuredid", "creatorDept"};

    /**
     * Shared store: the appointment, hospital and department lists come from it, and the objects
     * in its lists are changed in place, so a cancel or submit shows up in later searches.
     */
    private final Data data;

    Appointments(Data data) {
        this.data = data;
    }

    /**
     * The stored appointment objects, not copies, whose memberId equals the signed-in user's
     * employeeid; callers that set properties on them change the stored appointment.
     */
    private List<JsonObject> mine(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : Data.objects(data.array("appointments"))) {
            if (Data.str(r.user, "employeeid").equals(Data.str(a, "memberId"))) {
                out.add(a);
            }
        }
        return out;
    }

    /** The booked date, or the first wished-for date while not booked. */
    private static String date(JsonObject a) {
        // A booked appointment reports appointTime; while appointTime is empty the first
        // wished-for day, expectedTimeFrom, stands in, both for period filtering and for display.
        return Data.str(a, "appointTime").isEmpty() ? Data.str(a, "expectedTimeFrom") : Data.str(a, "appointTime");
    }

    /**
     * status, monthNum (dates from n months ago on, future ones included) or startDate/endDate,
     * pageIndex from 0 and pageSize; newest request first.
     */
    Reply appWebAppointSearch(Req r) {
        List<JsonObject> found = new ArrayList<>();
        // An empty status matches every state; the period test runs on date(a), so unbooked
        // appointments are filtered by their wished-for day.
        for (JsonObject a : mine(r)) {
            if ((r.p("status").isEmpty() || r.p("status").equals(Data.str(a, "appointStatus")))
                    && Data.inPeriod(date(a), r.p("monthNum"), r.p("startDate"), r.p("endDate"))) {
                found.add(a);
            }
        }
        // The whole comparator is reversed: latest createDate first, and within one day the higher
        // id first, compared as numbers, so id 12 comes before id 3. A non-numeric id throws
        // NumberFormatException.
        found.sort(Comparator.comparing((JsonObject a) -> Data.str(a, "createDate"))
                .thenComparing(a -> Integer.parseInt(Data.str(a, "id"))).reversed());
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject a : found) {
            JsonObject o = Data.pick(a, "id", "appointNo", "patientName", "appointStatus");
            JsonObject h = data.hospital(Data.str(a, "appointHos"));
            // With no matching hospital (as for a suggested one) the free-text recommendHos fills
            // both the Chinese and the English provider name.
            o.addProperty("providerName", h == null ? Data.str(a, "recommendHos") : Data.str(h, "pname"));
            o.addProperty("providerEname", h == null ? Data.str(a, "recommendHos") : Data.str(h, "henglishname"));
            // Unbooked rows use the wished-for half day, booked rows the booked one; any value
            // other than AM or PM is shown as Allday, e.g. an empty appointInterval.
            String interval = Data.str(a, "appointTime").isEmpty() ? Data.str(a, "expectedTimeFromInterval") : Data.str(a, "appointInterval");
            o.addProperty("appointDateAndTime", date(a) + " " + ("AM".equals(interval) || "PM".equals(interval) ? interval : "Allday"));
            rows.add(o);
        }
        // Pages count from 0 here (Balances' paid records count from 1); pageSize defaults to 20,
        // and an empty page carries the "none found" message.
        JsonArray page = Data.page(rows, r.num("pageIndex", 0), 0, r.num("pageSize", 20));
        return Reply.ok(page, page.size() == 0 ? r.t("没有预约记录", "No appointments found") : "");
    }

    /**
     * Looks only among the user's own appointments, so another member's number reads as not found.
     */
    private JsonObject byNo(Req r, String appointNo) {
        for (JsonObject a : mine(r)) {
            if (appointNo.equals(Data.str(a, "appointNo"))) {
                return a;
            }
        }
        return null;
    }

    /** A pending (1) or booked (3) appointment becomes closed (6): code "1"; any other state: code "0". */
    Reply appWebAppointCancel(Req r) {
        JsonObject a = byNo(r, r.p("appointNo"));
        if (a == null) {
            return Reply.fail(r.t("预约不存在", "Appointment not found"));
        }
        JsonObject out = new JsonObject();
        String status = Data.str(a, "appointStatus");
        // A state that cannot be cancelled still answers ok, with code "0"; the client must read
        // code, not the reply's success.
        if (!"1".equals(status) && !"3".equals(status)) {
            out.addProperty("code", "0");
            return Reply.ok(out, r.t("当前状态不能取消", "This appointment can no longer be cancelled"));
        }
        a.addProperty("appointStatus", "6");
        out.addProperty("code", "1");
        return Reply.ok(out, r.t("预约已取消", "Appointment cancelled"));
    }

    /** id: the whole appointment, with the hospital and department names. */
    Reply appWebAppointDetail(Req r) {
        JsonObject a = null;
        // No break: if two of the user's appointments share the id, the last one wins.
        for (JsonObject x : mine(r)) {
            if (r.p("id").equals(Data.str(x, "id"))) {
                a = x;
            }
        }
        if (a == null) {
            return Reply.fail(r.t("预约不存在", "Appointment not found"));
        }
        // Works on a deep copy so that hiding memberId and adding display names leaves the stored
        // appointment unchanged.
        JsonObject o = a.deepCopy();
        o.remove("memberId");
        JsonObject h = data.hospital(Data.str(a, "appointHos"));
        o.addProperty("appointHosCname", h == null ? Data.str(a, "recommendHos") : Data.str(h, "pname"));
        o.addProperty("appointHosEname", h == null ? Data.str(a, "recommendHos") : Data.str(h, "henglishname"));
        JsonObject dep = Data.find(data.array("departments"), "code", Data.str(a, "appointDept"));
        // An unknown department code gives empty names; Req.loc gets false for the Chinese field
        // and true for the English one.
        o.addProperty("appointDeptCname", dep == null ? "" : Req.loc(dep.get("name"), false).getAsString());
        o.addProperty("appointDeptEname", dep == null ? "" : Req.loc(dep.get("name"), true).getAsString());
        // Fills every booking field the client reads with "" when the appointment was never
        // booked.
        for (String k : new String[] {"appointDept", "appointDoc", "appointDocCname", "appointDocEname", "appointTime", "appointInterval",
                "detailTime", "followPeople"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        return Reply.ok(o);
    }

    Reply appWebAppointVisit(Req r) {
        JsonArray out = r.user.getAsJsonArray("patients").deepCopy();
        return Reply.ok(out, out.size() == 0 ? r.t("没有就诊人信息", "No patients") : "");
    }

    Reply appWebContactsSearch(Req r) {
        JsonArray out = r.user.getAsJsonArray("contacts").deepCopy();
        return Reply.ok(out, out.size() == 0 ? r.t("没有联系人", "No contacts") : "");
    }

    /** A new contact (id empty) or an update of the user's contact id; the result is the id. */
    Reply appWebContactsSubmit(Req r) {
        // The mobile number must be exactly eleven digits starting with 1: 13800138000 passes,
        // +8613800138000 fails.
        if (r.p("contactPerson").trim().isEmpty() || !r.p("patientMobile").matches("1\\d{10}")) {
            return Reply.fail(r.t("请填写联系人姓名和正确的手机号码", "Please give the contact's name and a valid mobile number"));
        }
        JsonArray contacts = r.user.getAsJsonArray("contacts");
        JsonObject c;
        if (r.p("id").isEmpty()) {
            // New ids are one above the highest id in this user's contacts: ids 1, 2 and 5 give 6,
            // and an empty list gives 1.
            int max = 0;
            for (JsonObject x : Data.objects(contacts)) {
                max = Math.max(max, Integer.parseInt(Data.str(x, "id")));
            }
            c = new JsonObject();
            c.addProperty("id", String.valueOf(max + 1));
            contacts.add(c);
        } else {
            c = Data.find(contacts, "id", r.p("id"));
            if (c == null) {
                return Reply.fail(r.t("联系人不存在", "Contact not found"));
            }
        }
        // New and updated contacts alike take all four fields from the request.
        for (String k : new String[] {"contactPerson", "relPatient", "patientMobile", "patientEmail"}) {
            c.addProperty(k, r.p(k));
        }
        return Reply.ok(c.get("id"), r.t("联系人已保存", "Contact saved"));
    }

    /**
     * appointNo "" books a new appointment (status 1), otherwise the user's pending or booked
     * appointment of that number is changed and waits again (status 1). A picked hospital must be
     * open on the first wished-for day in the wished-for half day.
     */
    Reply appWebAppointSubmit(Req r) {
        LocalDate from = Data.day(r.p("expectedTimeFrom"));
        LocalDate to = Data.day(r.p("expectedTimeTo"));
        if (r.p("patientName").trim().isEmpty() || r.p("contactPerson").trim().isEmpty() || !r.p("patientMobile").matches("1\\d{10}")) {
            return Reply.fail(r.t("请完整填写就诊人和联系人信息", "Please fill in the patient and the contact"));
        }
        // The first day must be strictly after today, so today itself is refused; the end day is
        // optional, but if given it may not precede the first day.
        if (from == null || !from.isAfter(LocalDate.now()) || to != null && to.isBefore(from)) {
            return Reply.fail(r.t("请选择今天以后的就诊日期", "Please choose visit dates after today"));
        }
        // isrecommendHos "01" means a hospital the patient names in free text: then no lookup is
        // made and recommendHos must not be blank; otherwise appointHos must name a known
        // hospital.
        boolean suggested = "01".equals(r.p("isrecommendHos"));
        JsonObject h = suggested ? null : data.hospital(r.p("appointHos"));
        if (suggested ? r.p("recommendHos").trim().isEmpty() : h == null) {
            return Reply.fail(r.t("请选择医院", "Please choose a hospital"));
        }
        if (h != null) {
            // The hospital's hours key selects a weekly schedule in the seed; each day name (e.g.
            // MONDAY) holds two strings, morning then afternoon, with an empty string meaning
            // closed. Only the first wished-for day is checked.
            JsonArray times = data.seed.getAsJsonObject("hours").getAsJsonObject(Data.str(h, "hours")).getAsJsonArray(from.getDayOfWeek().name());
            boolean am = !times.get(0).getAsString().isEmpty();
            boolean pm = !times.get(1).getAsString().isEmpty();
            String interval = r.p("expectedTimeFromInterval");
            // AM needs the morning open, PM the afternoon, any other interval either one; a day
            // with only the afternoon open refuses AM and accepts PM or Allday.
            if (!("AM".equals(interval) ? am : "PM".equals(interval) ? pm : am || pm)) {
                return Reply.fail(r.t("医院/诊所不开诊，请重新选择时间", "Hospital/clinic is closed, please reselect the time"));
            }
            // A hospital that needs a medical card refuses a request with firstDiagnose "02" and a
            // blank card number.
            if (data.hospitalField(h, "needCard").getAsBoolean() && "02".equals(r.p("firstDiagnose")) && r.p("medicalcardNo").trim().isEmpty()) {
                return Reply.fail(r.t("该医院需填写就诊卡号", "This hospital needs your medical card number"));
            }
        }
        JsonObject a;
        if (r.p("appointNo").isEmpty()) {
            // The new id is one above the highest across all members' appointments; the number is
            // AP followed by 7200 plus the value data.next() returns, so 5 gives AP7205.
            int max = 0;
            for (JsonObject x : Data.objects(data.array("appointments"))) {
                max = Math.max(max, Integer.parseInt(Data.str(x, "id")));
            }
            a = new JsonObject();
            a.addProperty("id", String.valueOf(max + 1));
            a.addProperty("memberId", Data.str(r.user, "employeeid"));
            a.addProperty("appointNo", "AP" + (7200 + data.next()));
            data.array("appointments").add(a);
        } else {
            a = byNo(r, r.p("appointNo"));
            if (a == null) {
                return Reply.fail(r.t("预约不存在", "Appointment not found"));
            }
            // Only pending (1) or booked (3) appointments may be changed.
            if (!"1".equals(Data.str(a, "appointStatus")) && !"3".equals(Data.str(a, "appointStatus"))) {
                return Reply.fail(r.t("当前状态不能修改", "This appointment can no longer be changed"));
            }
        }
        // New and changed appointments alike go back to pending with today's createDate, so a
        // changed one moves to the top of the search list.
        a.addProperty("appointStatus", "1");
        a.addProperty("createDate", Data.today());
        for (String k : SUBMITTED) {
            a.addProperty(k, r.p(k));
        }
        // Clears the booking, so a changed appointment loses its booked day and time and is again
        // shown by its wished-for day.
        for (String k : new String[] {"appointDept", "appointDoc", "appointDocCname", "appointDocEname", "appointTime", "appointInterval", "detailTime"}) {
            a.addProperty(k, "");
        }
        a.addProperty("followPeople", "1");
        // The reply's result is the appointment number, new or unchanged.
        return Reply.ok(a.get("appointNo"), r.t("预约已提交", "Appointment submitted"));
    }
}
