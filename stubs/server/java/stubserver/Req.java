/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** One request: its form, query or multipart fields, the uploaded files, the language and the session's employee. */
final class Req {
    final Map<String, String> params;
    final Map<String, byte[]> files;
    final Map<String, String> fileNames;
    /** planguagetype starting with "en" (en, en_US...) means English, anything else Chinese. */
    final boolean en;
    /** The employee record of the sid, or null for calls made without a user. */
    JsonObject user;

    Req(Map<String, String> params, Map<String, byte[]> files, Map<String, String> fileNames) {
        this.params = params;
        this.files = files;
        this.fileNames = fileNames;
        String lang = params.get("planguagetype");
        this.en = lang != null && lang.toLowerCase().startsWith("en");
    }

    /** A field's value, "" when absent; the client sends Java null as the text "null". Keys must match exactly ("language " is not "language"). */
    String p(String name) {
        String v = params.get(name);
        return v == null || "null".equals(v) ? "" : v;
    }

    boolean has(String name) {
        return params.containsKey(name);
    }

    int num(String name, int fallback) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String t(String zh, String en) {
        return this.en ? en : zh;
    }

    /** A copy of e with every {"zh":..,"en":..} pair replaced by the text of this request's language. */
    JsonElement loc(JsonElement e) {
        return loc(e, en);
    }

    static JsonElement loc(JsonElement e, boolean en) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) {
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(loc(x, en));
            }
            return out;
        }
        JsonObject o = e.getAsJsonObject();
        if (o.size() == 2 && o.has("zh") && o.has("en")) {
            return o.get(en ? "en" : "zh");
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : o.entrySet()) {
            out.add(m.getKey(), loc(m.getValue(), en));
        }
        return out;
    }

    /** A field of a seed record as text in this request's language ("" when absent). */
    String text(JsonObject o, String key) {
        JsonElement e = loc(o.get(key));
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
