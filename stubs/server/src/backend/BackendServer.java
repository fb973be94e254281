package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's backend, which can't be had. A small HTTP server (the JDK's
 * com.sun.net.httpserver) speaking the app's own protocol: every call is a POST with one form
 * field "Data"; Login, Register and RetrievePassword carry RSA-encrypted JSON, every other call
 * {"Encrypt": AES-256-CBC(JSON {Action, Parameters}), "SessionId": ...} with the key and IV that
 * NetManager derives from SHA1(UserName + Random). Data lives in memory, seeded from data.json.
 * Run: java backend.BackendServer [port] [data file]
 */
public class BackendServer {
    /** Private half of the public key in the app's crypto.RSACrypto. */
    private static final String PRIVATE_KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAMtM6LC4kmrX1b/Jrj0f+iJyQv9dEE8trj0hOp6E6ZqitrK46Bnm+nSxGoWYPsxZ7vbi37lg38QoSQ0/BMdoSR7k7k/sTGS4tc0rexB7XEboWwFx33LlNPQYDAd11m8vhA5V8eSUMSYKQayt9hU/FLUkeCZYqWfcPi3vHuy2xRybAgMBAAECgYA7lz2Vn2R7oOxsnSdPj3H4atmslJDVRKSQEo9mK7t1skAvPvf5r7S2Q7tscWXm7G2ZPIMriXPNwak4EsLJ2I2l1K+cFiDL9nnkrTLW+++5ZpHlCb6bGBdFrZ5LAc88clRhjIaEyaLQEW2hk4cbn29lZnaa90ZC6lkjd76qpFcWsQJBAPD9b7LbUEhorM37ryPNsZYLRvQTZmme7/azs0e3NpjfJ/357b2AtIlmaX3z92CXluuP/xAjDvDKmHlElQ2NDIUCQQDX9oQW1aqOjdnGK2UW98OWO2yd5EqniBRuDVihO2qRdmRtBf4jscerKJGcedowwJd+jO23Asli6JeN3YJKw96fAkA6Twfkvb3aF0GggUIqJo3OYSIk0kDYU3V6OpapRoI2UOBLSlqknGySRi5GJG55d5QzoN61F9Z4mnxz8w0hfzxFAkBJViYu1unvNM5iFDRk40ggyRcuWurbD0PYx2F0hwe+U9TwjNtrZaCnR8SCvYJRkeUgDV1gC2s10kQ84Z6wIumDAkAvKoWodVoQ1HQnLRcr3NRpeAYfmy6DmATua67JUyVWgw6RR0ZtAko0x3XrMfCf9CjosDKL2DO/ara23okSt7LO";
    private static final int RSA_BLOCK = 128;

    private final HttpServer http;
    private final Path dataFile;
    private final Registry registry = new Registry();
    private Store store;

    public BackendServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.store = Store.load(dataFile);
        for (Actions actions : Actions.ALL) {
            actions.register(registry);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        store.baseUrl = baseUrl();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        BackendServer server = new BackendServer(port, data);
        server.start();
        System.out.println("backend listening on " + server.baseUrl());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the app's NetUrl.HACK is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/Api";
    }

    /** Back to the seed data; sessions and everything written are dropped. */
    public synchronized void reset() throws IOException {
        store = Store.load(dataFile);
        store.baseUrl = baseUrl();
    }

    public synchronized Store store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Registry.Page page = registry.page(name);
            if (page != null) {
                Call call = new Call(store(), name, "", new JsonObject(), null);
                call.query = exchange.getRequestURI().getRawQuery();
                byte[] out;
                synchronized (this) {
                    out = page.serve(call);
                }
                send(exchange, out == null ? 404 : 200, page.contentType, out == null ? new byte[0] : out);
                return;
            }
            JsonObject reply;
            synchronized (this) {
                reply = dispatch(name, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            }
            send(exchange, 200, "application/json; charset=utf-8", Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject dispatch(String name, String contentType, byte[] body) {
        Map<String, byte[]> form = contentType != null && contentType.startsWith("multipart/form-data")
                ? Multipart.parse(contentType, body) : parseForm(body);
        byte[] data = form.get("Data");
        if (data == null) {
            return Reply.fail(1, "缺少参数。");
        }
        String text = new String(data, StandardCharsets.UTF_8);
        if (registry.isRsa(name)) {
            JsonObject plain;
            try {
                plain = JsonParser.parseString(rsaDecrypt(text)).getAsJsonObject();
            } catch (Exception e) {
                return Reply.fail(1, "RSA解密失败。");
            }
            String action = plain.has("actions") ? plain.get("actions").getAsString() : "";
            Registry.Handler handler = registry.handler(name, action);
            if (handler == null) {
                return Reply.fail(1, "未知的操作。");
            }
            return handler.handle(new Call(store, name, action, plain, null));
        }
        JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
        Store.Session session = envelope.has("SessionId") ? store.sessions.get(envelope.get("SessionId").getAsString()) : null;
        if (session == null) {
            return Reply.fail(2, "账户已退出。");
        }
        JsonObject request;
        try {
            request = JsonParser.parseString(aesDecrypt(envelope.get("Encrypt").getAsString(), session.keyStr)).getAsJsonObject();
        } catch (Exception e) {
            return Reply.fail(1, "AES解密失败。");
        }
        String action = request.get("Action").getAsString();
        JsonObject params = request.has("Parameters") && request.get("Parameters").isJsonObject()
                ? request.getAsJsonObject("Parameters") : new JsonObject();
        Registry.Handler handler = registry.handler(name, action);
        if (handler == null) {
            return Reply.fail(1, "未知的操作。");
        }
        Call call = new Call(store, name, action, params, session);
        for (Map.Entry<String, byte[]> part : form.entrySet()) {
            if (!part.getKey().equals("Data")) {
                call.files.put(part.getKey(), part.getValue());
            }
        }
        return handler.handle(call);
    }

    static String rsaDecrypt(String base64) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] in = Base64.getDecoder().decode(base64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < in.length; offset += RSA_BLOCK) {
            out.write(cipher.doFinal(in, offset, Math.min(RSA_BLOCK, in.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Key and IV as NetManager cuts them from three copies of SHA1(keyStr). */
    static String aesDecrypt(String base64, String keyStr) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(keyStr.getBytes(StandardCharsets.UTF_8));
        byte[] keyiv = new byte[60];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(sha1, 0, keyiv, i * 20, 20);
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(keyiv, 0, 32), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(keyiv, 32, 48)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static Map<String, byte[]> parseForm(byte[] body) {
        Map<String, byte[]> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
