// The README's start command (no part of the app): starts the backend replacement on loopback, then the
// app's launcher activity under Robolectric, its Android host here, and prints what each screen shows.
// Lines typed on the terminal drive it: "type <view id> <text>", "click <view id>", "back", "quit".
package run;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import backend.BackendServer;
import r2d2.technology.capo.App;
import r2d2.technology.capo.activity.SplashActivity;
import r2d2.technology.capo.notification.GooglePlayStoreAppVersionNameLoader;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startBackend() {
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0));
        server.applySettings();
        System.setProperty(App.API_URL_SETTING, server.baseUrl());
        System.setProperty(GooglePlayStoreAppVersionNameLoader.STORE_URL_SETTING,
                "http://127.0.0.1:" + server.port() + "/store/apps/details?id=");
        System.out.println("Backend replacement: " + server.baseUrl());
    }

    @Test
    public void run() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String toast = null;
        while (true) {
            screen = settle(screen);
            System.out.println("== " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
            print(screen.getWindow().getDecorView(), screen);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (on(d, screen)) {
                    System.out.println("-- dialog");
                    print(d.getWindow().getDecorView(), screen);
                }
            }
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("-- toast: " + toast);
            }
            System.out.print("> ");
            String line = in.readLine();
            if (line == null || line.trim().equals("quit")) {
                return;
            }
            String[] w = line.trim().split(" ", 3);
            View v = w.length > 1 ? find(screen, w[1]) : null;
            if (w[0].equals("back")) {
                screen.onBackPressed();
            } else if (v == null) {
                System.out.println("No view " + (w.length > 1 ? w[1] : "named"));
            } else if (w[0].equals("type")) {
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
            } else if (w[0].equals("click")) {
                v.performClick();
            }
        }
    }

    /** Lets network answers arrive (while a progress dialog shows, up to 20 s), then moves on to the activity the screen started. */
    private static Activity settle(Activity screen) throws Exception {
        for (int i = 0; i < 400 && (i < 20 || busy()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) {
            return screen;
        }
        if (next.getComponent() == null) {
            System.out.println("-- started " + next);
            return screen;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return settle(Robolectric.buildActivity(type, next).setup().get());
    }

    /** Whether the dialog shows over this screen. */
    private static boolean on(Dialog d, Activity screen) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && c != screen) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return d.isShowing() && c == screen;
    }

    private static boolean busy() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    private static View find(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            v = on(d, screen) && d.findViewById(id) != null ? d.findViewById(id) : v;
        }
        return v != null ? v : screen.findViewById(id);
    }

    /** Each shown view with an id or a text, as "[id] text". */
    private static void print(View v, Activity screen) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? screen.getResources().getResourceEntryName(v.getId()) : null;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (text != null && text.length() == 0) {
            text = ((TextView) v).getHint();
        }
        if (text != null && text.length() > 0) {
            System.out.println("  " + (id == null ? "" : "[" + id + "] ") + text);
        } else if (id != null && v.isClickable()) {
            System.out.println("  [" + id + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), screen);
            }
        }
    }
}
