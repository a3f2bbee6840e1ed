// The README's start command (no part of the app), this host's stand-in for the device and its user: starts the
// backend replacement on loopback, then the app's launcher activity under Robolectric, its Android host here, and
// prints what each screen shows. Lines typed on the terminal drive it; the README lists the commands.
package run;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.hsalf.smilerating.SmileRating;
import com.yugansh.tyagi.smileyrating.SmileyRatingView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import backend.BackendServer;
import r2d2.technology.capo.activity.SplashActivity;
import r2d2.technology.capo.notification.MyFirebaseMessaging;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.AffinityFinishing.class)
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
        System.out.println("Backend replacement: " + server.baseUrl());
    }

    /** The live screens, the top one last; each with the request that started it. */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** A request for a result that another app (camera, gallery, ...) would answer. */
    private IntentForResult outside;
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /** The screen shown last, also after the app closed. */
    private Activity last;

    /** Set when a screen calls finishAffinity(), which under Robolectric finishes only that screen. */
    private static boolean affinityFinished;

    /** Notes finishAffinity(), so that the runner closes every screen of the app, as a device does. */
    @Implements(Activity.class)
    public static class AffinityFinishing extends ShadowActivity {
        @Implementation
        @Override
        protected void finishAffinity() {
            super.finishAffinity();
            affinityFinished = true;
        }
    }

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
        // The device's WhatsApp: an app of the package com.whatsapp that takes the VIEW links its chat buttons send.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        apps.addActivityIfNotPresent(whatsApp);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        apps.addIntentFilterForActivity(whatsApp, links);
        Field toastText = ShadowToast.class.getDeclaredField("text");
        toastText.setAccessible(true);
        int toasts = 0;
        // The loop begins with a "start" of its own, so the launcher activity opens before the
        // first line is read; end of input or "quit" ends the run, and no screen is torn down
        // first.
        for (String line = "start"; line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                if (line.trim().startsWith("push ") || line.trim().startsWith("notification ")) {
                    shade(line.trim().split(" ", 2));
                } else if (line.trim().equals("start") && stack.isEmpty()) {
                    // The launcher icon tapped: the app's launcher activity opens.
                    stack.add(new Screen(Robolectric.buildActivity(SplashActivity.class).setup(), null));
                } else if (!stack.isEmpty()) {
                    command(stack.getLast().controller.get(), line.trim().split(" ", 3), line.trim());
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("Can't: " + e.getMessage());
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
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toasts < shown.size(); toasts++) {
                System.out.println("-- toast: " + toastText.get(shadowOf(shown.get(toasts))));
            }
            System.out.print("> ");
        }
    }

    private void command(Activity screen, String[] w, String line) throws Exception {
        switch (w[0]) {
            case "back":
                Dialog top = top(screen, Dialog.class);
                if (outside != null) {
                    answer(Activity.RESULT_CANCELED, null);
                } else if (top != null) {
                    // The shown dialog takes the back key: a cancelable one is cancelled.
                    top.onBackPressed();
                } else {
                    screen.onBackPressed();
                }
                break;
            case "type":
                ((TextView) find(screen, w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                tap(find(screen, line.substring("click ".length())));
                break;
            case "row":
                tap(row(screen, find(screen, w[1]), w[2].split(" ")));
                break;
            case "rate":
                String[] r = w[2].split(" ");
                rate(r.length == 1 ? find(screen, w[1]) : row(screen, find(screen, w[1]), r), Integer.parseInt(r[r.length - 1]));
                break;
            case "menu":
                menu(screen.getWindow().getDecorView(), id(screen, w[1]));
                break;
            case "choose":
                choose(screen, w);
                break;
            case "date":
                String[] ymd = w[1].split("-");
                DatePickerDialog date = shown(top(screen, DatePickerDialog.class));
                date.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
                date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "time":
                String[] hm = w[1].split(":");
                TimePickerDialog time = shown(top(screen, TimePickerDialog.class));
                time.updateTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
                time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            case "picture":
                picture(screen, new File(w[1]).getAbsoluteFile());
                break;
            default:
                System.out.println("Commands: type, click, row, rate, menu, choose, date, time, picture, push, notification, back, quit");
        }
    }

    /**
     * FCM's and the notification shade's part: "push <title>|<message>" hands the app's messaging service a data
     * message, "notification <n>" taps the shade's notification n (settle() opens what it holds); then the shade's
     * notifications are printed.
     */
    private void shade(String[] w) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (w[0].equals("push")) {
            String[] data = w[1].split("\\|", 2);
            RemoteMessage.Builder message = new RemoteMessage.Builder("capo@fcm.googleapis.com").addData("title", data[0]);
            Robolectric.setupService(MyFirebaseMessaging.class).onMessageReceived(
                    (data.length > 1 ? message.addData("message", data[1]) : message).build());
        } else {
            StatusBarNotification tapped = manager.getActiveNotifications()[Integer.parseInt(w[1])];
            tapped.getNotification().contentIntent.send();
            // Calling send() on the content intent does not remove the notification as tapping it
            // on a device does, so a notification with FLAG_AUTO_CANCEL is cancelled here by its
            // tag and id.
            if ((tapped.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                manager.cancel(tapped.getTag(), tapped.getId());
            }
        }
        StatusBarNotification[] all = manager.getActiveNotifications();
        for (int i = 0; i < all.length; i++) {
            System.out.println("-- notification " + i + ": " + all[i].getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + all[i].getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    /**
     * "row <list id> <position> [<view id>]": the list's row, or a view in that row; a plain list's row is clicked
     * as an item here (null is returned).
     */
    private static View row(Activity screen, View list, String[] w) {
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
                return null;
            }
        }
        if (row == null) {
            throw new IllegalArgumentException("no row " + position);
        }
        View v = w.length > 1 ? row.findViewById(id(screen, w[1])) : row;
        if (v == null) {
            throw new IllegalArgumentException("no view " + w[1] + " in row " + position);
        }
        return v;
    }

    /**
     * A finger's tap on the view: its own click or, where it takes none, that of the clickable child that covers it,
     * else of its nearest clickable ancestor.
     */
    private static void tap(View v) {
        View child = v == null || v.isClickable() ? v
                : first(v, View.class, c -> c.isClickable() && c.getWidth() >= v.getWidth() && c.getHeight() >= v.getHeight());
        for (View t = child != null ? child : v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (t.isClickable()) {
                t.performClick();
                return;
            }
        }
    }

    /** A finger's touch on the rating view's star (of a RatingBar's stars, or the rating view stand-in's five). */
    private static void rate(View v, int stars) {
        int count = v instanceof RatingBar ? ((RatingBar) v).getNumStars() : 5;
        float x = v.getPaddingLeft() + (stars - 0.25f) * (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) / count;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, v.getHeight() / 2f, 0));
        }
    }

    /** "choose <position>" in the shown dialog's list, or "choose <spinner id> <position>". */
    private static void choose(Activity screen, String[] w) {
        if (w.length > 2) {
            ((AdapterView<?>) find(screen, w[1])).setSelection(Integer.parseInt(w[2]));
            return;
        }
        int position = Integer.parseInt(w[1]);
        Dialog top = top(screen, Dialog.class);
        ListView list = top == null ? null : first(top.getWindow().getDecorView(), ListView.class, l -> true);
        if (list == null) {
            throw new IllegalArgumentException("no list shown");
        }
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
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
        for (boolean moved = true; moved; ) {
            // This waits at least 20 rounds of 50 ms, about one second, and keeps going only while
            // a ProgressDialog shows, up to 400 rounds or 20 s. A network answer that comes later
            // than that, or one that comes without a progress dialog after the first second, shows
            // up only at the next command's settle().
            for (int i = 0; i < 400 && (i < 20 || busy()); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            // Once the app is closed, its last screen still reports the screens started since (by a notification's
            // tap, or by a screen that started another and finished as the last one).
            last = stack.isEmpty() ? last : stack.getLast().controller.get();
            Activity top = last;
            if (affinityFinished) {
                affinityFinished = false;
                stack.forEach(s -> s.controller.get().finish());
            }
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
                // Unlike a device's prompt, which the user may deny, every permission asked for is
                // granted and reported as granted, because each entry of the new int array is 0,
                // which is PackageManager.PERMISSION_GRANTED.
                shadowOf(top).receiveResult(next.intent, Activity.RESULT_OK, new Intent()
                        .putExtra(REQUEST_PERMISSIONS_NAMES, asked).putExtra(REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
                moved = true;
            } else if (next != null && next.intent.getComponent() == null) {
                // An intent without a component is not opened, not even in the WhatsApp entry
                // registered in run(). It is only printed, and a request for a result is kept in
                // outside until "back" or "picture" answers it. A newer request replaces an
                // unanswered one.
                System.out.println("-- started " + next.intent + (next.requestCode < 0 ? "" : "; back, or answer with picture <file>"));
                outside = next.requestCode < 0 ? outside : next;
            } else if (next != null) {
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    stack.forEach(s -> s.controller.get().finish());
                }
                if (!stack.isEmpty()) {
                    // Only the screen that was on top is paused and stopped. The screen opened
                    // next is set up fully, and a screen below stays stopped until the one above
                    // it finishes.
                    stack.getLast().controller.pause().stop();
                }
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
                        // A finished screen hands its result back only when it was on top and was
                        // started with a request code of 0 or more. Its result code and data are
                        // read from the shadow after the screen has been destroyed.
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

    /**
     * A shown view by its id's name or, where no id has that name, by its hint (a field's first) or text; in the
     * dialog shown last that holds it, else on the screen.
     */
    private static View find(Activity screen, String name) {
        int id = screen.getResources().getIdentifier(name, "id", screen.getPackageName());
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View inDialog = on(d, screen) ? named(d.getWindow().getDecorView(), id, name) : null;
            v = inDialog != null ? inDialog : v;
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

    /** The dialog of that type shown last over the screen, or null. */
    private static <T extends Dialog> T top(Activity screen, Class<T> type) {
        T top = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            top = type.isInstance(d) && on(d, screen) ? type.cast(d) : top;
        }
        return top;
    }

    private static <T extends Dialog> T shown(T dialog) {
        if (dialog == null) {
            throw new IllegalArgumentException("no such picker shown");
        }
        return dialog;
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
                // Only menu items whose ids are in the app's own resource package, the ids whose
                // top byte is 0x7f, are printed. getResourceEntryName can name these, while items
                // added in code without such an id are skipped.
                if (shown.isVisible() && shown.getItemId() >>> 24 == 0x7f) {
                    System.out.println("  menu [" + screen.getResources().getResourceEntryName(shown.getItemId()) + "] " + shown.getTitle()
                            + (shown.isCheckable() ? (shown.isChecked() ? " (checked)" : " (not checked)") : ""));
                }
            }
        }
        if (v instanceof NavigationView) {
            // The drawer's header and the views beside its menu (a RecyclerView, whose items are listed above).
            NavigationView drawer = (NavigationView) v;
            for (int i = 0; i < drawer.getHeaderCount(); i++) {
                print(drawer.getHeaderView(i), screen);
            }
            for (int i = 0; i < drawer.getChildCount(); i++) {
                if (!(drawer.getChildAt(i) instanceof RecyclerView)) {
                    print(drawer.getChildAt(i), screen);
                }
            }
            return;
        }
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? screen.getResources().getResourceEntryName(v.getId()) : null;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (text != null && text.length() == 0) {
            text = ((TextView) v).getHint();
        }
        if (v instanceof RatingBar) {
            text = ((RatingBar) v).getRating() + " of " + ((RatingBar) v).getNumStars() + " stars";
        } else if (v instanceof SmileRating || v instanceof SmileyRatingView) {
            text = v.getContentDescription();
        }
        if (v instanceof WebView) {
            // What the page loaded: its URL, or the start of its HTML.
            ShadowWebView web = shadowOf((WebView) v);
            text = web.getLastLoadData() != null ? web.getLastLoadData().data : web.getLastLoadedUrl();
            // The text is cut at 120 chars after the newlines have been replaced, so a long page
            // prints as one line.
            text = text == null ? null : text.toString().replace('\n', ' ').substring(0, Math.min(text.length(), 120));
        }
        if (text != null && text.length() > 0) {
            System.out.println("  " + (id == null ? "" : "[" + id + "] ") + text);
        } else if (id != null && (v.isClickable() || v instanceof RecyclerView || v instanceof AdapterView)) {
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
