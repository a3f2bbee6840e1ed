package r2d2.technology.capo;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import r2d2.technology.Utils.SharedPreference;

/**
 * The backend replacement (stubs/backend) on loopback for the tests, started once per JVM before the
 * app's base-URL setting is read, and the few steps the tests share.
 */
public final class TestBackend {

    public static final BackendServer SERVER = BackendServer.start(0);

    static {
        // API and store page URLs, account sign-in URL, S3 endpoint, AWS regions file, trust store
        SERVER.applySettings();
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    private TestBackend() {
    }

    /** Makes sure the server runs and the app points at it; call in a test's static initializer or @BeforeClass. */
    public static BackendServer server() {
        return SERVER;
    }

    /** Posts a form to one of the backend's .php endpoints, as another device of the app would. */
    public static JsonObject post(String endpoint, String... keysAndValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        return call(endpoint, form.build());
    }

    private static JsonObject call(String endpoint, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(SERVER.baseUrl() + endpoint).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Signs a phone number in on the backend (OTP and verify) and returns the verify answer. */
    public static JsonObject register(String phone) throws IOException {
        call("sendsms.php", RequestBody.create(MediaType.parse("application/json"), "{\"phone_number\":\"" + phone + "\"}"));
        return post("verify.php", "phone_number", phone, "fcm_token", SERVER.otpFor(phone), "device_type", "android");
    }

    /** Registers the phone number and stores the session in the app as sign-in does; returns the user id. */
    public static String signIn(String phone) throws IOException {
        JsonObject answer = register(phone);
        JsonObject data = answer.getAsJsonObject("data");
        String userId = data.get("id").getAsString();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreference prefs = SharedPreference.getInstance();
        prefs.saveString(context, SharedPreference.USER_ID, userId);
        prefs.saveString(context, SharedPreference.LOGED_IN_STATUS, answer.get("user_status").getAsString());
        prefs.saveString(context, SharedPreference.PHONE_NUMBER_WithPlus, phone);
        prefs.storeObjectUserData(context, data.toString());
        return userId;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), or fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Closes the screen while its request is in flight, then runs the main looper for up to 3 s, time for the late
     * answer to arrive; returns what that answer threw, which on a device crashes the app (RxJava hands it to the
     * thread's uncaught-exception handler).
     */
    public static List<Throwable> closeBeforeTheAnswer(Runnable close) {
        List<Throwable> thrown = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            close.run();
            long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(3);
            while (thrown.isEmpty() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        return thrown;
    }
}
