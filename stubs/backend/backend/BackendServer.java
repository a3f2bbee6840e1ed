// Stand-in for the app's backend (not reachable here): a small HTTP and HTTPS server on 127.0.0.1 serving the
// app's API under /capo/api/v1/<name>.php and its uploads, an app-store details page for the update
// check (/store/apps/details?id=...) and an S3-like object store for the AWS SDK's uploads (other paths).
// Sign-in services are not rebuilt; plain stand-ins let the app's code run: Amazon Cognito Identity's calls
// for an unauthenticated identity (X-Amz-Target) and the account sign-in (/account/login_account_kit).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.conscrypt.Conscrypt;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    private static final String API = "/capo/api/v1/";
    private static final String UPLOADS = API + "uploads/";
    private static final String STORE_PAGE = "/store/apps/details";
    private static final String ACCOUNT = "/account";
    private static final String PASSWORD = "backend";

    private final HttpServer http;
    private final HttpsServer https;
    private final File keyStore;
    private final File regions;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final CapoApi api = new CapoApi();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, State.Upload> objects = new ConcurrentHashMap<>();   // "bucket/key" -> object
    private final Map<String, String> accounts = new ConcurrentHashMap<>();   // email -> account id
    private volatile String storeVersion = System.getenv().getOrDefault("CAPO_STORE_VERSION", "1.0");

    private BackendServer(int port) throws IOException, GeneralSecurityException, InterruptedException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        keyStore = new File("target", "backend-" + httpsPort() + ".p12");
        regions = new File("target", "regions-" + httpsPort() + ".xml");
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        writeRegions();
        https.createContext("/", this::handle);
        https.setExecutor(pool);
        https.start();
    }

    /** Starts a server on 127.0.0.1 (HTTPS on a free port); port 0 picks a free port for HTTP too. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException | GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A key pair for IP 127.0.0.1, made by the JDK's keytool into target/ (it is also the clients' trust store). */
    private SSLContext sslContext() throws IOException, GeneralSecurityException, InterruptedException {
        keyStore.getParentFile().mkdirs();
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-alias", "backend", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1", "-validity", "30").redirectErrorStream(true).start();
        String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD.toCharArray());
        // Conscrypt, the TLS that Robolectric installs first in the JVM: the JDK's own TLS fails to start beside it.
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(managers.getKeyManagers(), null, null);
        return ssl;
    }

    /** The AWS SDK's regions file: each region the app's AWS configuration names serves cognito-identity and s3 here. */
    private void writeRegions() throws IOException {
        Matcher named = Pattern.compile("\"Region\"\\s*:\\s*\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/res/raw/awsconfiguration.json")), StandardCharsets.UTF_8));
        TreeSet<String> names = new TreeSet<>();
        while (named.find()) {
            names.add(named.group(1));
        }
        StringBuilder xml = new StringBuilder("<XmlResponse><Regions>");
        for (String name : names) {
            xml.append("<Region><Name>").append(name).append("</Name><Domain>amazonaws.com</Domain>");
            for (String service : new String[] {"cognito-identity", "s3"}) {
                xml.append("<Endpoint><ServiceName>").append(service).append("</ServiceName><Http>false</Http><Https>true</Https>")
                        .append("<Hostname>127.0.0.1:").append(httpsPort()).append("</Hostname></Endpoint>");
            }
            xml.append("</Region>");
        }
        Files.write(regions.toPath(), xml.append("</Regions></XmlResponse>").toString().getBytes(StandardCharsets.UTF_8));
        regions.deleteOnExit();
    }

    /**
     * Points this JVM at the server: trusts its HTTPS key, and sets the app's API URL (capo.api.url), the store page
     * that its update check reads (capo.store.url), the account sign-in URL (capo.login.url), the S3 endpoint
     * (capo.s3.url) and the AWS SDK's regions file. Call before anything in the JVM uses SSL.
     */
    public void applySettings() {
        System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getAbsolutePath());
        System.setProperty("capo.login.url", "https://127.0.0.1:" + httpsPort() + ACCOUNT);
        System.setProperty("capo.s3.url", "http://127.0.0.1:" + port());
        System.setProperty("capo.api.url", baseUrl());
        System.setProperty("capo.store.url", "http://127.0.0.1:" + port() + STORE_PAGE + "?id=");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int httpsPort() {
        return https.getAddress().getPort();
    }

    /** The base URL the app must use, {@code http://127.0.0.1:<port>/capo/api/v1/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + API;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    /** The last OTP sendsms.php issued for this phone number (as sent, spaces and dashes removed), or null. */
    public String otpFor(String phone) {
        return api.st.otps.get(phone == null ? "" : phone.replaceAll("[\\s-]", ""));
    }

    /** The version the store page shows (default: the environment's CAPO_STORE_VERSION, else "1.0"). */
    public void setStoreVersion(String version) {
        storeVersion = version;
    }

    /** Admin view: the reports users sent through reports.php, oldest first. */
    public List<JsonObject> reports() {
        synchronized (api) {
            return new ArrayList<>(api.st.reports);
        }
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
        System.out.println("Capo stand-in backend listening; the app must use " + server.baseUrl() + "; HTTPS on port "
                + server.httpsPort() + " (trust store " + server.keyStore + ", password " + PASSWORD + "; AWS regions file " + server.regions + ")");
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
            } else if (path.equals(ACCOUNT + "/login_account_kit")) {
                login(ex);
            } else if (ex.getRequestHeaders().containsKey("X-Amz-Target")) {
                cognito(ex, ex.getRequestHeaders().getFirst("X-Amz-Target"));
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

    /** The account sign-in: LoginUser's JSON in; the account made from it (name, email, an id per email) out. */
    private void login(HttpExchange ex) throws IOException {
        JsonObject user = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("API_version", "1");
        if (!user.has("auth_token")) {
            answer.addProperty("status", "not-ok");
            answer.addProperty("message", "An auth_token is required");
        } else {
            JsonObject data = new JsonObject();
            data.add("name", user.get("name"));
            data.add("email", user.get("email"));
            data.addProperty("account_kit_id", accounts.computeIfAbsent(String.valueOf(user.get("email")), email -> UUID.randomUUID().toString()));
            data.addProperty("user_access_token", UUID.randomUUID().toString());
            answer.addProperty("status", "ok");
            answer.add("data", data);
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Cognito Identity, as the AWS SDK asks it for an unauthenticated identity: GetId gives an identity id for the pool,
     * GetOpenIdToken a token for it and GetCredentialsForIdentity temporary credentials with their expiration.
     */
    private void cognito(HttpExchange ex, String target) throws IOException {
        JsonObject request = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String operation = target.substring(target.lastIndexOf('.') + 1);
        if (operation.equals("GetId")) {
            String pool = request.get("IdentityPoolId").getAsString();
            // Cognito answers ResourceNotFoundException for an unknown pool, but here any
            // IdentityPoolId is accepted and no pool is looked up; a missing IdentityPoolId ends
            // in a 500 from handle rather than Cognito's 400 validation error.
            answer.addProperty("IdentityId", pool.substring(0, pool.indexOf(':') + 1) + UUID.randomUUID());
        } else if (operation.equals("GetOpenIdToken")) {
            answer.add("IdentityId", request.get("IdentityId"));
            // Cognito's Token is a signed OpenID Connect JWT, while this stub answers a random
            // UUID; it also echoes the IdentityId without checking that GetId ever issued it.
            answer.addProperty("Token", UUID.randomUUID().toString());
        } else if (operation.equals("GetCredentialsForIdentity")) {
            JsonObject credentials = new JsonObject();
            // These keys are random, and no request signed with them is ever verified here, unlike
            // AWS.
            credentials.addProperty("AccessKeyId", "ASIA" + UUID.randomUUID().toString().substring(0, 8));
            credentials.addProperty("SecretKey", UUID.randomUUID().toString());
            credentials.addProperty("SessionToken", UUID.randomUUID().toString());
            credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + 3600);
            answer.add("IdentityId", request.get("IdentityId"));
            answer.add("Credentials", credentials);
        } else {
            answer.addProperty("__type", "UnknownOperationException");
        }
        send(ex, answer.has("__type") ? 400 : 200, "application/x-amz-json-1.1", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** PUT /bucket/key stores the (aws-chunked decoded) body and answers its MD5 as ETag; GET/HEAD read it back. */
    private void objectStore(HttpExchange ex, String path) throws IOException {
        // Unlike S3, the request's Authorization signature is never checked and no bucket needs to
        // exist. Only PUT, GET and HEAD are served, so S3's DELETE, listing, multipart upload and
        // Range reads are not available.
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
            // S3 checks the body against x-amz-content-sha256 and each aws-chunked chunk's
            // signature. This stub verifies no hash or signature.
            if ((sha != null && sha.startsWith("STREAMING-")) || (encoding != null && encoding.contains("aws-chunked"))) {
                body = Form.decodeAwsChunked(body);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            // S3 also keeps user metadata (x-amz-meta-* headers) and returns it on GET and HEAD.
            // This stub stores only the body and the Content-Type.
            objects.put(objectKey, new State.Upload(body, type == null ? "application/octet-stream" : type));
            ex.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            State.Upload o = objects.get(objectKey);
            if (o == null) {
                s3Error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            // S3 also answers Last-Modified for a stored object. This stub sends only ETag and
            // Content-Type.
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
