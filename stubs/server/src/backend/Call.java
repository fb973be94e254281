package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** One request: where it went, its parameters and who sent it. */
public class Call {
    public final Store store;
    public final String path;
    public final String action;
    /** "Parameters" of an AES call, or the whole decrypted JSON of an RSA call. */
    public final JsonObject params;
    /** null for RSA calls and pages. */
    public final Store.Session session;
    /** Multipart file parts by field name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Raw query string of a page request. */
    public String query;

    Call(Store store, String path, String action, JsonObject params, Store.Session session) {
        this.store = store;
        this.path = path;
        this.action = action;
        this.params = params;
        this.session = session;
    }

    public String str(String key) {
        return Json.str(params, key);
    }

    public int integer(String key, int def) {
        return Json.integer(params, key, def);
    }

    /** The signed-in account, null for a tourist session. */
    public JsonObject user() {
        return session == null || session.userName.isEmpty() ? null : store.user(session.userName);
    }
}
