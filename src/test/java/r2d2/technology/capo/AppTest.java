/*
 * Starts the app under Robolectric against the test backend and checks that the repository, built
 * at start, reaches that backend and gets the demo group link back.
 */
package r2d2.technology.capo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import r2d2.technology.capo.main.model.ResponseHandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void backend() {
        // Loading TestBackend starts the server and applies its settings before the app for the
        // test is created.
        TestBackend.server();
    }

    @Test
    public void startBuildsTheRepositoryAgainstTheConfiguredBackend() {
        ResponseHandle answer = App.getApp().getMainRepository().getwhatsapp("list").blockingFirst();

        assertTrue(answer.isStatus());
        assertEquals("https://chat.whatsapp.com/CapoCommunityDemo", answer.getWhatsapp().getLink());
    }
}
