// The README's start command (no part of the app), this host's stand-in for the device and its user: starts the
// backend replacement on loopback, then the app's launcher activity under Robolectric, its Android host here, and
// prints what each screen shows. Lines typed on the terminal drive it; the README lists the commands.
package run;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.function.Predicate;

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

    /** The live screens, the top one last; each with the request that started it. */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** A request for a result that another app (camera, gallery, ...) would answer. */
    private IntentForResult outside;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, IntentForResult request) {
            this.controller = controller;
            this.request = request;
        }
    }

    @Test
    public void run() throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String toast = null;
        for (String line = "start"; line != null && !line.trim().equals("quit"); line = in.readLine()) {
            if (line.trim().equals("start") && stack.isEmpty()) {
                // The launcher icon tapped: the app's launcher activity opens.
                stack.add(new Screen(Robolectric.buildActivity(SplashActivity.class).setup(), null));
            } else if (!stack.isEmpty()) {
                try {
                    command(stack.getLast().controller.get(), line.trim().split(" ", 3));
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    System.out.println("Can't: " + e.getMessage());
                }
            }
            settle();
            if (stack.isEmpty()) {
                System.out.print("== The app is closed; start opens it again\n> ");
                continue;
            }
            Activity screen = stack.getLast().controller.get();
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
        }
    }

    private void command(Activity screen, String[] w) throws Exception {
        switch (w[0]) {
            case "back":
                if (outside != null) {
                    answer(Activity.RESULT_CANCELED, null);
                } else {
                    screen.onBackPressed();
                }
                break;
            case "type":
                ((TextView) find(screen, w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                find(screen, w[1]).performClick();
                break;
            case "row":
                row(screen, find(screen, w[1]), w[2].split(" "));
                break;
            case "menu":
                menu(screen.getWindow().getDecorView(), id(screen, w[1]));
                break;
            case "choose":
                choose(screen, w);
                break;
            case "date":
                String[] ymd = w[1].split("-");
                DatePickerDialog date = shown(screen, DatePickerDialog.class);
                date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "time":
                String[] hm = w[1].split(":");
                TimePickerDialog time = shown(screen, TimePickerDialog.class);
                time.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "picture":
                picture(screen, new File(w[1]).getAbsoluteFile());
                break;
            default:
                System.out.println("Commands: type, click, row, menu, choose, date, time, picture, back, quit");
        }
    }

    /** "row <list id> <position> [<view id>]": clicks a list's row, or a view in that row. */
    private static void row(Activity screen, View list, String[] w) {
        int position = Integer.parseInt(w[0]);
        View row;
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(position);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            row = holder == null ? null : holder.itemView;
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.setSelection(position);
            ShadowLooper.idleMainLooper();
            row = adapterView.getChildAt(position - adapterView.getFirstVisiblePosition());
            if (row != null && w.length == 1) {
                adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                return;
            }
        }
        if (row == null) {
            throw new IllegalArgumentException("no row " + position);
        }
        View v = w.length > 1 ? row.findViewById(id(screen, w[1])) : row;
        if (v == null) {
            throw new IllegalArgumentException("no view " + w[1] + " in row " + position);
        }
        v.performClick();
    }

    /** "choose <position>" in the shown dialog's list, or "choose <spinner id> <position>". */
    private static void choose(Activity screen, String[] w) {
        if (w.length > 2) {
            ((AdapterView<?>) find(screen, w[1])).setSelection(Integer.parseInt(w[2]));
            return;
        }
        int position = Integer.parseInt(w[1]);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ListView list = on(d, screen) ? first(d.getWindow().getDecorView(), ListView.class, l -> true) : null;
            if (list != null) {
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new IllegalArgumentException("no list shown");
    }

    /** Clicks a drawer or toolbar menu item, as a tap on it would. */
    private static void menu(View v, int id) {
        Menu menu = menuOf(v);
        if (menu != null && menu.findItem(id) != null) {
            menu.performIdentifierAction(id, 0);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                menu(((ViewGroup) v).getChildAt(i), id);
            }
        }
    }

    private static Menu menuOf(View v) {
        return v instanceof NavigationView ? ((NavigationView) v).getMenu() : v instanceof Toolbar ? ((Toolbar) v).getMenu() : null;
    }

    /** Answers the camera's or the gallery's pending request with the picture, as those apps would. */
    private void picture(Activity screen, File file) throws Exception {
        if (outside == null) {
            throw new IllegalArgumentException("no camera or gallery request");
        }
        Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
            answer(Activity.RESULT_OK, null);
        } else {
            answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
    }

    private void answer(int resultCode, Intent data) {
        shadowOf(stack.getLast().controller.get()).receiveResult(outside.intent, resultCode, data);
        outside = null;
    }

    /**
     * Lets network answers arrive (while a progress dialog shows, up to 20 s), accepts a permission prompt,
     * runs the services started, opens the screens started and closes the finished ones, handing on results.
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (boolean moved = true; moved && !stack.isEmpty(); ) {
            for (int i = 0; i < 400 && (i < 20 || busy()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            Activity top = stack.getLast().controller.get();
            for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
                System.out.println("-- service " + service.getComponent().getShortClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                        .create().startCommand(0, 1);
            }
            moved = false;
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                // The permission prompt, accepted as a user would.
                String[] asked = next.intent.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
                shadowOf(app).grantPermissions(asked);
                shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(REQUEST_PERMISSIONS_NAMES, asked).putExtra(REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
                moved = true;
            } else if (next != null && next.intent.getComponent() == null) {
                System.out.println("-- started " + next.intent + (next.requestCode < 0 ? "" : "; back, or answer with picture <file>"));
                outside = next.requestCode < 0 ? outside : next;
            } else if (next != null) {
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.forEach(s -> s.controller.get().finish());
                }
                stack.getLast().controller.pause().stop();
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                stack.add(new Screen(Robolectric.buildActivity(type, next.intent).setup(), next));
                moved = true;
            }
            for (Screen s : new ArrayList<>(stack)) {
                if (s.controller.get().isFinishing()) {
                    moved = true;
                    boolean shown = s == stack.getLast();
                    stack.remove(s);
                    (shown ? s.controller.pause().stop() : s.controller).destroy();
                    if (shown && !stack.isEmpty()) {
                        Activity back = stack.getLast().controller.get();
                        if (s.request != null && s.request.requestCode >= 0) {
                            shadowOf(back).receiveResult(s.request.intent, shadowOf(s.controller.get()).getResultCode(),
                                    shadowOf(s.controller.get()).getResultIntent());
                        }
                        stack.getLast().controller.restart().resume();
                    }
                }
            }
        }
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

    private static int id(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    /** A shown view by its id's name or, where no id has that name, by its hint (a field's first) or text. */
    private static View find(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            v = v == null && on(d, screen) ? named(d.getWindow().getDecorView(), id, name) : v;
        }
        v = v != null ? v : named(screen.getWindow().getDecorView(), id, name);
        if (v == null) {
            throw new IllegalArgumentException("no view " + name + " shown");
        }
        return v;
    }

    private static View named(View root, int id, String name) {
        if (id != 0) {
            return root.findViewById(id);
        }
        View field = first(root, EditText.class, e -> name.equals(String.valueOf(e.getHint())));
        return field != null ? field : first(root, TextView.class, t -> name.contentEquals(t.getText()));
    }

    private static <T extends Dialog> T shown(Activity screen, Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && on(d, screen)) {
                return type.cast(d);
            }
        }
        throw new IllegalArgumentException("no " + type.getSimpleName() + " shown");
    }

    private static <T extends View> T first(View v, Class<T> type, Predicate<T> test) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && test.test(type.cast(v))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(((ViewGroup) v).getChildAt(i), type, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Each shown view with an id or a text, as "[id] text"; a list's rows by position, a menu's items by id. */
    private static void print(View v, Activity screen) {
        Menu menu = menuOf(v);
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            for (int j = 0; j < (item.hasSubMenu() ? item.getSubMenu().size() : 1); j++) {
                MenuItem shown = item.hasSubMenu() ? item.getSubMenu().getItem(j) : item;
                if (shown.isVisible() && shown.getItemId() >>> 24 == 0x7f) {
                    System.out.println("  menu [" + screen.getResources().getResourceEntryName(shown.getItemId()) + "] " + shown.getTitle());
                }
            }
        }
        if (v.getVisibility() != View.VISIBLE || v instanceof NavigationView) {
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
                View child = ((ViewGroup) v).getChildAt(i);
                if (v instanceof RecyclerView || v instanceof AdapterView) {
                    System.out.println("  (row " + (v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(child)
                            : ((AdapterView<?>) v).getPositionForView(child)) + ")");
                }
                print(child, screen);
            }
        }
    }
}
