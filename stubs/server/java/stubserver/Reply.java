/* Part of the stand-in for the app's server; see ReplacementServer. */
package stubserver;

import com.google.gson.JsonElement;

/** What one call answers; ReplacementServer wraps it in the envelope (success, error, error_msg, desc, result, data). */
final class Reply {
    final boolean ok;
    final String msg;
    final JsonElement result;
    final JsonElement data;

    private Reply(boolean ok, String msg, JsonElement result, JsonElement data) {
        this.ok = ok;
        this.msg = msg == null ? "" : msg;
        this.result = result;
        this.data = data;
    }

    static Reply ok(JsonElement result) {
        return new Reply(true, "", result, null);
    }

    /** A success with a message; screens show it when a list comes back empty. */
    static Reply ok(JsonElement result, String msg) {
        return new Reply(true, msg, result, null);
    }

    /** Uploads: the client reads the list from data; it goes in result too. */
    static Reply upload(JsonElement list, String msg) {
        return new Reply(true, msg, list, list);
    }

    static Reply fail(String msg) {
        return new Reply(false, msg, null, null);
    }
}
