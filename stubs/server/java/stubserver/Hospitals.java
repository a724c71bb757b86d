/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Hospital network: cities, code lists, searches, details, favourites, the hospitals that need a medical card. */
final class Hospitals {
    private final Data data;

    Hospitals(Data data) {
        this.data = data;
    }

    Reply getCitys(Req r) {
        JsonObject cities = data.seed.getAsJsonObject("cities");
        JsonArray domestic = (JsonArray) r.loc(cities.get("domestic"));
        JsonArray common = new JsonArray();
        for (JsonElement code : cities.getAsJsonArray("commonuse")) {
            JsonObject c = Data.find(domestic, "city", code.getAsString());
            if (c != null) {
                common.add(c);
            }
        }
        JsonObject out = new JsonObject();
        out.add("commonuse", common);
        out.add("searchList", domestic);
        out.add("internationalRegionList", r.loc(cities.get("international")));
        return Reply.ok(out);
    }

    /** Departments as {outpatientno, outpatientename}. */
    Reply getProvDep(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : Data.objects(data.array("departments"))) {
            JsonObject o = new JsonObject();
            o.addProperty("outpatientno", Data.str(d, "code"));
            o.addProperty("outpatientename", r.text(d, "name"));
            out.add(o);
        }
        return Reply.ok(out);
    }

    Reply getProviderpro(Req r) {
        return Reply.ok(codes(data.array("providerTypes"), r));
    }

    Reply getProviderleval(Req r) {
        return Reply.ok(codes(data.array("levels"), r));
    }

    static JsonArray codes(JsonArray list, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : Data.objects(list)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", Data.str(c, "code"));
            o.addProperty("name", r.text(c, "name"));
            out.add(o);
        }
        return out;
    }

    /**
     * The home search. Area: residentcountry, else city (a phone location city code is mapped to
     * the server's own), and km (metres from latitude/longitude). Filters: dbflag/deputyflag "01",
     * hospitaltype, keyvalue (name). USA and Europe answer type "1", their introduction. The message
     * centre sends this same call with neither coordinate; it gets the user's messages.
     */
    Reply hospitalSearch(Req r) {
        if (!r.has("longitude") && !r.has("latitude")) {
            return Reply.ok(r.loc(r.user.get("messages")));
        }
        JsonObject out = new JsonObject();
        JsonObject intros = data.seed.getAsJsonObject("regionIntros");
        String region = r.p("residentcountry");
        if (!region.isEmpty() && intros.has(region)) {
            out.addProperty("type", "1");
            out.add("list", r.loc(intros.get(region)));
            return Reply.ok(out);
        }
        JsonArray page = Data.page(search(r), r.num("page", 1), 1, r.num("pagesize", 10));
        out.addProperty("type", "0");
        out.add("list", page);
        return Reply.ok(out, page.size() == 0 ? r.t("没有找到医疗机构", "No hospitals found") : "");
    }

    /** The advanced search: hospitalname, city or residentcountry, provdep, hospitaltype, hospitalattitude, deputyflag/dbflag "01". */
    Reply hospitalAdvancedSearch(Req r) {
        JsonArray page = Data.page(search(r), r.num("page", 1), 1, r.num("pagesize", 10));
        return Reply.ok(page, page.size() == 0 ? r.t("没有找到医疗机构", "No hospitals found") : "");
    }

    /** Every filter either search can send; rows nearest first when the position is known. */
    private List<JsonElement> search(Req r) {
        String region = r.p("residentcountry");
        String city = data.cityCode(r.p("city").trim());
        String km = r.p("km");
        String type = r.p("hospitaltype");
        String level = r.p("hospitalattitude");
        String dep = r.p("provdep");
        String words = (r.p("keyvalue") + " " + r.p("hospitalname")).trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : Data.objects(data.array("hospitals"))) {
            double d = distance(h, r);
            if (!region.isEmpty() ? !region.equals(Data.str(h, "residentcountry")) : !city.isEmpty() && !city.equals(Data.str(h, "city"))) {
                continue;
            }
            if (!km.isEmpty() && (d < 0 || d * 1000 > Double.parseDouble(km))) {
                continue;
            }
            if ("01".equals(r.p("dbflag")) && !"01".equals(Data.str(h, "dbflag"))
                    || "01".equals(r.p("deputyflag")) && !"01".equals(Data.str(h, "deputyflag"))) {
                continue;
            }
            if (!type.isEmpty() && !isType(h, type) || !level.isEmpty() && !level.equals(Data.str(h, "hospitalLeval"))) {
                continue;
            }
            if (!dep.isEmpty() && !h.getAsJsonArray("departments").contains(new JsonPrimitive(dep))) {
                continue;
            }
            if (!words.isEmpty() && !(Data.str(h, "pname") + " " + Data.str(h, "henglishname")).toLowerCase().contains(words)) {
                continue;
            }
            found.add(h);
        }
        found.sort(Comparator.comparingDouble((JsonObject h) -> {
            double d = distance(h, r);
            return d < 0 ? Double.MAX_VALUE : d;
        }));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject h : found) {
            rows.add(row(h, distance(h, r)));
        }
        return rows;
    }

    private boolean isType(JsonObject h, String code) {
        JsonObject t = Data.find(data.array("providerTypes"), "code", code);
        String own = Data.str(h, "medicaltype");
        if (t != null && t.has("includes")) {
            return t.getAsJsonArray("includes").contains(new JsonPrimitive(own));
        }
        return code.equals(own);
    }

    private static double distance(JsonObject h, Req r) {
        return Data.km(r.p("latitude"), r.p("longitude"), h.get("latitude").getAsDouble(), h.get("longitude").getAsDouble());
    }

    /** A HospitalListObj row; the client's getters of dutyflag and deputyflag are swapped, so both carry the flag. */
    private static JsonObject row(JsonObject h, double km) {
        JsonObject o = Data.pick(h, "providersid", "pname", "henglishname", "city", "medicaltype", "hospitalpro", "dbflag");
        o.addProperty("linkkey", Data.str(h, "providersid"));
        o.addProperty("dutyflag", Data.str(h, "deputyflag"));
        o.addProperty("deputyflag", Data.str(h, "deputyflag"));
        o.addProperty("latitude", h.get("latitude").getAsString());
        o.addProperty("longitude", h.get("longitude").getAsString());
        o.addProperty("distance", km < 0 ? "" : String.format(Locale.ROOT, "%.1f千米", km));
        o.addProperty("module", "hospital");
        return o;
    }

    /** providerid (providersid or linkkey): the detail, with iscollect for the signed-in user. */
    Reply getHospitalaInfo(Req r) {
        JsonObject h = data.hospital(r.p("providerid"));
        if (h == null) {
            return Reply.fail(r.t("医疗机构不存在", "Hospital not found"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("PEName", Data.str(h, "henglishname"));
        o.addProperty("PCName", Data.str(h, "pname"));
        o.addProperty("deputyFlag", Data.str(h, "deputyflag"));
        o.addProperty("DBFlag", Data.str(h, "dbflag"));
        o.addProperty("medicalType", Data.str(h, "medicaltype"));
        o.addProperty("hospitalPro", Data.str(h, "hospitalpro"));
        o.addProperty("hospitalLeval", Data.str(h, "hospitalLeval"));
        o.addProperty("city", Data.str(h, "city"));
        o.addProperty("latitude", h.get("latitude").getAsString());
        o.addProperty("longitude", h.get("longitude").getAsString());
        for (String k : new String[] {"EAddress", "CAddress", "TEL", "webAddr", "inCopay", "outCopay", "spouseInCopay", "spouseOutCopay",
                "childInCopay", "childOutCopay", "hosNotes2", "hosNotes", "notes", "directType", "isDirectType"}) {
            o.add(k, r.loc(data.hospitalField(h, k)));
        }
        JsonArray tel = new JsonArray();
        for (String t : Data.str(h, "TEL").split(",")) {
            tel.add(t.trim());
        }
        o.add("TELlist", tel);
        o.add("languageList", h.get("languageList"));
        List<String> deps = new ArrayList<>();
        for (JsonElement d : h.getAsJsonArray("departments")) {
            deps.add(r.text(Data.find(data.array("departments"), "code", d.getAsString()), "name"));
        }
        o.addProperty("provDep", String.join(r.t("、", ", "), deps));
        o.add("servTime", hours(h, r));
        o.addProperty("iscollect", favourite(r.user, Data.str(h, "providersid")) ? "1" : "0");
        return Reply.ok(o);
    }

    /** servTime: MONDAY..SUNDAY, each {amworktime, pmworktime, workdate, note}. */
    private JsonObject hours(JsonObject h, Req r) {
        JsonObject table = data.seed.getAsJsonObject("hours").getAsJsonObject(Data.str(h, "hours"));
        JsonObject out = new JsonObject();
        for (DayOfWeek day : DayOfWeek.values()) {
            JsonArray times = table.getAsJsonArray(day.name());
            JsonObject o = new JsonObject();
            o.addProperty("amworktime", times.get(0).getAsString());
            o.addProperty("pmworktime", times.get(1).getAsString());
            o.addProperty("workdate", day.getDisplayName(TextStyle.FULL, r.en ? Locale.ENGLISH : Locale.CHINESE));
            o.addProperty("note", "");
            out.add(day.name(), o);
        }
        return out;
    }

    private static boolean favourite(JsonObject user, String id) {
        return user.getAsJsonArray("favourites").contains(new JsonPrimitive(id));
    }

    /** iscollect 1 adds linkkey to the favourites, 2 removes it, 3 clears them all. */
    Reply collect(Req r) {
        JsonArray fav = r.user.getAsJsonArray("favourites");
        String id = r.p("linkkey");
        switch (r.p("iscollect")) {
            case "1":
                if (data.hospital(id) == null) {
                    return Reply.fail(r.t("医疗机构不存在", "Hospital not found"));
                }
                if (!favourite(r.user, id)) {
                    fav.add(id);
                }
                return Reply.ok(null, r.t("收藏成功", "Added to favourites"));
            case "2":
                fav.remove(new JsonPrimitive(id));
                return Reply.ok(null, r.t("已取消收藏", "Removed from favourites"));
            case "3":
                while (fav.size() > 0) {
                    fav.remove(0);
                }
                return Reply.ok(null, r.t("已清空收藏", "Favourites cleared"));
            default:
                return Reply.fail(r.t("操作无效", "Invalid operation"));
        }
    }

    /** The favourites, in the order they were added, with the distance from latitude/longitude. */
    Reply getHospitalCollectList(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement id : r.user.getAsJsonArray("favourites")) {
            JsonObject h = data.hospital(id.getAsString());
            if (h != null) {
                out.add(row(h, distance(h, r)));
            }
        }
        return Reply.ok(out, out.size() == 0 ? r.t("暂无收藏的医疗机构", "No favourite hospitals yet") : "");
    }

    /** The hospitals where an appointment needs the patient's medical card number. */
    Reply appWebHosSearch(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject h : Data.objects(data.array("hospitals"))) {
            if (data.hospitalField(h, "needCard").getAsBoolean()) {
                JsonObject o = new JsonObject();
                o.addProperty("hospitalNo", Data.str(h, "providersid"));
                o.addProperty("providerName", Data.str(h, "pname"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }
}
