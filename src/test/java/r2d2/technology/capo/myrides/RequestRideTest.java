/*
 * Runs the ride-request flow through RequestRideFragment. A rider fills the form and creates a
 * request, then a host with a ride that day searches requests, picks the Pune one, and sends an
 * invitation that shows up in the rider's notifications. The fill helper answers the place
 * picker's launched activity with a result. It sets the date and time pickers and presses their
 * positive buttons, idling the main looper after each click so the dialog appears or its callback
 * runs. Two more tests check the time picker's opening hour and removing the fragment before the
 * create request is answered.
 */
package r2d2.technology.capo.myrides;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.shivtechs.maplocationpicker.MapUtility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.InviteRequestedRideUserActivity;
import r2d2.technology.capo.activity.RequestRideByDateListActivity;
import r2d2.technology.capo.fragments.RequestRideFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestRideTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    @Test
    public void aRequestIsFoundByAHostWhoseInvitationReachesTheRequester() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        // Two days ahead, formatted yyyy-MM-dd in the US locale, so the host's ride falls on the
        // day the request asks for.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        String rider = TestBackend.signIn("+919811100001");
        AppCompatActivity form = Rides.show(new RequestRideFragment());
        fill(form, day);
        Rides.tap(form.findViewById(R.id.create_request));
        Rides.alert("You ride request is created");

        // The requester's request tab lists the new request ending at Pune.
        Rides.rowShowing(Rides.myRides("request"), R.id.recycler_view, R.id.place_end, "Pune");

        String host = TestBackend.signIn("+919811100002");
        // The host's ride leaves at 18:30 on the requested date, and the search uses the same
        // filled form.
        Rides.offer(host, date + " 18:30:00", "0");
        form = Rides.show(new RequestRideFragment());
        fill(form, day);
        Rides.tap(form.findViewById(R.id.search_request));
        // The search starts the list activity; it is built from the intent that click launched.
        Activity requests = Robolectric.buildActivity(RequestRideByDateListActivity.class, Rides.lastStarted()).setup().get();
        Rides.tap(Rides.rowShowing(requests, R.id.recycler_view, R.id.place_end, "Pune").findViewById(R.id.action_button));
        Activity invite = Robolectric.buildActivity(InviteRequestedRideUserActivity.class, Rides.lastStarted()).setup().get();
        Rides.rowShowing(invite, R.id.recycler_view, R.id.endLocation, "End- Pune").findViewById(R.id.invite_button).performClick();
        Rides.alert("Invitation has been sent");

        // The invitation lands in the requester's notification list with the route named.
        assertTrue(TestBackend.post("notifications.php", "action", "list", "user_id", rider).toString()
                .contains("invited you to the ride from Mumbai to Pune"));
    }

    @Test
    public void theTimePickerOpensAtTheHourTheFormGivesIt() {
        AppCompatActivity form = Rides.show(new RequestRideFragment());
        form.findViewById(R.id.bt_time_pick).performClick();
        ShadowLooper.idleMainLooper();
        // With no time picked yet, the dialog opens at hour 11.
        assertEquals(11, shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog()).getHourOfDay());
    }

    @Test
    public void leavingTheFormBeforeTheRequestIsAnsweredDoesNotCrashTheApp() throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        TestBackend.signIn("+919833300003");
        RequestRideFragment fragment = new RequestRideFragment();
        AppCompatActivity form = Rides.show(fragment);
        fill(form, day);
        Rides.tap(form.findViewById(R.id.create_request));
        FragmentManager screen = form.getSupportFragmentManager();
        // The fragment is removed while the create request is pending, and closeBeforeTheAnswer's
        // result must print as an empty list.
        assertEquals("[]", TestBackend.closeBeforeTheAnswer(() -> screen.beginTransaction().remove(fragment).commitNow()).toString());
    }

    /** Mumbai to Pune through the place picker, the day and 10:30 through the pickers. */
    private static void fill(AppCompatActivity form, Calendar day) {
        // Each place is chosen through the picker with its coordinates.
        pick(form, R.id.tv_origin, "Mumbai", 19.07, 72.87);
        pick(form, R.id.tv_destination, "Pune", 18.52, 73.85);
        form.findViewById(R.id.bt_date_pick).performClick();
        // Idling lets the click's dialog appear before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and updateDate both count months from zero, so the value passes through
        // unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.bt_time_pick).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 10:30 is set, then confirmed with the positive button and applied by idling.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pick(AppCompatActivity form, int field, String place, double lat, double lng) {
        form.findViewById(field).performClick();
        // The picker is launched for a result; receiveResult hands back the place name and
        // coordinates in the MapUtility extras the form reads.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(MapUtility.ADDRESS, place)
                .putExtra(MapUtility.LATITUDE, lat).putExtra(MapUtility.LONGITUDE, lng));
    }
}
