/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's data for one run: seed.json read afresh at every start, with what the requests add
 * and change kept in the same JSON tree, plus the sessions, SMS codes and orders.
 */
final class Data {
    static final String UPFILE = "/apptest/upfile/uploadfile";
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern RELATIVE_DATE = Pattern.compile("^@([+-]\\d+)(.*)$", Pattern.DOTALL);

    final JsonObject seed;
    final String url;
    /** sid -> employeeid; every login adds one, none expires during the run. */
    final Map<String, String> sessions = new HashMap<>();
    /** mobile -> last SMS code sent to it. */
    final Map<String, String> smsCodes = new HashMap<>();
    final JsonArray orders = new JsonArray();
    final JsonArray feedback = new JsonArray();
    final SecureRandom random = new SecureRandom();
    private int sequence;

    private Data(JsonObject seed, String url) {
        this.seed = seed;
        this.url = url;
    }

    static Data load(String url) throws IOException {
        try (InputStream in = Data.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IOException("stubserver/seed.json is not on the class path");
            }
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new Data((JsonObject) resolveDates(seed, LocalDate.now()), url);
        }
    }

    /** "@-20" becomes the date 20 days before today, "@+3 09:30:00" the date 3 days on followed by " 09:30:00". */
    private static JsonElement resolveDates(JsonElement e, LocalDate today) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE_DATE.matcher(e.getAsString());
            return m.matches() ? new JsonPrimitive(today.plusDays(Long.parseLong(m.group(1))).format(DAY) + m.group(2)) : e;
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, resolveDates(a.get(i), today));
            }
        } else if (e.isJsonObject()) {
            for (Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(resolveDates(m.getValue(), today));
            }
        }
        return e;
    }

    int next() {
        return ++sequence;
    }

    String newSid() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    // ---- look-ups ----

    JsonArray array(String key) {
        return seed.getAsJsonArray(key);
    }

    JsonObject employee(String employeeid) {
        return find(array("employees"), "employeeid", employeeid);
    }

    JsonObject employeeByName(String username) {
        return find(array("employees"), "username", username);
    }

    JsonObject policy(JsonObject employee) {
        String no = str(employee, "grpcontno");
        return seed.getAsJsonObject("policies").has(no) ? seed.getAsJsonObject("policies").getAsJsonObject(no) : null;
    }

    /** The employee's insured persons; the first is the employee. */
    static JsonArray insured(JsonObject employee) {
        return employee.getAsJsonArray("insured");
    }

    static JsonObject insuredBy(JsonObject employee, String key, String value) {
        return find(insured(employee), key, value);
    }

    JsonObject hospital(String id) {
        return id.isEmpty() ? null : find(array("hospitals"), "providersid", id);
    }

    /** A hospital field, falling back on hospitalDefaults. */
    JsonElement hospitalField(JsonObject h, String key) {
        return h.has(key) ? h.get(key) : seed.getAsJsonObject("hospitalDefaults").get(key);
    }

    /** Maps a city code the phone's location gives (amapCityCodes) to the server's own code. */
    String cityCode(String code) {
        JsonObject map = seed.getAsJsonObject("amapCityCodes");
        return map.has(code) ? map.get(code).getAsString() : code;
    }

    /** Balances the employee has not paid (no paid record carries their OBID). */
    List<JsonObject> outstanding(String employeeid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : objects(array("balances"))) {
            if (employeeid.equals(str(b, "employeeID")) && find(array("paidRecords"), "obid", str(b, "OBID")) == null) {
                out.add(b);
            }
        }
        return out;
    }

    // ---- rendering of stored paths ----

    /** A stored file path as the record form the client cuts after "/ui/". */
    String uiPath(String path) {
        return path.isEmpty() ? "" : url + "/ui" + path.substring(UPFILE.length());
    }

    /** A stored file path as a full URL on this server. */
    String fileUrl(String path) {
        return path.isEmpty() ? "" : url + path;
    }

    // ---- JSON helpers ----

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonObject o : objects(a)) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    /** Copies the listed keys of from (those present) into a new object. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                out.add(k, from.get(k));
            }
        }
        return out;
    }

    /** Rows of a 1-based (or 0-based, with first = 0) page. */
    static JsonArray page(List<? extends JsonElement> rows, int page, int first, int size) {
        JsonArray out = new JsonArray();
        if (size <= 0) {
            size = 10;
        }
        int from = Math.max(0, (page - first) * size);
        for (int i = from; i < rows.size() && i < from + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    // ---- dates and places ----

    /** The yyyy-MM-dd start of a date or time text, or null. */
    static LocalDate day(String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(text.substring(0, 10), DAY);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /**
     * The filter of the list screens: "monthnum" n keeps dates from n months ago on; with no
     * month count, the start and end dates bound the range (each may be empty).
     */
    static boolean inPeriod(String date, String months, String start, String end) {
        LocalDate d = day(date);
        if (!months.isEmpty()) {
            try {
                return d != null && !d.isBefore(LocalDate.now().minusMonths(Integer.parseInt(months.trim())));
            } catch (NumberFormatException e) {
                return true;
            }
        }
        LocalDate s = day(start);
        LocalDate t = day(end);
        if (s == null && t == null) {
            return true;
        }
        return d != null && (s == null || !d.isBefore(s)) && (t == null || !d.isAfter(t));
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Kilometres between two points (haversine), or -1 when either is missing. */
    static double km(String lat1, String lon1, double lat2, double lon2) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(lat1.trim());
            lon = Double.parseDouble(lon1.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return -1;
        }
        if (lat == 0 && lon == 0) {
            return -1;
        }
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }
}
