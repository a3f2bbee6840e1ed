/*
 * Checks that starting AnalyticsService with a screen action and detail ends as a log entry on the
 * test backend. The backend is started once for the class, a user is signed in, and the service is
 * created and started with the intent. The backend's in-memory log list is then reached by
 * reflection and polled until an entry for that user appears, and its screen and details are
 * compared with the intent's extras.
 */
package r2d2.technology.capo.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.notification.AnalyticsService;

/** A screen's analytics intent ends as a log entry on the backend. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

    @BeforeClass
    public static void backend() {
        // Runs once before any test, so the backend is up before signIn and the service call it.
        TestBackend.server();
    }

    /** The backend keeps its log entries in memory only (CapoApi's State.logs); they are read through the server object. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> backendLogs() throws Exception {
        // Walks SERVER.api, then st, then logs by reflection; Field.get hands back the live list
        // itself, so entries the backend adds later show up through it.
        Field api = TestBackend.SERVER.getClass().getDeclaredField("api");
        api.setAccessible(true);
        Object capoApi = api.get(TestBackend.SERVER);
        Field st = capoApi.getClass().getDeclaredField("st");
        st.setAccessible(true);
        Object state = st.get(capoApi);
        Field logs = state.getClass().getDeclaredField("logs");
        logs.setAccessible(true);
        return (List<JsonObject>) logs.get(state);
    }

    @Test
    public void screenEventIsLoggedOnTheBackend() throws Exception {
        // The returned id is the key used below to pick this test's entry out of every log the
        // backend holds.
        String userId = TestBackend.signIn("+919800001001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnalyticsService.class)
                .putExtra("screen_action", "search-ride")
                .putExtra("screeen_detail", "search ride button click by user");
        // The flags are 0 and the start id is 1; the service's post may finish after this returns,
        // which is why the log is polled below.
        Robolectric.buildService(AnalyticsService.class, intent).create().startCommand(0, 1);

        List<JsonObject> logs = backendLogs();
        // Keeps polling until an entry carrying this user's id has arrived, so the read that
        // follows finds it.
        TestBackend.waitFor(() -> logs.stream().anyMatch(l -> l.get("user_id").getAsString().equals(userId)));
        JsonObject entry = logs.stream().filter(l -> l.get("user_id").getAsString().equals(userId)).findFirst().get();
        // The extra "screen_action" is expected under "screen" and "screeen_detail" under
        // "details".
        assertEquals("search-ride", entry.get("screen").getAsString());
        assertEquals("search ride button click by user", entry.get("details").getAsString());
    }
}
