package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The envelope of every answer: Code (0 = success), Error, Data. */
public final class Reply {
    private Reply() {
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", 0);
        reply.addProperty("Error", "");
        reply.add("Data", data == null ? JsonNull.INSTANCE : data);
        return reply;
    }

    public static JsonObject fail(int code, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Code", code);
        reply.addProperty("Error", error);
        reply.add("Data", JsonNull.INSTANCE);
        return reply;
    }

    /** Code 0 with Data {Result, Message}, as ReturnBean reads it. */
    public static JsonObject result(int result, String message) {
        return ok(Json.obj("Result", result, "Message", message));
    }
}
