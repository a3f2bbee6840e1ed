/*
 * Exercises offering, searching and booking rides and the ride detail screen under Robolectric.
 * Steps taken through the app's screens are mixed with vehicles, rides and payments posted
 * straight to TestBackend, as other users' devices would send them. Each test signs in its own
 * phone numbers, and most end their rides at coordinates that no other test searches. A screen's
 * next started activity is read from its shadow and used to build the following screen. Answers
 * that arrive later are awaited with TestBackend.waitFor, polling dialogs, rows or views. The
 * backend is then checked through found, details and booking.
 */
package r2d2.technology.capo.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.shivtechs.maplocationpicker.LocationPickerActivity;
import com.shivtechs.maplocationpicker.MapUtility;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.CarListActivity;
import r2d2.technology.capo.activity.CreateRideActivity;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.RideDetailActivity;
import r2d2.technology.capo.activity.SearchRideResultActivity;
import r2d2.technology.capo.fragments.FragmentProfileBottomSheetDialog;

/** Offering a ride, searching and booking it, and the ride detail, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class RidesTest {

    @BeforeClass
    public static void backend() {
        // Started once, before any test of the class.
        TestBackend.server();
    }

    /**
     * Two days ahead, so every ride posted and every search made in one run falls on the same
     * future day.
     */
    private static final LocalDate DAY = LocalDate.now().plusDays(2);

    @Test
    public void aRideOfferedThroughTheCreateTabIsFoundByAnotherUsersSearch() throws Exception {
        // The host's vehicle is posted first, so pickVehicle can answer the car list with a real
        // vehicle id.
        String host = TestBackend.signIn("+919811000001");
        String vehicle = vehicle(host);
        AppCompatActivity home = home(); // on the create tab
        // Places come back as location-picker results. The second user later searches with
        // destination coordinates near, not equal to, the ones picked here.
        pickPlace(home, R.id.tv_origin, "Pune", 18.52, 73.85);
        pickPlace(home, R.id.tv_destination, "Mumbai", -8.65, 115.21);
        pickDate(home);
        pickTime(home, R.id.bt_start_time_pick, 9, 30);
        // Small luggage and the music chip go into the ride; the stored tag_list is checked at the
        // end.
        click(home, R.id.luggage_small);
        click(home, R.id.filter_chip_music);
        click(home, R.id.create_ride);

        // The create button starts CreateRideActivity with the form's choices, which is why the
        // 9:30 picked on the home screen shows here.
        CreateRideActivity create = Robolectric.buildActivity(CreateRideActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("9:30 AM", text(create, R.id.tv_start_time));
        pickTime(create, R.id.bt_start_time_pick, 10, 15); // a later time on the ride's day is taken
        assertEquals("10:15 AM", text(create, R.id.tv_start_time));
        pickVehicle(create, vehicle);
        ((EditText) create.findViewById(R.id.price)).setText("150");
        // Two taps on plus raise the seats from one to three; the search row later shows "Seats
        // Available- 3".
        click(create, R.id.plus);
        click(create, R.id.plus);
        // ok opens a confirmation dialog, and only its submit sends the ride to the backend.
        click(create, R.id.ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        TestBackend.waitFor(() -> alert("You ride is created"));

        // A second account signs in, since a user's own rides are hidden from their search, as the
        // hiding test shows.
        TestBackend.signIn("+919811000002");
        AppCompatActivity home2 = home();
        // The explore tab uses the same origin, destination and date field ids as the create tab,
        // so the same helpers fill it.
        click(home2, R.id.navigation_explore);
        pickPlace(home2, R.id.tv_origin, "Thane", 19.2, 72.97);
        pickPlace(home2, R.id.tv_destination, "Bandra", -8.6, 115.25);
        pickDate(home2);
        click(home2, R.id.search);
        // The search button starts SearchRideResultActivity, which is built from that intent so
        // its list loads from the backend.
        SearchRideResultActivity result = Robolectric.buildActivity(SearchRideResultActivity.class, shadowOf(home2).getNextStartedActivity()).setup().get();
        View row = firstRow(result);
        // The row shows the host's start, Pune, not the searcher's Thane, and the price of 150
        // typed on the create screen.
        assertEquals("Start- Pune", text(row, R.id.startLocation));
        assertEquals("₨ 150", text(row, R.id.price));
        assertEquals("Seats Available- 3", text(row, R.id.seatsAvailable));
        assertEquals("Start Time :10:15 AM", text(row, R.id.time_));
        // The stored tags are exactly the one chosen chip, kept as a JSON array string.
        assertEquals("[\"MUSIC\"]", found(-8.6, 115.25).get(0).getAsJsonObject().get("tag_list").getAsString());
    }

    @Test
    public void bookingTwoSeatsLeavesTheBookingInReviewAndTwoSeatsFewer() throws Exception {
        // An unsecured ride with 3 seats at 150 a seat; secured "0" lets the seat dialog book
        // without paying first.
        String ride = offer(TestBackend.signIn("+919811000011"), 64.14, -21.94, "0");
        String rider = TestBackend.signIn("+919811000012");
        SearchRideResultActivity result = search(64.14, -21.94, "2");
        // For this search result, book opens the offer dialog first and its submit opens the seat
        // dialog; the detail screen uses the reverse order.
        firstRow(result).findViewById(R.id.ride_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick(); // the offer dialog
        Dialog seats = ShadowDialog.getLatestDialog();
        // The seat dialog opens at one seat, so one tap gives 2 seats, and 2 × 150 = 300.
        seats.findViewById(R.id.plus).performClick();
        assertEquals("Pay total amount 300", ((TextView) seats.findViewById(R.id.pay_amount)).getText().toString());
        seats.findViewById(R.id.bt_submit).performClick();
        TestBackend.waitFor(() -> alert("Booking Request Sent"));

        JsonObject booking = booking(rider);
        // A cash booking waits in Review, yet the ride's free seats drop at once from 3 to 1.
        assertEquals("Review", booking.get("is_accepted").getAsString());
        assertEquals("2", booking.get("booked_seats").getAsString());
        assertEquals("300", booking.get("payment_amount").getAsString());
        assertEquals("1", details(ride).get("available_seats").getAsString());
    }

    @Test
    public void theSeatCountChosenForOneRideDoesNotCarryIntoTheNextRidesDialog() throws Exception {
        // Two hosts offer rides ending close to each other, so one search finds both.
        offer(TestBackend.signIn("+919811033301"), 45.46, 9.19, "0");
        String ride = offer(TestBackend.signIn("+919811033302"), 45.47, 9.20, "0");
        String rider = TestBackend.signIn("+919811033303");
        SearchRideResultActivity result = search(45.46, 9.19, "1");
        firstRow(result).findViewById(R.id.ride_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick(); // the offer dialog
        // On the first ride the count goes from 1 to 3, and the dialog is then skipped without
        // booking.
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick(); // 3 seats, then skipped
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_skip).performClick();

        ((RecyclerView) result.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.ride_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        Dialog seats = ShadowDialog.getLatestDialog();
        seats.findViewById(R.id.plus).performClick();
        assertEquals("2", ((TextView) seats.findViewById(R.id.no_of_seat)).getText().toString());
        seats.findViewById(R.id.bt_submit).performClick();
        TestBackend.waitFor(() -> alert("Booking Request Sent"));
        JsonObject booking = booking(rider);
        assertEquals("2", booking.get("booked_seats").getAsString());
        assertEquals("300", booking.get("payment_amount").getAsString());
        assertEquals("1", details(ride).get("available_seats").getAsString());
    }

    @Test
    public void aRowOnceShowingAReturnLegShowsTheNextRidesStartTime() throws Exception {
        String host = TestBackend.signIn("+919811033305");
        // A round trip posted directly: the outbound leg runs the day before DAY and the return
        // runs on DAY, so a search on DAY can match only the return.
        TestBackend.post("rides.php", "action", "create", "user_id", host, "start_loc", "Howrah", "end_loc", "Kolkata",
                "start_lat", "22.59", "start_lng", "88.26", "end_lat", "59.33", "end_lng", "18.06",
                "started_at", DAY.minusDays(1) + " 8:00:00", "flexible_time_at", "8:00 AM", "round_trip_date", DAY.toString(),
                "seats", "3", "contribution_per_seat", "150", "vehicle_id", vehicle(host), "trip_type", "Round", "ride_type", "Offer");
        // A single ride near the same destination at 9:30 on DAY becomes the list's second result.
        offer(host, 59.34, 18.07, "0");
        TestBackend.signIn("+919811033306");
        View row = firstRow(search(59.33, 18.06, "1"));
        assertEquals("Trip Type : Single", text(row, R.id.trip_type)); // only the return leg is on the day
        assertEquals(View.GONE, row.findViewById(R.id.time_).getVisibility());

        // Binding position 1 into the first row's holder acts like a scrolled list reusing the
        // row. The start time hidden for the return leg must come back visible.
        RecyclerView list = (RecyclerView) row.getParent();
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(list.getChildViewHolder(row), 1); // the holder reused
        assertEquals("Start Time :9:30 AM", text(row, R.id.time_));
        assertEquals(View.VISIBLE, row.findViewById(R.id.time_).getVisibility());
    }

    @Test
    public void aSecuredRideWaitsForItsPaymentAndIsBookedOnlyAfterPaying() throws Exception {
        String host = TestBackend.signIn("+919811000021");
        // createIntent gives the screen what the create tab would pass, so the test starts without
        // the home screen.
        CreateRideActivity create = Robolectric.buildActivity(CreateRideActivity.class, createIntent(-41.29, 174.78)).setup().get();
        pickVehicle(create, vehicle(host));
        ((EditText) create.findViewById(R.id.price)).setText("200");
        // Checking the terms box opens the payment dialog; its action button pays with the default
        // choice.
        click(create, R.id.check_tc);
        ShadowDialog.getLatestDialog().findViewById(R.id.genratepdf_action).performClick(); // Paytm, which answers unpaid
        TestBackend.waitFor(() -> alert("Paytm Transaction Fail"));
        // A failed payment unchecks the box, so checking it again reopens the payment dialog.
        assertFalse(((CheckBox) create.findViewById(R.id.check_tc)).isChecked());
        click(create, R.id.check_tc);
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.razor_pay).performClick();
        terms.findViewById(R.id.genratepdf_action).performClick(); // Razorpay, which answers unpaid too
        // After the second failed payment the plain payment button shows and the viewVisible
        // section hides, awaited because the answer arrives later.
        TestBackend.waitFor(() -> create.findViewById(R.id.normal_payment_action).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, create.findViewById(R.id.viewVisible).getVisibility());
        assertFalse(((CheckBox) create.findViewById(R.id.check_tc)).isChecked());
        // The secured ride is not searchable while its host has not paid.
        assertEquals(0, found(-41.29, 174.78).size());

        // The payment-success callback is called directly with a payment id, as a completed
        // checkout would call it; only then is the ride created.
        create.onPaymentSuccess("pay_host_1");
        TestBackend.waitFor(() -> alert("You ride is created"));
        assertEquals(1, found(-41.29, 174.78).size());

        String rider = TestBackend.signIn("+919811000022");
        SearchRideResultActivity result = search(-41.29, 174.78, "1");
        firstRow(result).findViewById(R.id.ride_button).performClick();
        Dialog seats = ShadowDialog.getLatestDialog();
        // On a secured ride the seat dialog hides submit, so booking has to go through payment.
        assertEquals(View.GONE, seats.findViewById(R.id.bt_submit).getVisibility());
        payByRazorpay(seats);
        result.onPaymentSuccess("pay_rider_1");
        TestBackend.waitFor(() -> alert("Booking Request Sent"));
        JsonObject booking = booking(rider);
        assertEquals("pay_rider_1", booking.get("transaction_id").getAsString());
        // 210 is the seat total of 200 plus 5 percent, matching the last test, where 2 × 150 = 300
        // becomes 315.
        assertEquals("210", booking.get("payment_amount").getAsString());
    }

    @Test
    public void theSearchHidesTheUsersOwnRidesAndRidesWithTooFewSeats() throws Exception {
        offer(TestBackend.signIn("+919811000061"), 35.68, 139.69, "0");
        // The host's own search keeps the row but hides its card, which is why the card's
        // visibility is checked rather than the row count.
        assertEquals(View.GONE, firstRow(search(35.68, 139.69, "1")).findViewById(R.id.card_view).getVisibility());
        TestBackend.signIn("+919811000062");
        // Asking for 4 seats hides the 3-seat ride, while asking for exactly 3 shows it.
        assertEquals(View.GONE, firstRow(search(35.68, 139.69, "4")).findViewById(R.id.card_view).getVisibility());
        assertEquals(View.VISIBLE, firstRow(search(35.68, 139.69, "3")).findViewById(R.id.card_view).getVisibility());
    }

    @Test
    public void aSearchWithNoMatchShowsTheEmptyViewAndTheRequestDialog() throws Exception {
        TestBackend.signIn("+919811000031");
        // No test posts a ride ending at these coordinates.
        SearchRideResultActivity result = search(-77.85, 166.67, "1");
        TestBackend.waitFor(() -> result.findViewById(R.id.no_result_view).getVisibility() == View.VISIBLE);
        // Closing the request dialog opens HomeDrawerActivity with action "request".
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_close).performClick();
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(HomeDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("request", next.getStringExtra("action"));
    }

    @Test
    public void theFormsOwnChecksGiveTheirMessages() throws Exception {
        TestBackend.signIn("+919811000041");
        AppCompatActivity home = home(); // on the create tab
        pickPlace(home, R.id.tv_origin, "Pune", 18.52, 73.85);
        // The create tab checks the destination before starting CreateRideActivity, so only a
        // toast appears.
        click(home, R.id.create_ride);
        assertEquals("Please select destination place", ShadowToast.getTextOfLatestToast());

        CreateRideActivity create = Robolectric.buildActivity(CreateRideActivity.class, createIntent(18.5, 73.8)).setup().get();
        // The create screen checks the vehicle first and the contribution second; each failing ok
        // only toasts.
        click(create, R.id.ok);
        assertEquals("Please select vehicle", ShadowToast.getTextOfLatestToast());
        // A vehicle id of "1" is enough for the local check, because nothing is sent before the
        // contribution check fails.
        pickVehicle(create, "1");
        click(create, R.id.ok);
        assertEquals("Please set contribution", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRoundTripIsOfferedWithAFlexibleStartOrAFlexibleReturn() throws Exception {
        String vehicle = vehicle(TestBackend.signIn("+919811000081"));
        CreateRideActivity create = Robolectric.buildActivity(CreateRideActivity.class, createIntent(52.52, 13.4)).setup().get();
        // The second time option turns on the from/to buttons for a flexible start window, here
        // 10:00 to 11:00.
        click(create, R.id.time_radio_group_second); // a flexible start
        pickTime(create, R.id.bt_start_time_pick, 10, 0);
        pickTime(create, R.id.to_time_button, 11, 0);
        // The second trip option makes a round trip; its return date and a fixed 18:00 return time
        // are picked next.
        click(create, R.id.radioAlgorithms_second); // a round trip, returning at a fixed time
        pickDate(create);
        pickTime(create, R.id.round_time_pick, 18, 0);
        assertEquals("6:00 PM", text(create, R.id.round_trip_time));
        pickVehicle(create, vehicle);
        ((EditText) create.findViewById(R.id.price)).setText("100");
        click(create, R.id.ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        TestBackend.waitFor(() -> alert("You ride is created"));

        // The second ride is a round trip that starts at a fixed 10:30 and returns within an 18:00
        // to 19:00 window.
        CreateRideActivity again = Robolectric.buildActivity(CreateRideActivity.class, createIntent(52.52, 13.4)).setup().get();
        click(again, R.id.radioAlgorithms_second);
        click(again, R.id.round_time_radio_group_second); // a fixed start, returning at a flexible time
        pickTime(again, R.id.bt_start_time_pick, 10, 30);
        assertEquals("10:30 AM", text(again, R.id.tv_start_time));
        pickDate(again);
        pickTime(again, R.id.round_from_time_button, 18, 0);
        pickTime(again, R.id.round_to_time_button, 19, 0);
        pickVehicle(again, vehicle);
        ((EditText) again.findViewById(R.id.price)).setText("100");
        click(again, R.id.ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        TestBackend.waitFor(() -> alert("You ride is created"));
        // Both rides end at the same point, so the search returns two, and the one at index 1 must
        // be stored as Round.
        JsonArray rides = found(52.52, 13.4);
        assertEquals(2, rides.size());
        assertEquals("Round", rides.get(1).getAsJsonObject().get("trip_type").getAsString());
    }

    @Test
    public void theRideDetailShowsTheRideBooksAllSeatsAtTheirPriceAndReachesTheHost() throws Exception {
        String hostId = TestBackend.signIn("+919811000051");
        String ride = offer(hostId, 61.22, -149.9, "0");
        String rider = TestBackend.signIn("+919811000052");
        // Opened as from a search result, with no booking, so the screen offers booking.
        RideDetailActivity detail = detail(hostId, ride, "searchResult", null);
        TestBackend.waitFor(() -> text(detail, R.id.price).length() > 0);
        // Shows the price of 150 a seat, 3 free of 3, the Kolkata end, and one chip for the single
        // PETS tag the offer posted.
        assertEquals("Contribution ₨ 150/seat", text(detail, R.id.price));
        assertEquals("3/3", text(detail, R.id.total_seats));
        assertEquals("Kolkata", text(detail, R.id.place_end));
        assertEquals(1, ((ChipGroup) detail.findViewById(R.id.filter_chip_group)).getChildCount());

        // Tapping the host's name shows the profile bottom sheet as the screen's first fragment.
        click(detail, R.id.name1);
        ShadowLooper.idleMainLooper();
        assertTrue(detail.getSupportFragmentManager().getFragments().get(0) instanceof FragmentProfileBottomSheetDialog);

        click(detail, R.id.action_text); // the ripple layout hands its clicks to its child
        Dialog seats = ShadowDialog.getLatestDialog();
        // Two taps from one seat give all 3 seats, and 3 × 150 = 450. Here the offer dialog
        // follows the seat dialog.
        seats.findViewById(R.id.plus).performClick();
        seats.findViewById(R.id.plus).performClick();
        seats.findViewById(R.id.bt_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick(); // the offer dialog
        TestBackend.waitFor(() -> alert("You ride has been booked"));
        JsonObject booking = booking(rider);
        assertEquals("450", booking.get("payment_amount").getAsString());

        // Reopened as the rider's booking, with booking_fire "current". The call button then
        // appears and dials the host's number.
        RideDetailActivity mine = detail(hostId, ride, "myBookings", booking.get("booking_id").getAsString());
        TestBackend.waitFor(() -> mine.findViewById(R.id.call).getVisibility() == View.VISIBLE);
        click(mine, R.id.call);
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919811000051", dial.getDataString());
    }

    @Test
    public void aBookTapBeforeTheRideHasLoadedLoadsItFirst() throws Exception {
        String hostId = TestBackend.signIn("+919811000091");
        String ride = offer(hostId, 30.04, 31.24, "0");
        TestBackend.signIn("+919811000092");
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the detail's first load fails, so the next book tap only toasts.
        shadowOf(network).setActiveNetworkInfo(null);
        RideDetailActivity detail = detail(hostId, ride, "searchResult", null);
        click(detail, R.id.action_text); // offline: the ride's details never came
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // Back online, this tap loads the details instead of opening a dialog; the following tap
        // opens the seat dialog.
        click(detail, R.id.action_text); // online again: they are loaded first
        TestBackend.waitFor(() -> text(detail, R.id.total_seats).equals("3/3"));
        click(detail, R.id.action_text);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.no_of_seat)); // the seats dialog
    }

    @Test
    public void aSeatDialogOpenedAgainBooksTheOneSeatItShows() throws Exception {
        String hostId = TestBackend.signIn("+919811000101");
        String ride = offer(hostId, 41.01, 28.98, "0");
        String rider = TestBackend.signIn("+919811000102");
        RideDetailActivity detail = detail(hostId, ride, "searchResult", null);
        TestBackend.waitFor(() -> text(detail, R.id.total_seats).equals("3/3"));
        click(detail, R.id.action_text);
        // Seats go up to 2 and the dialog is skipped without booking.
        ShadowDialog.getLatestDialog().findViewById(R.id.plus).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_skip).performClick();
        click(detail, R.id.action_text);
        // The reopened dialog shows 1 again, and submitting books that one seat.
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.no_of_seat)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit).performClick(); // the offer dialog
        TestBackend.waitFor(() -> alert("You ride has been booked"));
        assertEquals("1", booking(rider).get("booked_seats").getAsString());
    }

    @Test
    public void aSecuredRideIsBookedFromTheDetailOnceThePaymentSucceeds() throws Exception {
        String hostId = TestBackend.signIn("+919811000071");
        String ride = offer(hostId, 48.85, 2.35, "1");
        // The host's payment is posted directly, since the secured ride is not created on the
        // backend until it is paid.
        TestBackend.post("transactions.php", "action", "razor_pay", "ride_id", ride, "user_id", hostId, "payment_id", "pay_h");
        String rider = TestBackend.signIn("+919811000072");
        RideDetailActivity detail = detail(hostId, ride, "searchResult", null);
        TestBackend.waitFor(() -> text(detail, R.id.price).length() > 0);
        click(detail, R.id.action_text);
        Dialog seats = ShadowDialog.getLatestDialog();
        // One tap makes 2 seats; 2 × 150 = 300 plus 5 percent gives the 315 stored below.
        seats.findViewById(R.id.plus).performClick();
        payByRazorpay(seats);
        detail.onPaymentSuccess("pay_rider_2");
        TestBackend.waitFor(() -> alert("You ride has been booked"));
        JsonObject booking = booking(rider);
        assertEquals("pay_rider_2", booking.get("transaction_id").getAsString());
        assertEquals("315", booking.get("payment_amount").getAsString());
        assertEquals("2", booking.get("booked_seats").getAsString());
    }

    // ---------------------------------------------------------------- steps

    /** The home screen as the app opens it, which shows the create tab. */
    private static AppCompatActivity home() {
        // Extra action "no" leaves HomeDrawerActivity on its default create tab.
        AppCompatActivity home = Robolectric.buildActivity(HomeDrawerActivity.class, new Intent().putExtra("action", "no")).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static void click(Activity activity, int id) {
        // Idling after each click runs work the click posted to the main looper, so its results
        // can be read right away.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Answers the location picker that a tap on the field starts, as the picker would. */
    private static void pickPlace(Activity activity, int field, String address, double lat, double lng) {
        click(activity, field);
        Intent picked = new Intent().putExtra(MapUtility.ADDRESS, address)
                .putExtra(MapUtility.LATITUDE, lat).putExtra(MapUtility.LONGITUDE, lng);
        // The picker itself is never run; its result is delivered as if it had returned RESULT_OK,
        // and the field must then show the address.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocationPickerActivity.class.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, picked);
        assertEquals(address, text(activity, field));
    }

    private static void pickTime(Activity activity, int button, int hour, int minute) {
        click(activity, button);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime followed by the positive button fires the dialog's time-set listener with
        // that time.
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pickDate(Activity activity) {
        click(activity, R.id.bt_date_pick);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so DAY's month value is lowered by one.
        date.updateDate(DAY.getYear(), DAY.getMonthValue() - 1, DAY.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers CarListActivity, which the vehicle button starts, with the picked vehicle. */
    private static void pickVehicle(CreateRideActivity create, String vehicleId) {
        click(create, R.id.car_select_button);
        Intent started = shadowOf(create).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), started.getComponent().getClassName());
        // The extras imitate CarListActivity's answer; only vehicle_id has to exist on the backend
        // for the ride to be created.
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("vehicle_id", vehicleId)
                .putExtra("rgNo", "MH12AB1234").putExtra("seatingCapacity", "4").putExtra("vehicleName", "Swift"));
    }

    private static Intent createIntent(double lat, double lng) {
        // The start is fixed at 27.17, 78.0 and the end is the test's point. DAY goes in as an ISO
        // date and as unpadded y-M-d, so the fifth of March ends in "-3-5".
        return new Intent().putExtra("startTown", "Agra").putExtra("endTown", "Delhi")
                .putExtra("laugage_type", "Small").putExtra("start_loc_address", "Agra").putExtra("end_loc_address", "Delhi")
                .putExtra("start_lat", 27.17).putExtra("start_lng", 78.0).putExtra("end_lat", lat).putExtra("end_lng", lng)
                .putExtra("date", DAY.toString()).putExtra("selected_date", DAY.getYear() + "-" + DAY.getMonthValue() + "-" + DAY.getDayOfMonth())
                .putExtra("time", "9:30 AM").putExtra("modify_date_time", DAY + " 9:30:00");
    }

    private static SearchRideResultActivity search(double lat, double lng, String seats) {
        // The extras start_loc and end_loc carry the latitude and longitude as text, and seats is
        // the number of seats the search asks for.
        Intent intent = new Intent().putExtra("date", DAY.toString()).putExtra("start_loc", lat + "")
                .putExtra("end_loc", lng + "").putExtra("seats", seats);
        return Robolectric.buildActivity(SearchRideResultActivity.class, intent).setup().get();
    }

    private static RideDetailActivity detail(String hostId, String rideId, String from, String bookingId) {
        Intent intent = new Intent().putExtra("host_id", hostId).putExtra("ride_id", rideId).putExtra("from", from);
        // Only opening a booking adds booking_id and booking_fire "current".
        if (bookingId != null) {
            intent.putExtra("booking_id", bookingId).putExtra("booking_fire", "current");
        }
        return Robolectric.buildActivity(RideDetailActivity.class, intent).setup().get();
    }

    private static View firstRow(SearchRideResultActivity result) {
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // Each poll measures and lays out the list, because Robolectric lays out nothing by
        // itself; rows exist only after layout, once the adapter has items.
        TestBackend.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        });
        return list.getChildAt(0);
    }

    /** Whether the latest dialog is a showing alert with this title or text. */
    /** Pays the seats dialog's amount with Razorpay, after choosing Paytm first, until the order is made. */
    private static void payByRazorpay(Dialog seats) {
        // Choosing Paytm and then Razorpay leaves Razorpay selected; the action button then makes
        // the order, after which the dialog closes.
        seats.findViewById(R.id.pay_amount).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.paytm_pay).performClick();
        pay.findViewById(R.id.razor_pay).performClick();
        pay.findViewById(R.id.genratepdf_action).performClick();
        TestBackend.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the order is made
    }

    private static boolean alert(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks both the title and the content, because the awaited messages appear in either of
        // the two.
        return dialog instanceof SweetAlertDialog && dialog.isShowing()
                && (text.equals(((SweetAlertDialog) dialog).getTitleText()) || text.equals(((SweetAlertDialog) dialog).getContentText()));
    }

    // ---------------------------------------------------------------- backend fixtures and checks

    private static String vehicle(String userId) throws Exception {
        // The last entry of vehicle_data is taken as the vehicle just inserted.
        JsonArray list = TestBackend.post("vehicles.php", "action", "insert", "user_id", userId, "name", "Swift",
                "vehicle_number", "MH12AB1234", "seaters", "4").getAsJsonArray("vehicle_data");
        return list.get(list.size() - 1).getAsJsonObject().get("id").getAsString();
    }

    /** A plain 3-seat ride at 150 a seat from Howrah to Kolkata ending at lat/lng, posted as another device would. */
    private static String offer(String hostId, double lat, double lng, String secured) throws Exception {
        // flexible_time_at matches the 9:30 of started_at, and the PETS tag is the one chip the
        // detail screen shows.
        return TestBackend.post("rides.php", "action", "create", "user_id", hostId, "start_loc", "Howrah",
                "end_loc", "Kolkata", "start_lat", "22.59", "start_lng", "88.26", "end_lat", lat + "", "end_lng", lng + "",
                "started_at", DAY + " 9:30:00", "flexible_time_at", "9:30 AM", "seats", "3", "contribution_per_seat", "150",
                "vehicle_id", vehicle(hostId), "trip_type", "Single", "secured", secured, "ride_type", "Offer", "tag_list", "[\"PETS\"]")
                .get("ride_id").getAsString();
    }

    private static JsonArray found(double lat, double lng) throws Exception {
        // Searches by destination coordinates on DAY, among offers only; the result backs the
        // counts and fields checked above.
        return TestBackend.post("rides.php", "action", "search", "user_lat", lat + "", "user_lon", lng + "",
                "started_at", DAY.toString(), "search_type", "Offer").getAsJsonArray("search_data");
    }

    private static JsonObject details(String rideId) throws Exception {
        return TestBackend.post("rides.php", "action", "ride_details", "ride_id", rideId).getAsJsonObject("ride_details");
    }

    private static JsonObject booking(String userId) throws Exception {
        JsonArray list = TestBackend.post("bookings.php", "action", "list", "user_id", userId).getAsJsonArray("booking_list");
        assertNotNull(list);
        // Takes the first listed booking; each rider in these tests books only once.
        return list.get(0).getAsJsonObject();
    }
}
