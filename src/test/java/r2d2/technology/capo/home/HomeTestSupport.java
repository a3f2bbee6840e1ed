package r2d2.technology.capo.home;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import r2d2.technology.capo.TestBackend;

/** Phone numbers, a finished ride set up as the other devices would, and the shown dialogs. */
final class HomeTestSupport {

    private static final Random RANDOM = new Random();

    private HomeTestSupport() {
    }

    /** A ten-digit number no other test uses. */
    static String number() {
        return String.valueOf(6_000_000_000L + (long) (RANDOM.nextDouble() * 3_000_000_000L));
    }

    /** Registers a phone number with a finished profile and returns the user id. */
    static String knownUser(String phone, String name) throws IOException {
        String id = TestBackend.register(phone).getAsJsonObject("data").get("id").getAsString();
        TestBackend.post("users.php", "action", "biggner", "id", id, "name", name);
        return id;
    }

    /**
     * A host's ride with one accepted booking, and one more for each further rider's name, whose completion the host
     * has asked for. Returns host phone, rider phone, host id, rider id, ride id, booking id, then the further riders' ids.
     */
    static String[] completionAsked(String... moreRiders) throws IOException {
        String hostPhone = "+91" + number(), riderPhone = "+91" + number();
        String host = knownUser(hostPhone, "Hina Host"), rider = knownUser(riderPhone, "Ravi Rider");
        String vehicle = TestBackend.post("vehicles.php", "action", "insert", "user_id", host, "name", "Swift",
                "vehicle_number", "KA01AB1234").getAsJsonArray("vehicle_data").get(0).getAsJsonObject().get("id").getAsString();
        String ride = TestBackend.post("rides.php", "action", "create", "user_id", host, "ride_type", "Offer",
                "start_loc", "Koramangala", "end_loc", "Whitefield", "start_lat", "12.93", "start_lng", "77.62",
                "end_lat", "12.97", "end_lng", "77.75", "started_at", "2024-05-06 9:5:00", "seats", "3",
                "vehicle_id", vehicle, "contribution_per_seat", "100").get("ride_id").getAsString();
        String[] s = Arrays.copyOf(new String[] {hostPhone, riderPhone, host, rider, ride, acceptedBooking(rider, ride)},
                6 + moreRiders.length);
        for (int i = 0; i < moreRiders.length; i++) {
            s[6 + i] = knownUser("+91" + number(), moreRiders[i]);
            acceptedBooking(s[6 + i], ride);
        }
        TestBackend.post("razorpays.php", "user_id", host, "upi_address", "hina@upi");
        TestBackend.post("rides.php", "action", "complete_ride_host", "ride_id", ride);
        return s;
    }

    private static String acceptedBooking(String rider, String ride) throws IOException {
        String booking = TestBackend.post("bookings.php", "action", "booking", "user_id", rider, "ride_id", ride,
                "seats", "1", "payment_amount", "100").get("booking_id").getAsString();
        TestBackend.post("bookings.php", "action", "confirmation", "booking_id", booking, "is_accepted", "Accepted");
        return booking;
    }

    /** The ride of completionAsked, confirmed by each rider: both sides have a rating to give. */
    static String[] completed(String... moreRiders) throws IOException {
        String[] s = completionAsked(moreRiders);
        for (int i = 3; i < s.length; i = Math.max(i + 1, 6)) {   // the riders' ids: s[3], then s[6] on
            TestBackend.post("rides.php", "action", "confirm_ride_completion", "ride_id", s[4], "status", "1", "participant_id", s[i]);
        }
        return s;
    }

    static JsonObject details(String userId) throws IOException {
        return TestBackend.post("users.php", "action", "details", "id", userId);
    }

    /** Waits for a shown dialog holding the view id (and that text, if given) and returns it. */
    static Dialog dialogWith(int id, String text) {
        Dialog[] found = new Dialog[1];
        TestBackend.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.isShowing() ? d.findViewById(id) : null;
                if (v != null && (text == null || text.contentEquals(((TextView) v).getText()))) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
