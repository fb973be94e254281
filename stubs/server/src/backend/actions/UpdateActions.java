package backend.actions;

import backend.Actions;
import backend.Call;
import backend.Json;
import backend.Registry;
import backend.Reply;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** CheckUpdate and the download. */
public class UpdateActions extends Actions {
    /** Where the files the "appVersions" rows name are kept (relative to the project root, as data.json is). */
    static final Path FILES = Paths.get("stubs/server/files");

    @Override
    public void register(Registry registry) {
        registry.on("CheckUpdate.ashx", "GetCurrentVersion", UpdateActions::currentVersion);
        registry.page("Download.ashx", "application/vnd.android.package-archive", UpdateActions::download);
    }

    /** The last row of "appVersions": Version, Describe and the Url of its file. */
    static JsonObject currentVersion(Call call) {
        JsonObject current = latest(call);
        if (current == null) {
            return Reply.fail(1, "没有版本信息。");
        }
        return Reply.ok(Json.obj("Version", Json.str(current, "Version"), "Describe", Json.str(current, "Describe"),
                "Url", call.store.baseUrl + "/Download.ashx?file=" + Json.str(current, "FileName")));
    }

    static JsonObject latest(Call call) {
        JsonObject current = null;
        for (JsonElement e : call.store.list("appVersions")) {
            current = e.getAsJsonObject();
        }
        return current;
    }

    /** Download.ashx?file=NAME: the bytes of a file an "appVersions" row names; 404 for any other. */
    static byte[] download(Call call) {
        String query = call.query == null ? "" : call.query;
        String name = query.startsWith("file=") ? URLDecoder.decode(query.substring(5), StandardCharsets.UTF_8) : "";
        if (call.store.find("appVersions", "FileName", name) == null) {
            return null;
        }
        try {
            return Files.readAllBytes(FILES.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
