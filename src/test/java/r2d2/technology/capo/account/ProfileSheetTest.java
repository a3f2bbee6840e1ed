/*
 * Checks the profile bottom sheet against TestBackend. Each test seeds a user through backend
 * posts, shows FragmentProfileBottomSheetDialog on a SelectionProcessActivity, and reads the views
 * it fills. The show helper passes the user id and an action_from tag as arguments, idles the main
 * looper, and returns the sheet's root only once the name is filled. The first test compares what
 * a "detail" sheet and a "request" sheet show for the same host. The second removes the sheet
 * before the profile answer arrives.
 */
package r2d2.technology.capo.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.fragments.FragmentProfileBottomSheetDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile sheet shows another user's details from users.php. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSheetTest {

    /**
     * Runs once before this class's tests. The same TestBackend.server() call returns the object
     * whose setProfileStatus the first test uses.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /**
     * Builds and shows one sheet for one user. actionFrom is both the sheet's action_from argument
     * and its fragment tag, and it decides which contact details appear, as the detail and request
     * assertions below show.
     */
    private static View show(SelectionProcessActivity host, String userId, String actionFrom) {
        FragmentProfileBottomSheetDialog sheet = new FragmentProfileBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString("profile_get", userId);
        args.putString("action_from", actionFrom);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), actionFrom);
        // show() only commits the transaction, so idling the main looper runs it; without this,
        // getDialog() below would have no dialog to search.
        ShadowLooper.idleMainLooper();
        View view = sheet.getDialog().findViewById(R.id.lyt_parent);
        // The name is filled from the profile answer, so callers that read fields before it is
        // non-empty would see blank text.
        TestBackend.waitFor(() -> ((TextView) view.findViewById(R.id.name)).getText().length() > 0);
        return view;
    }

    /**
     * Reads a TextView's text as a String. An id not found under the view makes the cast target
     * null, and getText then throws.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theSheetShowsAVerifiedHostsDetailsAndRating() throws Exception {
        // register answers with JSON whose data.id is the new user's id; the other posts and the
        // sheet use it.
        String host = TestBackend.register("+919800000501").getAsJsonObject("data").get("id").getAsString();
        // The biggner action stores the profile fields the sheet reads. The age is stored as "35
        // years", and the sheet is expected to show it with an "Age " prefix.
        TestBackend.post("users.php", "action", "biggner", "id", host, "name", "Ravi Kumar", "email", "ravi@example.com",
                "et_comany_name", "Acme", "et_company_sector", "IT ITES", "age", "35 years");
        // The status is set on the server object itself rather than through a post; the Verified
        // label and the visible verification badge asserted below depend on this step.
        TestBackend.server().setProfileStatus(host, "3");
        // A rider booked the host's ride and gave four stars.
        String vehicle = TestBackend.post("vehicles.php", "action", "insert", "user_id", host, "name", "City", "vehicle_number", "MH12AB1234")
                .getAsJsonArray("vehicle_data").get(0).getAsJsonObject().get("id").getAsString();
        // The ride needs the vehicle id from the insert answer, and the rating below needs a
        // booking on this ride.
        String ride = TestBackend.post("rides.php", "action", "create", "user_id", host, "ride_type", "Offer", "start_loc", "Pune",
                "start_lat", "18.52", "start_lng", "73.85", "end_loc", "Mumbai", "end_lat", "19.07", "end_lng", "72.87",
                "started_at", "2030-01-10 9:0:00", "seats", "3", "vehicle_id", vehicle, "contribution_per_seat", "300").get("ride_id").getAsString();
        // signIn returns the rider's id, so the booking and rating posts act as a second user
        // rather than the host.
        String rider = TestBackend.signIn("+919800000502");
        String booking = TestBackend.post("bookings.php", "action", "booking", "user_id", rider, "ride_id", ride, "seats", "1").get("booking_id").getAsString();
        // Four stars from one booking is the only rating this host gets in the test, and the sheet
        // is expected to show it as "Rating : 4.0".
        JsonObject rated = TestBackend.post("ratings.php", "action", "create", "user_id", rider, "given_to", host, "booking_id", booking,
                "ride_id", ride, "stars", "4", "type", "Participant");
        // The whole answer is the failure message, so a rejected rating shows what the server
        // returned.
        assertTrue(rated.toString(), rated.get("status").getAsBoolean());

        // setup() drives the activity to the resumed state, so its support fragment manager can
        // show sheets.
        SelectionProcessActivity activity = Robolectric.buildActivity(SelectionProcessActivity.class).setup().get();
        // Opened with "detail", the sheet is expected to show every field, the phone number
        // included.
        View detail = show(activity, host, "detail");
        assertEquals("Ravi Kumar", text(detail, R.id.name));
        assertEquals("Verified", text(detail, R.id.doc_verify));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.profile_verification).getVisibility());
        assertEquals("Age 35 years", text(detail, R.id.age_val));
        assertEquals("Rating : 4.0", text(detail, R.id.ratting_val));
        assertEquals("Acme", text(detail, R.id.company_details));
        // The phone number shown is the one the host registered with, not one from the biggner
        // post.
        assertEquals("+919800000501", text(detail, R.id.phone_no));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.phone_layout).getVisibility());

        // From a request list the contact details stay hidden.
        View request = show(activity, host, "request");
        // The same host opened with "request" hides the phone layout that "detail" showed.
        assertEquals(View.GONE, request.findViewById(R.id.phone_layout).getVisibility());
        // The call button still takes clicks while its layout is gone, and answers with a toast.
        request.findViewById(R.id.call).performClick();
        assertEquals("Not available", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Removing the sheet while its profile request is still pending must not crash the app.
     */
    @Test
    public void closingTheSheetBeforeTheProfileArrivesDoesNotCrashTheApp() throws Exception {
        String user = TestBackend.register("+919833300005").getAsJsonObject("data").get("id").getAsString();
        // Only a name and a social reference URL are stored, so the profile answer is small but
        // still has to be handled.
        TestBackend.post("users.php", "action", "biggner", "id", user, "name", "Meera", "social_refrence_url", "https://example.com/m.jpg");
        SelectionProcessActivity activity = Robolectric.buildActivity(SelectionProcessActivity.class).setup().get();
        FragmentProfileBottomSheetDialog sheet = new FragmentProfileBottomSheetDialog();
        Bundle args = new Bundle();
        args.putString("profile_get", user);
        args.putString("action_from", "detail");
        sheet.setArguments(args);
        // showNow commits synchronously, so the sheet is attached and its request has gone out
        // before the removal below.
        sheet.showNow(activity.getSupportFragmentManager(), "detail");
        // closeBeforeTheAnswer is given the removal to run, and its result is expected to print as
        // "[]". commitNow removes the sheet at once instead of queuing the transaction.
        assertEquals("[]", TestBackend.closeBeforeTheAnswer(
                () -> activity.getSupportFragmentManager().beginTransaction().remove(sheet).commitNow()).toString());
    }
}
