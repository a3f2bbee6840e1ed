/*
 * Drives HomeDrawerActivity through the dialogs and menu actions it offers after start.
 * HomeTestSupport seeds users and rides at set stages, and finds the shown dialog that holds a
 * given view, optionally with a given button label. The arrays from completed and completionAsked
 * are used by position: one entry to sign in as the host, another as the rider, and others as keys
 * for reading details back or as the ride id of a report. One test raises the store version on the
 * server, and the @After method resets it.
 */
package r2d2.technology.capo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.account.AccountTestSupport;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.refurnish.PhoneNumberAuth;
import r2d2.technology.capo.activity.refurnish.ReportTexiActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.notification.RattingUploadAPiService;

/**
 * Each test signs in first, because home() builds the activity against the stored user.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    @After
    public void storeBack() {
        // Resetting to "1.0" after every test undoes the "1.1" set by
        // newerStoreVersionShowsTheUpdateDialog, which would otherwise leave later tests facing
        // the update dialog.
        TestBackend.SERVER.setStoreVersion("1.0");
    }

    /**
     * Builds a new home activity on every call; tests that inspect it keep the returned instance.
     */
    private static HomeDrawerActivity home() {
        return Robolectric.buildActivity(HomeDrawerActivity.class).setup().get();
    }

    @Test
    public void blockedUserGetsOnlyTheContactAdminDialog() throws Exception {
        // A fresh number from HomeTestSupport.number() is signed in and blocked before the home
        // screen starts.
        TestBackend.SERVER.setUserBlocked(TestBackend.signIn("+91" + HomeTestSupport.number()), true);
        home();
        // The dialog is found by its txt_title view, whose text must mention being blocked.
        Dialog d = dialog(R.id.txt_title);
        assertTrue(((TextView) d.findViewById(R.id.txt_title)).getText().toString().contains("blocked"));
        assertEquals("Contact Admin", ((TextView) d.findViewById(R.id.genratepdf_action)).getText().toString());
    }

    /**
     * Passes null as the second argument to dialogWith; tests that need a particular button label
     * call dialogWith themselves.
     */
    private static Dialog dialog(int id) {
        return HomeTestSupport.dialogWith(id, null);
    }

    @Test
    public void riderConfirmsCompletion() throws Exception {
        // The ride is seeded up to the stage where completion is asked, and s[1] is the number the
        // rider signs in with.
        String[] s = HomeTestSupport.completionAsked();
        TestBackend.signIn(s[1]);
        home();
        // The dialog is picked by its genratepdf_action button labelled "Confirm", and that button
        // is clicked.
        HomeTestSupport.dialogWith(R.id.genratepdf_action, "Confirm").findViewById(R.id.genratepdf_action).performClick();
        // A SweetAlertDialog follows once the confirmation has been handled.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // The confirmed ride now asks the host to rate the rider.
        assertTrue(TestBackend.post("user-completed-rides-rating.php", "user_id", s[2]).get("hosted").getAsBoolean());
    }

    @Test
    public void riderRatesTheHost() throws Exception {
        String[] s = HomeTestSupport.completed();
        TestBackend.signIn(s[1]);
        home();
        Dialog d = dialog(R.id.rating_bar);
        // The detail line names the host and the ride date that completed() seeded.
        assertTrue(((TextView) d.findViewById(R.id.detail_show)).getText().toString().contains("Hina Host on 06/05/2024"));
        ((RatingBar) d.findViewById(R.id.rating_bar)).setRating(4f);
        ((EditText) d.findViewById(R.id.review_box)).setText("On time");
        d.findViewById(R.id.submit_action).performClick();
        TestBackend.waitFor(() -> "Thanks for rating".equals(ShadowToast.getTextOfLatestToast()));
        // The owner_rating read back through details(s[2]) equals the four stars given, formatted
        // as "4.0".
        assertEquals("4.0", HomeTestSupport.details(s[2]).get("owner_rating").getAsString());
    }

    @Test
    public void riderReportsTheRideWithAndWithoutAPicture() throws Exception {
        String[] s = HomeTestSupport.completed();
        TestBackend.signIn(s[1]);
        HomeDrawerActivity a = home();
        // The report button in the rating dialog starts ReportTexiActivity with the ride id in the
        // ride_id_ extra.
        dialog(R.id.report_action).findViewById(R.id.report_action).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(s[4], report.getStringExtra("ride_id_"));
        // The same report intent is used twice, first with a picture and then without, so two
        // reports are stored in that order.
        for (boolean picture : new boolean[]{true, false}) {
            ReportTexiActivity r = Robolectric.buildActivity(ReportTexiActivity.class, report).setup().get();
            if (picture) {
                r.findViewById(R.id.report_image).performClick();
                // Item 1 of the image source list starts a picker intent, which the next lines
                // capture.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
                Intent picker = shadowOf(r).getNextStartedActivity();
                // runPicker builds an 800 by 600 result for the picker, which is fed back as the
                // activity's result.
                shadowOf(r).receiveResult(picker, Activity.RESULT_OK, AccountTestSupport.runPicker(picker, 800, 600));
            }
            ((EditText) r.findViewById(R.id.report_comment)).setText("Took a long detour");
            r.findViewById(R.id.submit_report).performClick();
            // The screen finishes only after the submission is handled, so the toast is read
            // afterwards.
            TestBackend.waitFor(r::isFinishing);
            assertEquals("Report submitted", ShadowToast.getTextOfLatestToast());
        }
        // Filtering by this ride's id keeps only the two reports this test sent, in the order they
        // were stored.
        List<JsonObject> reports = TestBackend.SERVER.reports().stream()
                .filter(o -> o.get("ride_id").getAsString().equals(s[4])).collect(Collectors.toList());
        // The first report stored an image name ending in .jpg, and the one without a picture has
        // an empty image field.
        assertTrue(reports.get(0).get("image").getAsString().endsWith(".jpg"));
        assertEquals("", reports.get(1).get("image").getAsString());
    }

    @Test
    public void hostRatesTheRiders() throws Exception {
        String[] s = HomeTestSupport.completed();
        TestBackend.signIn(s[0]);
        home();
        // The host's dialog is found by its submit_ratting button.
        Dialog d = dialog(R.id.submit_ratting);
        d.findViewById(R.id.submit_ratting).performClick();
        // Submitting before any rider is rated is refused with a toast.
        assertEquals("Please give ratting to all participant's", ShadowToast.getTextOfLatestToast());

        RecyclerView list = d.findViewById(R.id.recycler);
        // completed() with no name seeds one rider, so one row is awaited.
        TestBackend.waitFor(() -> list.getChildCount() == 1);
        View smiles = list.getChildAt(0).findViewById(R.id.ratingView);
        // Down and up share one timestamp and hit 0.7 of the smile bar's width, 5 px down. With
        // five smiles that falls in the fourth, which the next test reads as "Rating: 4 of 5".
        long t = SystemClock.uptimeMillis();
        smiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, smiles.getWidth() * 0.7f, 5, 0));
        smiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, smiles.getWidth() * 0.7f, 5, 0));
        // Once every rider is rated, submitting closes the dialog.
        d.findViewById(R.id.submit_ratting).performClick();
        assertFalse(d.isShowing());

        Intent upload;
        // Started services are drained until the rating upload service's intent turns up. If none
        // is left, getNextStartedService returns null and the loop throws.
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!upload.getComponent().getClassName().equals(RattingUploadAPiService.class.getName()));
        // The service is built and sent its start command by hand with the captured intent, so the
        // upload actually runs.
        Robolectric.buildService(RattingUploadAPiService.class, upload).create().startCommand(0, 1);
        // details may fail while the upload is still in progress, so an exception counts as not
        // done yet.
        TestBackend.waitFor(() -> {
            try {
                // The rider's rating starts at "0", and any other value means the upload reached
                // the backend.
                return !HomeTestSupport.details(s[3]).get("rider_rating").getAsString().equals("0");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aRecycledRiderRowShowsThatRidersOwnSmile() throws Exception {
        // Passing a second rider's name seeds two riders, and index 0 signs in as the host.
        TestBackend.signIn(HomeTestSupport.completed("Rita Rider")[0]);
        home();
        RecyclerView list = dialog(R.id.submit_ratting).findViewById(R.id.recycler);
        // Two rows are awaited, one per rider.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        View smiles = list.getChildAt(0).findViewById(R.id.ratingView);
        long t = SystemClock.uptimeMillis();
        smiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, smiles.getWidth() * 0.7f, 5, 0));
        smiles.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, smiles.getWidth() * 0.7f, 5, 0));
        // 0.7 of the width on five smiles lands on the fourth, so the description reads "4 of 5".
        assertEquals("Rating: 4 of 5", smiles.getContentDescription());

        // Rebinding the same holder to position 1 and back mimics recycling; the smile view must
        // show each rider's own rating, not the last one drawn.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(0));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 1); // the holder reused for the unrated rider
        // Rider 1 was never rated, so the reused view must drop the four smiles.
        assertEquals("Rating: none", smiles.getContentDescription());
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals("Rating: 4 of 5", smiles.getContentDescription());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateDialog() throws Exception {
        TestBackend.signIn("+91" + HomeTestSupport.number());
        // The server now reports "1.1"; storeBack puts it back after the test.
        TestBackend.SERVER.setStoreVersion("1.1");
        HomeDrawerActivity a = home();
        // The update check answers after start, so the test waits for a showing AlertDialog.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.update_message), ((TextView) update.findViewById(android.R.id.message)).getText().toString());
    }

    /**
     * With the server still at "1.0", no update prompt may appear.
     */
    @Test
    public void sameStoreVersionShowsNoUpdateDialog() throws Exception {
        TestBackend.signIn("+91" + HomeTestSupport.number());
        home();
        // The test waits for a message under the ResultAPPMAIN tag and expects the first one to be
        // "false" when the versions match.
        TestBackend.waitFor(() -> !ShadowLog.getLogsForTag("ResultAPPMAIN").isEmpty());
        assertEquals("false", ShadowLog.getLogsForTag("ResultAPPMAIN").get(0).msg);
        // No AlertDialog of any kind may have been shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof AlertDialog);
        }
    }

    @Test
    public void drawerSharesAndSwitchesTheSound() throws Exception {
        TestBackend.signIn("+91" + HomeTestSupport.number());
        HomeDrawerActivity a = home();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_share, 0);
        // nav_share starts an ACTION_SEND intent whose text begins with "Hey check out".
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey check out"));

        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_switch_full_original, 0);
        // The default of true in getBoolean means a missing startSound key fails the check, so the
        // switch must have written false.
        assertFalse(a.getSharedPreferences("SettingValues", Context.MODE_PRIVATE).getBoolean("startSound", true));
    }

    @Test
    public void beginnerIsSentToOnboardingFromGatedItems() throws Exception {
        TestBackend.signIn("+91" + HomeTestSupport.number());
        HomeDrawerActivity a = home();
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_promotion, 0);
        // A freshly signed-in user picking a gated item is sent to SelectionProcessActivity
        // instead.
        assertEquals(SelectionProcessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheUserAndReturnsToSignIn() throws Exception {
        TestBackend.signIn("+91" + HomeTestSupport.number());
        HomeDrawerActivity a = home();
        a.findViewById(R.id.log_out).performClick();
        // Logout asks first; the dialog is picked by its "Yes" button, and that button is clicked.
        HomeTestSupport.dialogWith(R.id.genratepdf_action, "Yes").findViewById(R.id.genratepdf_action).performClick();
        assertEquals(PhoneNumberAuth.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // After logout, both stored keys read back as empty strings.
        assertEquals("", SharedPreference.getInstance().getString(a, "USER_ID"));
        assertEquals("", SharedPreference.getInstance().getString(a, "LOGED_IN_STATUS"));
    }
}
