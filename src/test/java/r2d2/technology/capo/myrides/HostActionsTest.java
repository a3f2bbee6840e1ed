/*
 * Plays a host and a rider on one ride, switching between signed-in users with Rides helpers
 * against the test backend. Each test offers a ride, books it, then works the My Rides list and
 * RideDetailActivity. Rides.yes confirms a dialog, and the test checks the text it returns, while
 * Rides.alert expects the result message. Afterwards, seat counts are read back from the backend
 * to check that cancels and declines leave the ride with three available seats.
 */
package r2d2.technology.capo.myrides;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.RideDetailActivity;
import r2d2.technology.capo.activity.refurnish.AddBankDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HostActionsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /** The hosted tab's first ride, tapped open as the host sees it. */
    private static RideDetailActivity hostedDetail() {
        // With null, myRides opens the hosted tab; the row ending at Pune is tapped, and the
        // detail is built from the intent that tap started.
        Rides.rowShowing(Rides.myRides(null), R.id.recycler_view, R.id.endLocation, "End- Pune").findViewById(R.id.card_view).performClick();
        return Robolectric.buildActivity(RideDetailActivity.class, Rides.lastStarted()).setup().get();
    }

    @Test
    public void aBookingIsPendingThenPayableOnceTheHostAcceptsAndItsCancelGivesTheSeatsBack() throws Exception {
        String host = TestBackend.signIn("+919811100021");
        String ride = Rides.offer(host, Rides.inHours(48), "0").get("ride_id").getAsString();
        String rider = TestBackend.signIn("+919811100022");
        // Two seats are booked; until the host answers, the rider's row reads pending and pay
        // stays hidden.
        Rides.book(rider, ride, "2");
        View row = Rides.rowShowing(Rides.myRides("booking"), R.id.recycler_view, R.id.message_show, "Booking confirmation pending");
        assertEquals(View.GONE, row.findViewById(R.id.pay_button).getVisibility());

        Rides.as(host);
        RideDetailActivity detail = hostedDetail();
        // The booking list's first row with a name is the rider's booking; accepting it needs the
        // confirm dialog before the result alert.
        Rides.rowShowing(detail, R.id.booking_list, R.id.name, null).findViewById(R.id.accept_action).performClick();
        Rides.yes();
        Rides.alert("Booking is Accepted!");

        Rides.as(rider);
        Activity tabs = Rides.myRides("booking");
        row = Rides.rowShowing(tabs, R.id.recycler_view, R.id.endLocation, "End- Pune");
        assertEquals(View.VISIBLE, row.findViewById(R.id.pay_button).getVisibility());
        row.findViewById(R.id.ride_button).performClick();
        Rides.yes();
        Rides.alert("Booking is cancelled!");
        // Cancelling the two-seat booking brings the ride back to three available seats.
        assertEquals(3, Rides.availableSeats(ride));
    }

    @Test
    public void aBookingTheHostDeclinesShowsRejectedWithoutPay() throws Exception {
        String host = TestBackend.signIn("+919811100031");
        String ride = Rides.offer(host, Rides.inHours(48), "0").get("ride_id").getAsString();
        String rider = TestBackend.signIn("+919811100032");
        Rides.book(rider, ride, "1");
        Rides.as(host);
        Rides.rowShowing(hostedDetail(), R.id.booking_list, R.id.name, null).findViewById(R.id.reject_action).performClick();
        Rides.yes();
        Rides.alert("Booking is Decline!");

        Rides.as(rider);
        View row = Rides.rowShowing(Rides.myRides("booking"), R.id.recycler_view, R.id.message_show, "Booking Rejected");
        assertEquals(View.GONE, row.findViewById(R.id.pay_button).getVisibility());
        // A declined booking hides pay for the rider and holds no seats.
        assertEquals(3, Rides.availableSeats(ride));
    }

    @Test
    public void completingAStartedRideWithoutPaymentInfoLeadsToAddBankDetails() throws Exception {
        // The ride is offered with a start two hours in the past, and the test then waits for the
        // host's action to read Ride Completed.
        Rides.offer(TestBackend.signIn("+919811100051"), Rides.inHours(-2), "0");
        RideDetailActivity detail = hostedDetail();
        TestBackend.waitFor(() -> "Ride Completed".equals(((TextView) detail.findViewById(R.id.action_text)).getText().toString()));
        Rides.tap(detail.findViewById(R.id.action_button));
        // With no payment info saved for the host, confirming completion asks for it and opens
        // AddBankDetails.
        assertTrue(Rides.yes().startsWith("Please add Payment Info"));
        assertEquals(AddBankDetails.class.getName(), Rides.lastStarted().getComponent().getClassName());
    }

    @Test
    public void cancellingASecuredBookingCloseToTheStartWarnsOfTheBookingFee() throws Exception {
        String host = TestBackend.signIn("+919811100061");
        // This ride is offered with 1 instead of 0, one hour ahead; its response carries an order
        // id and checksum, which the transaction update records for the host.
        JsonObject created = Rides.offer(host, Rides.inHours(1), "1");
        String ride = created.get("ride_id").getAsString();
        TestBackend.post("transactions.php", "action", "update", "ORDERID", created.get("order_id").getAsString(), "ride_id", ride,
                "user_id", host, "BANKTXNID", "B1", "checksum", created.get("checksum").getAsString());
        String rider = TestBackend.signIn("+919811100062");
        // The rider's 105 payment is created first, and its booking_txn_id is cited when booking
        // one seat.
        String paid = TestBackend.post("transactions.php", "action", "create_txn", "ride_id", ride, "TXN_AMOUNT", "105",
                "user_id", rider, "payment_gateway", "razor").get("booking_txn_id").getAsString();
        TestBackend.post("bookings.php", "action", "booking", "user_id", rider, "ride_id", ride, "seats", "1",
                "payment_amount", "105", "payment_mode", "cash", "transaction_id", paid);

        Rides.rowShowing(Rides.myRides("booking"), R.id.recycler_view, R.id.endLocation, "End- Pune").findViewById(R.id.card_view).performClick();
        RideDetailActivity detail = Robolectric.buildActivity(RideDetailActivity.class, Rides.lastStarted()).setup().get();
        TestBackend.waitFor(() -> "Swift".equals(((TextView) detail.findViewById(R.id.vehicleName)).getText().toString()));
        // The action button asks the rider to cancel; the first yes answers that question.
        Rides.tap(detail.findViewById(R.id.action_button));
        Rides.yes();
        // A second dialog follows; waiting until its title no longer starts with Are you sure
        // separates it from the first.
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null && !((TextView) ShadowDialog
                .getLatestDialog().findViewById(R.id.txt_title)).getText().toString().startsWith("Are you sure"));
        // That second dialog's text opens with the payment_bookingcancel string, and confirming it
        // cancels and frees the seat.
        assertTrue(Rides.yes().startsWith(RuntimeEnvironment.getApplication().getString(R.string.payment_bookingcancel)));
        Rides.alert("Booking is cancelled!");
        assertEquals(3, Rides.availableSeats(ride));
    }
}
