package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The server's data, in memory: the seed file's lists (users, drugs, suppliers, ...) and the sessions. */
public class Store {
    public static class Session {
        public final String id;
        public final String keyStr;
        /** "" for a tourist. */
        public final String userName;

        Session(String id, String keyStr, String userName) {
            this.id = id;
            this.keyStr = keyStr;
            this.userName = userName;
        }
    }

    public final JsonObject data;
    public final Map<String, Session> sessions = new HashMap<>();
    /** The server's own address (BackendServer.baseUrl()), for links to its pages in replies. */
    public String baseUrl = "";

    private Store(JsonObject data) {
        this.data = data;
    }

    static Store load(Path file) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** A top-level list of the data file; made empty when the file has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of a list whose field equals the value (compared as text), or null. */
    public JsonObject find(String listName, String key, String value) {
        for (JsonElement row : list(listName)) {
            if (Json.str(row.getAsJsonObject(), key).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject user(String userName) {
        return find("users", "UserName", userName);
    }

    /** One more than the largest numeric value of the field in the list. */
    public int nextId(String listName, String key) {
        int max = 0;
        for (JsonElement row : list(listName)) {
            max = Math.max(max, Json.integer(row.getAsJsonObject(), key, 0));
        }
        return max + 1;
    }

    public Session openSession(String userName, String keyStr) {
        Session session = new Session(UUID.randomUUID().toString().replace("-", ""), keyStr, userName);
        sessions.put(session.id, session);
        return session;
    }
}
