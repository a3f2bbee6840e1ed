// Stand-in for the app's backend (not reachable here): a small HTTP server on 127.0.0.1 serving the
// app's API under /capo/api/v1/<name>.php and its uploads, an app-store details page for the update
// check (/store/apps/details?id=...) and an S3-like object store for the AWS SDK's uploads (other paths).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final String API = "/capo/api/v1/";
    private static final String UPLOADS = API + "uploads/";
    private static final String STORE_PAGE = "/store/apps/details";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final CapoApi api = new CapoApi();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, State.Upload> objects = new ConcurrentHashMap<>();   // "bucket/key" -> object
    private volatile String storeVersion = "1.0";

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app must use, {@code http://127.0.0.1:<port>/capo/api/v1/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP sendsms.php issued for this phone number (as sent, spaces and dashes removed), or null. */
    public String otpFor(String phone) {
        return api.st.otps.get(phone == null ? "" : phone.replaceAll("[\\s-]", ""));
    }

    /** The version the store page shows (default "1.0"). */
    public void setStoreVersion(String version) {
        storeVersion = version;
    }

    /** Admin action: a blocked user gets user_status "0" from user-completed-rides-rating.php. */
    public void setUserBlocked(String userId, boolean blocked) {
        synchronized (api) {
            State.User u = api.st.user(userId);
            if (u == null) {
                throw new IllegalArgumentException("No user " + userId);
            }
            u.blocked = blocked;
        }
    }

    /** Admin action: profile_status "3" marks a user verified ("1" new, "2" documents uploaded). */
    public void setProfileStatus(String userId, String profileStatus) {
        synchronized (api) {
            State.User u = api.st.user(userId);
            if (u == null) {
                throw new IllegalArgumentException("No user " + userId);
            }
            u.profileStatus = profileStatus;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        BackendServer server = start(port);
        System.out.println("Capo stand-in backend listening; the app must use " + server.baseUrl());
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOADS)) {
                serveUpload(ex, path.substring(UPLOADS.length()));
            } else if (path.startsWith(API) && path.endsWith(".php")) {
                String name = path.substring(API.length(), path.length() - ".php".length());
                byte[] body = readAll(ex.getRequestBody());
                Form form = Form.parse(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestURI().getRawQuery(), body);
                JsonObject answer;
                try {
                    answer = api.handle(name, form);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = CapoApi.fail("Server error: " + e);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/capo/")) {
                send(ex, 404, "application/json; charset=utf-8",
                        gson.toJson(CapoApi.fail("Not found: " + path)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/store/")) {
                storePage(ex, path);
            } else {
                objectStore(ex, path);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveUpload(HttpExchange ex, String name) throws IOException {
        State.Upload u = api.st.uploads.get(name);
        if (u == null) {
            send(ex, 404, "text/plain; charset=utf-8", ("No such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, u.contentType, u.data);
        }
    }

    private void storePage(HttpExchange ex, String path) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String id = null;
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("id=")) {
                id = pair.substring(3);
            }
        }
        if (!path.equals(STORE_PAGE) || id == null || id.isEmpty()) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><title>" + escape(id) + " - Apps</title></head><body>"
                + "<h1>Capo</h1><div class=\"details\"><div>Package: " + escape(id) + "</div>"
                + "<div>Current Version: <span itemprop=\"softwareVersion\">" + escape(storeVersion) + "</span></div>"
                + "</div></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** PUT /bucket/key stores the (aws-chunked decoded) body and answers its MD5 as ETag; GET/HEAD read it back. */
    private void objectStore(HttpExchange ex, String path) throws IOException {
        String objectKey = path.startsWith("/") ? path.substring(1) : path;
        int slash = objectKey.indexOf('/');
        if (slash <= 0 || slash == objectKey.length() - 1) {
            s3Error(ex, 400, "InvalidRequest", "A path /<bucket>/<key> is required");
            return;
        }
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        if (method.equals("PUT")) {
            byte[] body = readAll(ex.getRequestBody());
            String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            String encoding = ex.getRequestHeaders().getFirst("Content-Encoding");
            if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
                body = Form.decodeAwsChunked(body);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            objects.put(objectKey, new State.Upload(body, type == null ? "application/octet-stream" : type));
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            State.Upload o = objects.get(objectKey);
            if (o == null) {
                s3Error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(o.data) + "\"");
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Type", o.contentType);
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, o.contentType, o.data);
            }
        } else {
            s3Error(ex, 405, "MethodNotAllowed", "Only PUT, GET and HEAD are supported.");
        }
    }

    private void s3Error(HttpExchange ex, int code, String s3Code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + s3Code + "</Code><Message>"
                + escape(message) + "</Message></Error>";
        send(ex, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- helpers

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
