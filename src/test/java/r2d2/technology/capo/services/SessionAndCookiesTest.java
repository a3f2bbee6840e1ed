/*
 * Covers login and session persistence, cookie storage and replay, an RxHttps download, and two
 * picture helpers failing on a missing file. Login goes through the test backend, and the stored
 * session is read back and checked for the token in plain text. Cookies are saved through the
 * installed java.net CookieHandler and through AwsomeCookieManager's OkHttp methods, then read
 * from a store built with its private constructor, as a new process would. Cookie writes happen on
 * CustomScheduler's level-3 pool, so waitForStoreWrites must run before any fresh store is read.
 * Each test gets a new shared store, and the default handler is cleared afterwards.
 */
package r2d2.technology.capo.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.api.LoginUser;
import r2d2.technology.capo.api.SessionUser;
import r2d2.technology.capo.api.sessionmngr.AwsomeCookieManager;
import r2d2.technology.capo.older.OlderSupport;

import technology.r2d2.UI.ImageViewUtil;
import technology.r2d2.imageutils.BitmapUtil;
import technology.r2d2.rxAndroidShedulars.CustomScheduler;
import technology.r2d2.rxhttps.RxHttps;

/**
 * The login body, the encrypted session file and the SQLite cookie store, each read back as by a new process;
 * a download through RxHttps and the picture helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionAndCookiesTest {

    /**
     * Passed as the request headers to CookieHandler.get, which only needs the URI to pick
     * cookies.
     */
    private static final Map<String, List<String>> NO_HEADERS = Collections.emptyMap();

    @BeforeClass
    public static void startBackend() {
        TestBackend.server();
    }

    @Before
    public void freshCookieStore() throws Exception {
        // Nulling the cached singleton makes the next getInstance build a store with the current
        // test's context.
        Field shared = AwsomeCookieManager.class.getDeclaredField("awesomeCookieManager");
        shared.setAccessible(true);
        shared.set(null, null);   // Robolectric keeps statics across tests; this one holds an earlier test's context
    }

    @After
    public void dropCookieHandler() {
        // login() installs the app's handler as the JVM-wide default; clearing it keeps one test's
        // cookies out of the next test.
        CookieHandler.setDefault(null);
    }

    @Test
    public void loginYieldsTheAnsweredUserWhoseSessionIsStoredEncryptedAndReadBackByAFreshSessionUser() throws Exception {
        SessionUser answered = new LoginUser("Asha", "asha@mail.example", "tok-42", "").login().blockingGet();
        JsonObject user = new Gson().toJsonTree(answered).getAsJsonObject();
        assertEquals("Asha", user.get("name").getAsString());
        assertEquals("asha@mail.example", user.get("email").getAsString());
        SessionUser fresh = OlderSupport.readBack();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".asj3-2");
        // The token must not appear when the file is read as UTF-8 text, which shows the session
        // is written encrypted.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(answered.getUser_access_token()));
        assertTrue(SessionUser.hasSession());
        assertEquals(answered.getUser_access_token(), fresh.getUser_access_token());
        assertEquals(answered.getAccount_kit_id(), fresh.getAccount_kit_id());

        // Without an auth_token the sign-in answers "not-ok", which fails the Single.
        try {
            new LoginUser("Asha", "asha@mail.example", null, "").login().blockingGet();
            fail("login without an auth_token succeeded");
        } catch (RuntimeException notOk) {
            // blockingGet wraps the Single's error in a RuntimeException, so the server's message
            // is read from its cause.
            assertEquals("Invalid Response from Server", notOk.getCause().getMessage());
        }
    }

    @Test
    public void loginBodyCarriesTheAuthTokenAndTheDefaultReferralCode() {
        // login() posts new Gson().toJson(this)
        JsonObject body = new Gson().toJsonTree(new LoginUser("Asha", "asha@mail.example", "tok-42", "")).getAsJsonObject();
        assertEquals("tok-42", body.get("auth_token").getAsString());
        // An empty referral code passed to the constructor comes out as "Default" in the posted
        // body.
        assertEquals("Default", body.get("referral_code").getAsString());
    }

    private static AwsomeCookieManager freshStore() throws Exception {
        // The private constructor gives a store separate from the shared singleton, so it can only
        // return what was persisted.
        Constructor<AwsomeCookieManager> constructor = AwsomeCookieManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void cookiesAreReplayedByAFreshStoreForTheirHostOnly() throws Exception {
        // The returned Single is never subscribed; only the handler installed by the call is
        // wanted here.
        new LoginUser("Asha", "asha@mail.example", "tok-42", "").login();   // installs the app's CookieHandler
        URI login = URI.create("https://api.sample-app.example/api/login_account_kit");
        // A Set-Cookie header handed to put() stands for a response from the login URI.
        CookieHandler.getDefault().put(login, Collections.singletonMap("Set-Cookie", Collections.singletonList("PHPSESSID=s3ss10n")));
        HttpUrl api = HttpUrl.get("http://api.example/capo/api/v1/users.php");
        AwsomeCookieManager.getInstance().saveFromResponse(api, Collections.singletonList(Cookie.parse(api, "token=j4r")));
        // Without this wait the fresh stores below could read SQLite before the two cookies are
        // written.
        waitForStoreWrites();

        // The fresh store serves here as the CookieStore behind a java.net CookieManager and below
        // as an OkHttp jar.
        CookieManager replay = new CookieManager(freshStore(), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        assertTrue(replay.get(login, NO_HEADERS).get("Cookie").toString().contains("PHPSESSID=\"s3ss10n\""));
        // A host that never set a cookie gets an empty Cookie list, printed as "[]".
        assertEquals("[]", replay.get(URI.create("https://other.example/api"), NO_HEADERS).get("Cookie").toString());
        AwsomeCookieManager jar = freshStore();
        assertEquals("token", jar.loadForRequest(api).get(0).name());
        assertTrue(jar.loadForRequest(HttpUrl.get("http://other.example/")).isEmpty());
    }

    @Test
    public void aDownloadWithoutContentDispositionIsSavedUnderTheLastSegmentOfItsUrl() throws Exception {
        String upload = "uploads/promo_chai_corner.png";
        File directory = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        // The file is fetched over HTTPS from the backend's https port, then saved into the
        // cache's "downloads" directory.
        File saved = RxHttps.openGetConnection("https://127.0.0.1:" + TestBackend.server().httpsPort() + "/capo/api/v1/" + upload, null)
                .map(connection -> RxHttps.presistBuffer(connection, directory, null)).blockingFirst();
        // Without a Content-Disposition header, "uploads/promo_chai_corner.png" is saved as
        // promo_chai_corner.png.
        assertEquals(new File(directory, "promo_chai_corner.png"), saved);
        // The saved bytes must equal a direct read of the same upload from the backend's base URL.
        assertArrayEquals(readAll(new URL(TestBackend.server().baseUrl() + upload)), Files.readAllBytes(saved.toPath()));
    }

    private static byte[] readAll(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aMissingPictureFileIsLoggedAndLeavesTheImageViewEmpty() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        // The helper is instantiated through an empty anonymous subclass and asked to load a file
        // that does not exist.
        new ImageViewUtil() { }.setImageFromFile(view, missing, 100, 100, null);
        // Polls for up to 5 s; the loop stops as soon as the tag has a log entry.
        for (long end = System.currentTimeMillis() + 5000; ShadowLog.getLogsForTag(ImageViewUtil.TAG).isEmpty()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();   // the error is handed to the main thread
        }
        // Exactly one error line is expected, and no drawable may have been set.
        assertEquals(1, ShadowLog.getLogsForTag(ImageViewUtil.TAG).size());
        assertNull(view.getDrawable());
    }

    @Test
    public void downScalingAMissingPictureFileFailsTheObservable() {
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg");
        TestObserver<File> scaled = BitmapUtil.downScaleImage(missing, 100, 100).test();
        // awaitTerminalEvent returns false if neither completion nor error arrives within 5 s.
        assertTrue(scaled.awaitTerminalEvent(5, TimeUnit.SECONDS));
        scaled.assertNoValues();
        // The missing file must produce one error and no scaled file.
        assertEquals(1, scaled.errorCount());
    }

    @Test
    public void cookiesSetForTheWholeDomainAreReplayedToTheHostThatGotThem() throws Exception {
        new LoginUser("Asha", "asha@mail.example", "tok-42", "").login();   // installs the app's CookieHandler
        URI login = URI.create("https://api.sample-app.example/api/login_account_kit");
        CookieHandler.getDefault().put(login, Collections.singletonMap("Set-Cookie",
                Collections.singletonList("PHPSESSID=s3ss10n; Domain=.sample-app.example")));
        assertTrue(CookieHandler.getDefault().get(login, NO_HEADERS).get("Cookie").toString().contains("PHPSESSID=\"s3ss10n\""));
        HttpUrl api = HttpUrl.get("http://api.capo.example/capo/api/v1/users.php");
        // OkHttp's Cookie.parse accepts Domain=capo.example because api.capo.example lies inside
        // that domain.
        AwsomeCookieManager.getInstance().saveFromResponse(api, Collections.singletonList(Cookie.parse(api, "token=j4r; Domain=capo.example")));
        waitForStoreWrites();

        assertEquals("token", freshStore().loadForRequest(api).get(0).name());
    }

    private static void waitForStoreWrites() throws InterruptedException {
        ThreadPoolExecutor io = CustomScheduler.threadPoolExecutor_level3;   // the store writes SQLite there
        // Waits while a task is running or queued on the pool, for at most 5 s, and then returns
        // even if writes are still pending.
        for (long end = System.currentTimeMillis() + 5000; (io.getActiveCount() > 0 || !io.getQueue().isEmpty())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
    }
}
