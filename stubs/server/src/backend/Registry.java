package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Which handler answers which path (the last URL segment, e.g. "Cart.ashx") and Action. */
public class Registry {
    public interface Handler {
        JsonObject handle(Call call);
    }

    public interface PageServer {
        /** The page's bytes, or null for 404. */
        byte[] serve(Call call);
    }

    static class Page {
        final String contentType;
        final PageServer server;

        Page(String contentType, PageServer server) {
            this.contentType = contentType;
            this.server = server;
        }

        byte[] serve(Call call) {
            return server.serve(call);
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> rsaPaths = new HashSet<>();
    private final Map<String, Page> pages = new HashMap<>();

    /** An AES call (NetManager.postRequest / postImageRequest). */
    public void on(String path, String action, Handler handler) {
        handlers.put(path + "#" + action, handler);
    }

    /** An RSA call (postLogin / postRegister: action ""; postPassword: the "actions" value). */
    public void rsa(String path, String action, Handler handler) {
        rsaPaths.add(path);
        handlers.put(path + "#" + action, handler);
    }

    /** A plain GET (web pages, images, downloads), by its last URL segment. */
    public void page(String name, String contentType, PageServer server) {
        pages.put(name, new Page(contentType, server));
    }

    Handler handler(String path, String action) {
        return handlers.get(path + "#" + action);
    }

    boolean isRsa(String path) {
        return rsaPaths.contains(path);
    }

    Page page(String name) {
        return pages.get(name);
    }
}
