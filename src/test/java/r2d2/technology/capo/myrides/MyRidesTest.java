/*
 * Exercises the My Rides tabs through Rides helpers and the test backend. It covers four cases:
 * cancelling a hosted ride, which moves it to history; the pay button state on booking rows,
 * including a reused row holder; a Paytm payment attempt that ends with a fail alert and nothing
 * recorded; and removing a tab before its list request is answered. Each tab is shown in its own
 * activity, and rows are found by the text of one of their views.
 */
package r2d2.technology.capo.myrides;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.fragments.MyRideBookingFragment;
import r2d2.technology.capo.fragments.MyRideHostedFragment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyRidesTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    @Test
    public void theHostedTabListsAnOfferedRideAndACancelMovesItToHistory() throws Exception {
        Rides.offer(TestBackend.signIn("+919811100011"), Rides.inHours(48), "0");
        Activity tabs = Rides.myRides(null);
        Rides.rowShowing(tabs, R.id.recycler_view, R.id.endLocation, "End- Pune").findViewById(R.id.ride_button).performClick();
        assertEquals("Are you sure you want to cancel?", Rides.yes());
        // old_booking switches the same list to history, where the cancelled ride shows with its
        // cancel button invisible.
        Rides.alert("Ride is cancelled!");

        tabs.findViewById(R.id.old_booking).performClick();
        View old = Rides.rowShowing(tabs, R.id.recycler_view, R.id.endLocation, "End- Pune");
        assertEquals(View.INVISIBLE, old.findViewById(R.id.ride_button).getVisibility());
    }

    @Test
    public void leavingMyRidesBeforeItsListArrivesDoesNotCrashTheApp() throws Exception {
        Rides.offer(TestBackend.signIn("+919833300001"), Rides.inHours(48), "0");
        for (Fragment tab : new Fragment[]{new MyRideHostedFragment(), new MyRideBookingFragment()}) {
            // Each tab is hosted alone in a plain AppCompatActivity, so only that fragment's
            // request is in flight.
            FragmentManager screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
            screen.beginTransaction().add(android.R.id.content, tab).commitNow();
            // The tab's class name labels the assertion, and closeBeforeTheAnswer's result must
            // print as an empty list for both tabs.
            assertEquals(tab.getClass().getSimpleName(), "[]",
                    TestBackend.closeBeforeTheAnswer(() -> screen.beginTransaction().remove(tab).commitNow()).toString());
        }
    }

    @Test
    public void aRowThatShowedPayHidesItForTheBookingUnderReviewItIsReusedFor() throws Exception {
        String host = TestBackend.signIn("+919811133301");
        String paid = Rides.offer(host, Rides.inHours(48), "0").get("ride_id").getAsString();
        String pending = Rides.offer(host, Rides.inHours(50), "0").get("ride_id").getAsString();
        String rider = TestBackend.signIn("+919811133302");
        String booking = Rides.book(rider, paid, "1");
        // Only the first ride's booking is accepted, so the two rows differ: one shows pay, the
        // other is under review.
        TestBackend.post("bookings.php", "action", "confirmation", "booking_id", booking, "is_accepted", "Accepted", "canceled_reason", "");
        Rides.book(rider, pending, "1");

        RecyclerView list = Rides.myRides("booking").findViewById(R.id.recycler_view);
        TestBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is the accepted booking because the list is newest first.
        View accepted = Rides.row(list, 1); // newest first: the booking under review is row 0
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.pay_button).getVisibility());
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(accepted), 0); // the holder reused
        // Rebinding the accepted row's holder to position 0 must set the pending text and hide
        // pay, not keep the VISIBLE state from its earlier bind.
        assertEquals("Booking confirmation pending", ((TextView) accepted.findViewById(R.id.message_show)).getText().toString());
        assertEquals(View.GONE, accepted.findViewById(R.id.pay_button).getVisibility());
    }

    @Test
    public void payingAnAcceptedBookingThroughPaytmEndsUnpaid() throws Exception {
        String ride = Rides.offer(TestBackend.signIn("+919811100041"), Rides.inHours(48), "0").get("ride_id").getAsString();
        String rider = TestBackend.signIn("+919811100042");
        String booking = Rides.book(rider, ride, "1");
        // The host's acceptance goes straight to the backend, so the rider's row shows pay.
        TestBackend.post("bookings.php", "action", "confirmation", "booking_id", booking, "is_accepted", "Accepted", "canceled_reason", "");

        Rides.rowShowing(Rides.myRides("booking"), R.id.recycler_view, R.id.endLocation, "End- Pune").findViewById(R.id.pay_button).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The Paytm choice, then yes, starts the payment; the test waits for a SweetAlertDialog
        // titled Paytm Transaction Fail.
        choice.findViewById(R.id.paytm_pay).performClick();
        Rides.yes();
        TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "Paytm Transaction Fail".equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));

        // The failed attempt saves no transaction, and the booking's transaction_id stays empty.
        assertEquals(0, TestBackend.post("transactions.php", "action", "list", "user_id", rider).getAsJsonArray("transactions").size());
        assertEquals("", TestBackend.post("bookings.php", "action", "list", "user_id", rider)
                .getAsJsonArray("booking_list").get(0).getAsJsonObject().get("transaction_id").getAsString());
    }
}
