package r2d2.technology.capo.myrides;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import static org.robolectric.Shadows.shadowOf;

import cn.pedant.SweetAlert.SweetAlertDialog;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.fragments.MyRidesFragment;

/** Steps the My rides, host and request tests share: rides set up as the other users' devices would, a plain host screen, rows and dialogs. */
final class Rides {

    static final String PUNE_LAT = "18.52", PUNE_LNG = "73.85";

    private Rides() {
    }

    /** The backend's local time (India) moved by the given hours, as "yyyy-MM-dd HH:mm:ss". */
    static String inHours(long hours) {
        return LocalDateTime.now(ZoneId.of("Asia/Kolkata")).plusHours(hours).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The host's device adds a car and offers a ride Mumbai to Pune with 3 seats at 100; returns the answer. */
    static JsonObject offer(String hostId, String startedAt, String secured) throws IOException {
        JsonArray cars = TestBackend.post("vehicles.php", "action", "insert", "user_id", hostId, "name", "Swift",
                "vehicle_number", "MH12AB1234", "seaters", "4").getAsJsonArray("vehicle_data");
        return TestBackend.post("rides.php", "action", "create", "user_id", hostId, "start_loc", "Mumbai", "end_loc", "Pune",
                "start_lat", "19.07", "start_lng", "72.87", "end_lat", PUNE_LAT, "end_lng", PUNE_LNG, "started_at", startedAt,
                "seats", "3", "ride_type", "Offer", "contribution_per_seat", "100", "secured", secured, "secured_amount", "150",
                "TXN_AMOUNT", "150", "payment_gateway", "paytm",
                "vehicle_id", cars.get(cars.size() - 1).getAsJsonObject().get("id").getAsString());
    }

    /** The rider's device books seats on an unsecured ride in cash; returns the booking id. */
    static String book(String riderId, String rideId, String seats) throws IOException {
        return TestBackend.post("bookings.php", "action", "booking", "user_id", riderId, "ride_id", rideId, "seats", seats,
                "payment_amount", "100", "payment_mode", "cash", "transaction_id", "").get("booking_id").getAsString();
    }

    static int availableSeats(String rideId) throws IOException {
        return TestBackend.post("rides.php", "action", "ride_details", "ride_id", rideId)
                .getAsJsonObject("ride_details").get("available_seats").getAsInt();
    }

    /** Switches the signed-in user, as signing in on this device would. */
    static void as(String userId) {
        SharedPreference.getInstance().saveString(RuntimeEnvironment.getApplication(), SharedPreference.USER_ID, userId);
    }

    /** Shows the fragment in a plain screen, as HomeFragment shows its tabs. */
    static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** The My rides tab of the home screen, opening on the tab HomeDrawerActivity was asked for. */
    static Activity myRides(String tab) {
        HomeDrawerActivity.request_action = tab;
        return show(new MyRidesFragment());
    }

    /** Lays the list out and returns the row at the position. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen started last (the started screens are recorded app-wide, newest first); forgets the older ones. */
    static Intent lastStarted() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return last;
    }

    /** Waits for a list whose first row shows the text (any row when text is null). */
    static View rowShowing(Activity screen, int listId, int viewId, String text) {
        RecyclerView list = screen.findViewById(listId);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && (text == null || text.equals(((android.widget.TextView) row(list, 0).findViewById(viewId)).getText().toString())));
        return row(list, 0);
    }

    /** Taps a MaterialRippleLayout, whose click listener sits on its child. */
    static void tap(View ripple) {
        ((MaterialRippleLayout) ripple).getChildView().performClick();
    }

    /** Waits for the SweetAlert with this text and returns it. */
    static SweetAlertDialog alert(String content) {
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && content.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Answers "yes" in the latest confirm dialog (error_layout) and returns its message. */
    static String yes() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((android.widget.TextView) dialog.findViewById(R.id.txt_title)).getText().toString();
        dialog.findViewById(R.id.genratepdf_action).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }
}
