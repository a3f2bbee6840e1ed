/*
 * Shows one ride's details and runs the action allowed on it, chosen by the "from" extra: a search
 * result can be booked, a current booking cancelled, and a hosted ride cancelled or marked
 * completed. onCreate reads the ids, sets the action button, and calls getRideDataWithParticipant;
 * that response fills the views and stores the seat count, per-seat contribution and secured flag
 * that the later handlers read. A secured booking runs from the seat dialog through handlePayment
 * and getChecksumFromServerNew to Razorpay or Paytm, and hitBookSeat is called only from a
 * successful payment callback. An unsecured booking goes from the offer dialog straight to
 * hitBookSeat, while cancellations pass through customDialog and, for secured rides,
 * checkCancelFirst. Fields such as seatCount, cal and after_paymnt_booking_id carry state between
 * these steps, so each must be set before the callback that reads it.
 */
package r2d2.technology.capo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.Luggage;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.Adapter.RiderListAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.refurnish.AddBankDetails;
import r2d2.technology.capo.fragments.FragmentProfileBottomSheetDialog;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.HostedResponseData;
import r2d2.technology.capo.main.model.ParticipantModel;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Implements PaymentResultListener so that Razorpay Checkout, opened in startPayment, reports its
 * result to onPaymentSuccess and onPaymentError on this activity.
 */
public class RideDetailActivity extends AppCompatActivity implements PaymentResultListener {
    /**
     * Log tag used by the payment and transaction log lines below.
     */
    String TAG = "RideDetailActivity";
    @BindView(R.id.name1)
    TextView hostNameTV;
    @BindView(R.id.owner_ratting)
    TextView owner_ratting;
    @BindView(R.id.place_start)
    TextView placeStartTV;
    @BindView(R.id.place_end)
    TextView placeEndTV;
    @BindView(R.id.startDate)
    TextView startDateTV;
    @BindView(R.id.startTime)
    TextView startTimeTV;
    @BindView(R.id.total_status)
    TextView total_status;
    @BindView(R.id.vehicleName)
    TextView vehicleNameTV;
    @BindView(R.id.price)
    TextView priceTV;
    @BindView(R.id.total_seats)
    TextView totalSeatsTextTV;
    @BindView(R.id.vehicleNumber)
    TextView vehicleNumberTV;
    @BindView(R.id.action_button)
    MaterialRippleLayout actionButton;
    @BindView(R.id.action_text)
    TextView actionTextTV;
    @BindView(R.id.place_start_sub)
    TextView placeStartSubTV;
    @BindView(R.id.place_end_sub)
    TextView placeEndSubTV;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar;
    @BindView(R.id.info)
    ImageView userInfo;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.kyc)
    TextView kyc;
    /**
     * Holds the subscription of the most recent repository request. Each new request overwrites
     * it, and onDestroy disposes whatever it holds at that moment.
     */
    private Disposable disposable;
    /**
     * Participant adapter, created only when a hosted-ride or booking response has at least one
     * participant.
     */
    private RiderListAdapter mAdapter;
    @BindView(R.id.booking_list)
    RecyclerView recyclerView;
    @BindView(R.id.call)
    ImageButton call;
    @BindView(R.id.byadmin)
    TextView byadmin;
    @BindView(R.id.profile_verification)
    ImageView profileVerification;
    @BindView(R.id.filter_chip_group)
    ChipGroup chipGroup;
    @BindView(R.id.booking_list_view)
    CardView cardViewBookingList;

    /**
     * Reassigned from App before every request instead of once in onCreate.
     */
    private MainRepository mainRepository;
    /**
     * Taken from the launching intent. from picks the screen mode and is compared with
     * "searchResult", "myBookings" and "hostedRide"; in onCreate any other value takes the
     * hosted-ride branch.
     */
    String hostId, rideId, from;

    /**
     * booking_id_val is the booking cancelled in myBookings mode. ride_secure_or_not and
     * set_seat_rate stay null until the detail response arrives, so BOOK reloads instead of
     * opening the seat dialog while ride_secure_or_not is still null.
     */
    String booking_id_val, booking_id_pass, ride_secure_or_not, set_seat_rate;
    @BindView(R.id.chip_view)
    LinearLayout tags;

    @BindView(R.id.filter_view)
    HorizontalScrollView chips;
    /**
     * Available seats parsed from the response; the upper bound the plus button in the seat dialog
     * checks against.
     */
    int noOfSeatsAvailable;
    /**
     * Gate for the submit button of a secured ride; while it is false that button only shows a
     * toast asking the user to pay first.
     */
    boolean pay_amont = false;
    /**
     * Seats chosen in the seat dialog. It is reset to 1 each time the dialog opens and is later
     * sent as the passenger count by hitBookSeat.
     */
    int seatCount = 1;
    /**
     * Luggage size picked with the radio group in the seat dialog; SMALL until the user picks
     * another.
     */
    Luggage luggage = Luggage.SMALL;

    ImageButton plus, minus;
    TextView noOfSeats;
    RadioGroup group;

    /**
     * after_paymnt_booking_id comes from the create_txn response and is sent with the booking
     * after Paytm succeeds. booking_id_amt keeps the last amount passed to handlePayment.
     * booking_fire "old" hides the action button and the participant list.
     */
    String raozer_pay_order_id, after_paymnt_booking_id, booking_id_amt, booking_fire;
    /**
     * Gateway sent to create_txn. It starts as Paytm and is switched by the payment radio group in
     * handlePayment.
     */
    String selected_payment_method = "paytm";
    /**
     * Ride status copied from the detail response whenever the response carries one.
     */
    String check_ride_secure;
    /**
     * Payment settings flag from the detail response. When it is false, the Ride Completed button
     * asks the host to add Payment Info instead of confirming completion.
     */
    boolean check_payment = false;
    /**
     * Logged-in user id from shared preferences. It is sent as the user in booking, cancel and
     * transaction requests and as CUST_ID to Paytm.
     */
    String user_id_stored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_detail);
        // Read before the bound views and network calls are used, because every booking and cancel
        // request sends it.
        user_id_stored = SharedPreference.getInstance().getString(RideDetailActivity.this, "USER_ID");
        // Binds every @BindView field; none of them may be touched before this call.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        initToolbar();

        // The three ids are read only when extras exist. booking_id and booking_fire are optional
        // and stay null when the intent lacks them.
        if (bundle != null) {
            hostId = bundle.getString("host_id");
            rideId = bundle.getString("ride_id");
            from = bundle.getString("from");

            if (bundle.containsKey("booking_id")) {
                booking_id_val = bundle.getString("booking_id");
            }

            if (bundle.containsKey("booking_fire")) {
                booking_fire = bundle.getString("booking_fire");
            }

            // Logs the ids the screen will load so a wrong launch can be traced.
            Log.d("Data@@", rideId + " " + hostId);
            Log.d("pass_data", hostId + " host detail");
            Log.d("pass_data", rideId + " ride detail ");
        }
        // Chooses the button label and whether the participant card shows. Example: from =
        // "myBookings" with booking_fire = "new" gives CANCEL BOOKING and a visible list, while
        // booking_fire = "old" hides both, so a past ride offers no action.
        if (from.equals("searchResult")) {
            actionTextTV.setText("BOOK");
            cardViewBookingList.setVisibility(View.GONE);
        } else if (from.equals("myBookings")) {
            if (booking_fire.equalsIgnoreCase("old")) {
                actionButton.setVisibility(View.GONE);
                cardViewBookingList.setVisibility(View.GONE);
            } else {
                actionTextTV.setText("CANCEL BOOKING");
                actionButton.setVisibility(View.VISIBLE);
                cardViewBookingList.setVisibility(View.VISIBLE);
            }

        } else {
            // Hosted-ride mode. For a current ride it also shows the alert_rider reminder, an
            // Ok-only customDialog whose button just closes it.
            if (booking_fire.equalsIgnoreCase("old")) {
                actionButton.setVisibility(View.GONE);
                cardViewBookingList.setVisibility(View.GONE);
            } else {
                actionTextTV.setText("CANCEL RIDE");
                actionButton.setVisibility(View.VISIBLE);
                cardViewBookingList.setVisibility(View.VISIBLE);
                // The reminder shows on every opening of a current hosted ride, before the ride
                // data has loaded.
                customDialog(hostId, "Please click on 'Ride Completed' to receive contribution amount from co-riders. Please note that amount cannot be received unless Payment Info is updated in Profile","alert_rider",hostId);
            }

        }

        // Loads the ride only when online; otherwise the views keep their layout defaults until
        // refreshScreen runs.
        if (CommonUtils.isConnectedToInternet(this)) {
            getRideDataWithParticipant();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }


        // Opens the host profile bottom sheet with hostId. action_from is "searchResult" for
        // search results and "detail" for the two other known modes; for any other mode the bundle
        // gets neither key.
        hostNameTV.setOnClickListener(view -> {

            FragmentProfileBottomSheetDialog bottomSheet = new FragmentProfileBottomSheetDialog();
            Bundle bundle12 = new Bundle();
            if (from.equals("hostedRide")) {
                bundle12.putString("profile_get", hostId);
                bundle12.putString("action_from", "detail");

            } else if (from.equals("myBookings")) {
                bundle12.putString("profile_get", hostId);
                bundle12.putString("action_from", "detail");
            } else if (from.equals("searchResult")) {

                bundle12.putString("profile_get", hostId);
                bundle12.putString("action_from", "searchResult");
            }
            bottomSheet.setArguments(bundle12);
            bottomSheet.show(RideDetailActivity.this.getSupportFragmentManager(), bottomSheet.getTag());
        });

        // Same bottom sheet as tapping the host name, reached from the info icon.
        userInfo.setOnClickListener(view -> {

            FragmentProfileBottomSheetDialog bottomSheet = new FragmentProfileBottomSheetDialog();
            Bundle bundle1 = new Bundle();
            if (from.equals("hostedRide")) {
                bundle1.putString("profile_get", hostId);
                bundle1.putString("action_from", "detail");

            } else if (from.equals("myBookings")) {
                bundle1.putString("profile_get", hostId);
                bundle1.putString("action_from", "detail");
            } else if (from.equals("searchResult")) {

                bundle1.putString("profile_get", hostId);
                bundle1.putString("action_from", "searchResult");
            }
            bottomSheet.setArguments(bundle1);
            bottomSheet.show(RideDetailActivity.this.getSupportFragmentManager(), bottomSheet.getTag());
        });

        // What the button does depends on the mode and, for a hosted ride, on its current label,
        // which getRideDataWithParticipant changes to Ride Completed once the server reports the
        // ride as started.
        actionButton.setOnClickListener(v -> {

            if (from.equals("hostedRide")) {
                // The label check is case-insensitive, so it matches the "Ride Completed" text set
                // in getRideDataWithParticipant.
                if (actionTextTV.getText().toString().equalsIgnoreCase("Ride Completed")) {
                    if (CommonUtils.isConnectedToInternet(this)) {

                        // check_payment comes from the last detail response. Without payment
                        // settings the host is offered the bank details screen instead of the
                        // completion step.
                        if (check_payment) {
                            customDialog(rideId, "By confirming the ride is completed, all passengers will be notified to confirm the same so that the contribution is shared with you","complete_ride", hostId);
                        } else {
                            customDialog(rideId, "Please add Payment Info to transfer the contribution amount in your account. Please click on yes to add ","payment_info", hostId);
                        }

                    } else {
                        // Hides the page progress bar in case an earlier booking flow left it
                        // showing.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (CommonUtils.isConnectedToInternet(this)) {
                        // Passes hostId as title; the cancel_ride branch of customDialog uses the
                        // rideId field, not title.
                        customDialog(hostId, "Are you sure you want to cancel?","cancel_ride",hostId);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }

            } else if (from.equals("myBookings")) {
                // The dialog gets booking_id_val. Whether the cancel is checked for a fee first is
                // decided in customDialog's cancel_booking branch.
                if (CommonUtils.isConnectedToInternet(this)) {
                    customDialog(booking_id_val, "Are you sure you want to cancel?","cancel_booking",hostId);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();

                }

            } else if (from.equals("searchResult")) {

                // ride_secure_or_not is null until the detail response has been handled. A tap
                // before then reloads the ride instead of opening the seat dialog without a price
                // or secured flag.
                if (ride_secure_or_not != null) {
                    showSeatsDialog(hostId, rideId, noOfSeatsAvailable, ride_secure_or_not, set_seat_rate);
                } else {
                    refreshScreen();
                }

            }

        });

    }
    /**
     * Reloads the ride details when online; the BOOK button calls it while the data has not yet
     * arrived.
     */
    public void refreshScreen() {
        if (CommonUtils.isConnectedToInternet(this)) {
            getRideDataWithParticipant();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the profile bottom sheet for any user id and action string, the same sheet the two
     * click handlers in onCreate build inline.
     */
    public void callDetail(String host_id, String action) {
        FragmentProfileBottomSheetDialog bottomSheet = new FragmentProfileBottomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("profile_get", host_id);
        bundle.putString("action_from", action);
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
    }

    /**
     * Installs the layout toolbar as the action bar with an up arrow and no title. The arrow
     * arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Builds the seat picker. For a secured ride (ride_secure not "0") the total text is shown and
     * works as the pay button, and submit is hidden. For an unsecured ride the total is hidden,
     * and submit leads to the cash offer dialog. Every plus or minus tap recomputes cal through
     * calculateSeatContribution, and later payment and booking steps read cal.
     */
    private void showSeatsDialog(String host_id, String ride_id, int max_seat, String ride_secure, String price_val) {

        final Dialog dialog = new Dialog(RideDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.seat_selection_dialog);
        dialog.setCancelable(true);

        // Copies the dialog window's attributes so only width and height change. They are applied
        // after show() to wrap the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView con_total = dialog.findViewById(R.id.pay_amount);
        plus = dialog.findViewById(R.id.plus);
        minus = dialog.findViewById(R.id.minus);
        noOfSeats = dialog.findViewById(R.id.no_of_seat);
        group = dialog.findViewById(R.id.radioAlgorithms);
        // Resets the count so each opening starts from one seat; the initial total below is
        // computed from it.
        seatCount = 1;

        // Worked case: price_val "150" gives a first total of 1 × 150 = 150, shown as "Pay total
        // amount 150".
        if (!ride_secure.equalsIgnoreCase("0")) {
            if (price_val != null) {
                calculateSeatContribution(Integer.parseInt(price_val), con_total);
                con_total.setVisibility(View.VISIBLE);
                AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
                bt_submit.setVisibility(View.GONE);
            }

        } else {
            // For an unsecured ride the total is still computed into cal, because the offer dialog
            // sends it as the contribution, but it stays hidden.
            if (price_val != null) {
                calculateSeatContribution(Integer.parseInt(price_val), con_total);
            }
            con_total.setVisibility(View.GONE);
            AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
            bt_submit.setVisibility(View.VISIBLE);


        }

        // per-seat contribution used to recompute the total
        int seat_price = price_val != null ? Integer.parseInt(price_val) : 0;

        // Stops at max_seat. With max_seat 3 and price 150, taps move the count 1→2→3 and the
        // total 150→300→450. A fourth tap keeps 3, recomputes 450 and shows how many seats exist.
        plus.setOnClickListener(view -> {
            if (seatCount >= max_seat) {
                calculateSeatContribution(seat_price, con_total);
                Toast.makeText(RideDetailActivity.this, "Total " + max_seat + " seats available", Toast.LENGTH_LONG).show();
            } else {
                seatCount = seatCount + 1;
                noOfSeats.setText("" + seatCount);
                calculateSeatContribution(Integer.parseInt(price_val), con_total);
            }
        });
        // The count never drops below one; at one the tap only recomputes the total and shows a
        // toast.
        minus.setOnClickListener(view -> {
            if (seatCount == 1) {
                Toast.makeText(RideDetailActivity.this, "Minimum 1 seat need to book", Toast.LENGTH_LONG).show();
                calculateSeatContribution(seat_price, con_total);
            } else {
                seatCount = seatCount - 1;
                noOfSeats.setText("" + seatCount);
                calculateSeatContribution(seat_price, con_total);
            }

        });


        // if decline button is clicked, close the custom dialog
        AppCompatButton bt_skip = (AppCompatButton) dialog.findViewById(R.id.bt_skip);
        bt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });

        // Maps the checked radio id to a Luggage value. It reads the id through the field group,
        // which holds the same RadioGroup as the shadowing parameter.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (RideDetailActivity.this.group.getCheckedRadioButtonId()) {
                    case R.id.radioLarge:
                        luggage = Luggage.LARGE;
                        break;
                    case R.id.radioMedium:
                        luggage = Luggage.MEDIUM;
                        break;
                    case R.id.radioSmall:
                        luggage = Luggage.SMALL;
                        break;
                }

            }
        });

        // On a secured ride, tapping the total opens the payment dialog with cal, the total for
        // the current seat count. On an unsecured ride it swaps back to the submit button.
        con_total.setOnClickListener(v -> {
            if (!ride_secure.equalsIgnoreCase("0")) {
                AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
                bt_submit.setVisibility(View.GONE);
                con_total.setVisibility(View.VISIBLE);
                if (CommonUtils.isConnectedToInternet(this)) {
                    handlePayment(ride_id, String.valueOf(cal));
                } else {
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {
                AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
                bt_submit.setVisibility(View.VISIBLE);
                con_total.setVisibility(View.GONE);
            }

        });

        AppCompatButton bt_submit = (AppCompatButton) dialog.findViewById(R.id.bt_submit);
        // Unsecured rides go on to the cash offer dialog with the current total. The progress bar
        // shown here is hidden by that dialog's dismiss listener.
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ride_secure.equalsIgnoreCase("0")) {
                    progressBar.setVisibility(View.VISIBLE);
                    showOfferDialog(ride_id, String.valueOf(cal));
                } else {
                    // Secured rides pay through the total text; this branch books only when
                    // pay_amont is true and otherwise only shows a toast.
                    if (pay_amont) {
                        progressBar.setVisibility(View.VISIBLE);
                        handlePayment(ride_id, String.valueOf(cal));
                    } else {
                        Toast.makeText(RideDetailActivity.this, "This is secure ride please pay first .", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // The sized attributes are set on the window right after the dialog is shown.
        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }

    /**
     * Total from the last calculateSeatContribution call. handlePayment's callers,
     * onPaymentSuccess and the Paytm success path read it, so it must match the final seat count
     * when payment completes.
     */
    long cal;

    /**
     * Stores seatCount × price in cal, writes it to the given text view and returns it. The
     * product is computed as an int and then widened to long, e.g. 3 × 150 = 450.
     */
    public double calculateSeatContribution(int price, TextView tv) {
        cal = seatCount * price;
        tv.setText("Pay total amount " + cal);
        return cal;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation finishes the activity; any other item only toasts its title. Both cases
        // return the superclass result.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirmation for an unsecured ride. Submit books with payment mode "cash", the current seat
     * count, the passed contribution and an empty payment id, because no gateway is involved.
     */
    private void showOfferDialog(String ride_id, String contribution) {
        final Dialog dialog = new Dialog(RideDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cupon_offer_dialog);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // Hides the progress bar that the seat dialog's submit showed, whether the user confirms
        // or just dismisses.
        dialog.setOnDismissListener(d -> progressBar.setVisibility(View.GONE));
        AppCompatButton bt_submit = (AppCompatButton) dialog.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {
                    hitBookSeat("booking", user_id_stored, ride_id, String.valueOf(seatCount), contribution, "cash", "");
                } else {
                    Toast.makeText(RideDetailActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }

                // Dismissed after the request starts; hitBookSeat's own dialogs then report the
                // result.
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }


    /**
     * Loads a profile image into the header view, with the bundled placeholder shown until the
     * image arrives. A transparent color filter is set after the load call.
     */
    public void loadProfile(String url_) {
        Glide.with(RideDetailActivity.this)
                .load(url_)
                .placeholder(R.drawable.photo_male_1) //placeholder
                .into(image);
        image.setColorFilter(ContextCompat.getColor(RideDetailActivity.this, android.R.color.transparent));
    }


    /**
     * Fetches ride_details for rideId and applies the result on the main thread. Besides filling
     * the views, it stores check_payment, check_ride_secure, set_seat_rate, ride_secure_or_not and
     * noOfSeatsAvailable, which the button handlers and dialogs read later. For hosted rides and
     * bookings it also builds the participant list.
     */
    private void getRideDataWithParticipant() {
        CommonUtils.showProgressDialog(RideDetailActivity.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getRideDetail("ride_details", rideId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle rideDetail) {
                        // The progress dialog shown at the start is hidden on every outcome:
                        // response, error or completion.
                        CommonUtils.hideDialog();

                        if (rideDetail.isStatus()) {
                            if (rideDetail.getRide_details() != null) {

                                // A started ride turns the hosted-ride button into Ride Completed.
                                // Searches, bookings and old rides keep their label.
                                if (rideDetail.isRide_started()) {
                                    if (!from.equals("searchResult") && !from.equals("myBookings") && !booking_fire.equalsIgnoreCase("old")) {
                                        actionTextTV.setText("Ride Completed");
                                    }

                                }
                                // Read on every response, so the completion handler always sees
                                // the latest payment settings state.
                                check_payment = rideDetail.isPayment_settings();

                                HostedResponseData hostedRideModel_ = rideDetail.getRide_details();

                                // The admin label shows for any is_admin value other than "0" and
                                // keeps its layout state when the field is null.
                                if (hostedRideModel_.getIs_admin() != null) {
                                    if (hostedRideModel_.getIs_admin().equals("0")) {
                                        byadmin.setVisibility(View.GONE);

                                    } else {
                                        byadmin.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Applies only to a hosted ride already labelled Ride Completed:
                                // "0" keeps the button visible and any other value hides it, so
                                // the completion request is offered only while that value is "0".
                                if (hostedRideModel_.getNotify_completed_request() != null) {
                                    if (from.equals("hostedRide") && actionTextTV.getText().toString().equalsIgnoreCase("Ride Completed")) {
                                        if (hostedRideModel_.getNotify_completed_request().equals("0")) {
                                            actionButton.setVisibility(View.VISIBLE);
                                        } else {
                                            actionButton.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (hostedRideModel_.getRide_status() != null) {

                                    check_ride_secure = hostedRideModel_.getRide_status();
                                }

                                // Uploaded host images are relative paths and get the uploads base
                                // URL prepended. Social images are used as given. With neither,
                                // the layout's image stays.
                                if (hostedRideModel_.getHost_image() != null && !hostedRideModel_.getHost_image().equalsIgnoreCase("")) {
                                    if (hostedRideModel_.getHost_image() != null) {
                                        loadProfile(App.uploadsUrl() + hostedRideModel_.getHost_image());
                                    }
                                } else if (hostedRideModel_.getHost_social_image() != null && !hostedRideModel_.getHost_social_image().equalsIgnoreCase("")) {
                                    loadProfile(hostedRideModel_.getHost_social_image());
                                }


                                // A rating of "0" is shown as NA instead of as a zero score.
                                if (rideDetail.getOwner_rating().equalsIgnoreCase("0")) {
                                    owner_ratting.setText("NA");
                                } else
                                    owner_ratting.setText(rideDetail.getOwner_rating());

                                // Profile status "3" shows the verification badge. The kyc label
                                // is hidden in both branches.
                                if (hostedRideModel_.getProfile_status().equalsIgnoreCase("3")) {
                                    profileVerification.setVisibility(View.VISIBLE);
                                    kyc.setVisibility(View.GONE);
                                } else {
                                    profileVerification.setVisibility(View.GONE);
                                    kyc.setVisibility(View.GONE);
                                }
                                // Per-seat contribution and secured flag, both as strings. The
                                // BOOK handler passes them to showSeatsDialog, where the price is
                                // parsed as an int.
                                set_seat_rate = hostedRideModel_.getContribution_per_seat();

                                ride_secure_or_not = hostedRideModel_.getSecured();
                                // Parsed as an int because the seat dialog compares it with
                                // seatCount. The text reads available/total, e.g. 2/4.
                                noOfSeatsAvailable = Integer.parseInt(hostedRideModel_.getAvailable_seats());
                                totalSeatsTextTV.setText(noOfSeatsAvailable + "/" + hostedRideModel_.getTotal_seats());

                                total_status.setText("Avlbl/Total seats");

                                // Host name and vehicle name are shown as the server sends them.
                                hostNameTV.setText(hostedRideModel_.getHost_name());
                                vehicleNameTV.setText(hostedRideModel_.getVehicle_name());

                                // The tag list arrives as a JSON array with HTML-escaped quotes,
                                // so &quot; is turned back into a quote before Gson parses it.
                                // Example: [&quot;AC&quot;,&quot;Music&quot;] becomes
                                // ["AC","Music"] and yields two chips. Any parse or view error is
                                // swallowed and leaves the chip row as it was.
                                try {
                                    if (hostedRideModel_.getTag_list() != null) {

                                        String jsonOutput = hostedRideModel_.getTag_list();
                                        Log.d("tag_list", jsonOutput);
                                        jsonOutput = jsonOutput.replaceAll("&quot;", "\"");
                                        Log.d("tag_list", jsonOutput);

                                        Gson gson = new Gson();
                                        List<String> tag_list_ = gson.fromJson(jsonOutput, new TypeToken<List<String>>() {
                                        }.getType());

                                        // An empty array hides the tag row. Chips are added to
                                        // whatever the group already holds.
                                        if (tag_list_.size() > 0) {
                                            tags.setVisibility(View.VISIBLE);
                                            for (String tag : tag_list_) {
                                                Chip chip = new Chip(RideDetailActivity.this);
                                                chip.setText(tag);
                                                chipGroup.addView(chip);
                                            }

                                        } else {
                                            tags.setVisibility(View.GONE);
                                        }

                                    }
                                } catch (Exception e) {
                                }

                                // mask the middle of the vehicle number
                                if (hostedRideModel_.getVehicle_number() != null) {
                                    // Keeps the first two and last two characters and puts a fixed
                                    // mask between them. Example: "AB12CD3456" (length 10) gives
                                    // replace(2, 8, ...) and shows "ABxxxx-xx56". The number needs
                                    // at least four characters, because replace rejects an end
                                    // below its start.
                                    StringBuffer sbuffer = new StringBuffer(hostedRideModel_.getVehicle_number());
                                    sbuffer.replace(2, hostedRideModel_.getVehicle_number().length() - 2, "xxxx-xx");
                                    vehicleNumberTV.setText(sbuffer);
                                }


                                // Start and end locations are shown as the server sends them.
                                placeStartTV.setText(hostedRideModel_.getStart_loc());

                                placeEndTV.setText(hostedRideModel_.getEnd_loc());

                                // started_at is parsed as a full date-time string and shown as a
                                // day plus short month name. The first parse into date_ must
                                // succeed before the second runs, because a ParseException skips
                                // the rest of the try block.
                                DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String targetFormat = "yyyy-MM-dd HH:mm:ss";

                                SimpleDateFormat formatter = new SimpleDateFormat(targetFormat);
                                Date date = null;
                                try {
                                    Date date_ = originalFormat.parse(hostedRideModel_.getStarted_at());
                                    date = formatter.parse(hostedRideModel_.getStarted_at());


                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SimpleDateFormat postFormatter = new SimpleDateFormat("dd MMM");
                                String newDateStr = postFormatter.format(date);
                                startDateTV.setText(newDateStr);


                                // Shows the per-seat contribution as sent, e.g. "Contribution ₨
                                // 150/seat".
                                priceTV.setText("Contribution ₨ " + hostedRideModel_.getContribution_per_seat() + "/seat");

                                // Participants are listed only for hosted rides and bookings, and
                                // only when the response has at least one. Otherwise any earlier
                                // adapter stays on the list.
                                if (from.equals("hostedRide") || from.equals("myBookings")) {

                                    List<ParticipantModel> rideHistories = new ArrayList<>();

                                    if (rideDetail.getParticipants() != null) {
                                        if (rideDetail.getParticipants().size() > 0) {

                                            rideHistories.clear();
                                            rideHistories = rideDetail.getParticipants();
                                            if (from.equals("hostedRide")) {
                                                // Adapter mode 1 is the host's view and 0 a
                                                // passenger's. Only a passenger gets the call
                                                // button, which opens the dialer with the host's
                                                // number without placing the call.
                                                mAdapter = new RiderListAdapter(rideHistories, RideDetailActivity.this, 1);
                                                call.setVisibility(View.GONE);
                                            } else if (from.equals("myBookings")) {
                                                mAdapter = new RiderListAdapter(rideHistories, RideDetailActivity.this, 0);
                                                call.setVisibility(View.VISIBLE);

                                                call.setOnClickListener(view -> {
                                                    Intent intent = new Intent(
                                                            Intent.ACTION_DIAL,
                                                            Uri.parse("tel:" + hostedRideModel_.getHost_phone()));
                                                    startActivity(intent);
                                                });
                                            }

                                            // The layout manager and animator are set again each
                                            // time a new adapter is attached.
                                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                            recyclerView.setLayoutManager(mLayoutManager);
                                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                                            recyclerView.setAdapter(mAdapter);

                                        }


                                    }

                                }


                            }
                        } else {
                            // A false status shows the server's message, and the screen stays
                            // unfilled.
                            CommonUtils.showToast(RideDetailActivity.this, rideDetail.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(RideDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Cancels a hosted ride on the server with the given action. On success a dialog confirms, and
     * closing it finishes the activity. On a false status the server message is toasted. Callers
     * usually show the progress dialog first, and every callback hides it.
     */
    private void cancelRideByHost(String ride_id, String action) {
        Log.d("cancel_ride", ride_id + "  final");
        mainRepository = App.getApp().getMainRepository();
        mainRepository.cancelRide(user_id_stored, ride_id, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle model) {
                        CommonUtils.hideDialog();
                        if (model.isStatus()) {

                            Log.d("Success", "");

                            // A successful cancellation is shown with the error-style dialog and
                            // an OK title.
                            new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("OK")
                                    .setContentText("Ride is cancelled!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            CommonUtils.hideDialog();
                            CommonUtils.showToast(RideDetailActivity.this, model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();

                        Toast.makeText(RideDetailActivity.this, "Error Occurred", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Reports completion of the ride by the host with complete_ride_host. On success the dialog
     * tells the host a payment request was submitted and finishes the activity when closed.
     */
    private void rideCompletionDone(String ride_id) {

        mainRepository = App.getApp().getMainRepository();
        mainRepository.rideCompletionFromHostSide("complete_ride_host", ride_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle model) {
                        CommonUtils.hideDialog();
                        if (model.isStatus()) {
                            CommonUtils.hideDialog();
                            Log.d("Success", "");

                            new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setContentText("Payment request submitted successfully!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            finish();

                                        }
                                    })
                                    .show();
                        } else {
                            CommonUtils.hideDialog();
                            CommonUtils.showToast(RideDetailActivity.this, model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();

                        Toast.makeText(RideDetailActivity.this, "Error Occurred", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Cancels the booking given as the first argument; every caller passes booking_id_val there,
     * whatever the parameter is named. host_id is sent with the request. Success finishes the
     * activity from the confirmation dialog.
     */
    private void cancelBooking(String ride_id, String action, String host_id) {

        mainRepository = App.getApp().getMainRepository();
        mainRepository.cancelBookingRide(user_id_stored, ride_id, action, host_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle model) {
                        CommonUtils.hideDialog();
                        if (model.isStatus()) {

                            Log.d("Success", "");

                            new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("OK")
                                    .setContentText("Booking is cancelled!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                            finish();

                                        }
                                    })
                                    .show();
                        } else {
                            CommonUtils.hideDialog();
                            CommonUtils.showToast(RideDetailActivity.this, model.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();

                        Toast.makeText(RideDetailActivity.this, "Error Occurred", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Records the booking on the server. Every caller sends payment mode "cash". They differ in
     * the last argument: empty for the unsecured path, the Razorpay payment id, or the create_txn
     * booking transaction id for Paytm. For the gateway paths the amount includes the fee. Success
     * opens HomeDrawerActivity with action yes and type booking and finishes this screen.
     */
    private void hitBookSeat(String type, String userid, String ride_id, String no_of_passenger, String pay_amount, String paymet_mode, String after_paymnt_booking_id) {
        Log.d("book_seat", type + " " + userid + " " + ride_id + " " + no_of_passenger + " " + pay_amount + " " + paymet_mode + " " + after_paymnt_booking_id + " ");

        CommonUtils.showProgressDialog(RideDetailActivity.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingRide(type, userid, ride_id, no_of_passenger, pay_amount, paymet_mode, after_paymnt_booking_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle response) {
                        CommonUtils.hideDialog();
                        if (response.isStatus()) {
                            // The user must tap the confirm button to reach the home screen; the
                            // dialog alone does not navigate.
                            new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Success!")
                                    .setContentText("You ride has been booked")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(RideDetailActivity.this, HomeDrawerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("action", "yes");
                                            bundle.putString("type", "booking");

                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();

                                        }
                                    })
                                    .show();
                        } else {
                            // A false status only toasts the message and leaves the user on this
                            // screen.
                            CommonUtils.showToast(RideDetailActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        // A network or parsing error shows an error dialog whose button just
                        // closes it, so the user can try again from this screen.
                        new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Oops...")
                                .setContentText("Something went wrong!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        sDialog.cancel();

                                    }
                                })
                                .show();

                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }

                });

    }

    /**
     * Confirmation dialog whose yes button dispatches on type: cancel_ride, cancel_booking,
     * perform_cancel, cancel_booking_secure, complete_ride and payment_info. alert_rider and
     * unknown types only close it. title is an id passed through, used directly only by
     * complete_ride. title_main is the message, and host_id goes on to booking cancels. Back and
     * outside taps do not close it.
     */
    public void customDialog(String title, String title_main, String type,String host_id) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded layout show, and the window spans the
        // screen width.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView header, content, no, yes;
        header = dialog.findViewById(R.id.title_);
        header.setText("Alert!");
        content = dialog.findViewById(R.id.txt_title);
        content.setText(title_main);
        no = dialog.findViewById(R.id.cancel_action);
        no.setText("No");
        View view = dialog.findViewById(R.id.line_view);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes = dialog.findViewById(R.id.genratepdf_action);
        // complete_ride and alert_rider are acknowledgements, so No and its divider are hidden and
        // yes reads Ok. Every other type gets both buttons.
        if(type.equalsIgnoreCase("complete_ride") || type.equalsIgnoreCase("alert_rider")){
            no.setVisibility(View.GONE);
            view.setVisibility(View.GONE);

            yes.setText("Ok");
        }else {
            yes.setText("yes");
            view.setVisibility(View.VISIBLE);
            no.setVisibility(View.VISIBLE);
        }

        yes.setOnClickListener(v -> {
            if (type.equalsIgnoreCase("cancel_ride")) {
                if (CommonUtils.isConnectedToInternet(this)) {
                    // Secured rides ("1") first ask the server about cancellation timing through
                    // checkCancelFirst; any other value cancels at once. Both paths use the rideId
                    // field.
                    if (ride_secure_or_not != null && ride_secure_or_not.equalsIgnoreCase("1")) {
                        checkCancelFirst(rideId, "ride_action");
                    } else {

                        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
                        Log.d("cancel_ride", rideId + "  call");
                        cancelRideByHost(rideId, "cancel");
                    }

                } else {
                    // Without a connection, any progress indicator is cleared and nothing is sent.
                    CommonUtils.hideDialog();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else if (type.equalsIgnoreCase("payment_info")) {

                // Opens bank details entry so the host can add the Payment Info that completion
                // requires.
                startActivity(new Intent(this, AddBankDetails.class));

            } else if (type.equalsIgnoreCase("perform_cancel")) {


                // perform_cancel is reached from checkCancelFirst after the fee warning was
                // accepted, so it cancels without asking the server again.
                if (CommonUtils.isConnectedToInternet(this)) {

                    CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
                    Log.d("cancel_ride", rideId + "  call");
                    cancelRideByHost(rideId, "cancel");

                } else {
                    CommonUtils.hideDialog();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            } else if (type.equalsIgnoreCase("cancel_booking")) {
                // Same split as cancel_ride: secured bookings go through the cancel-time check
                // with "booking_action", and unsecured ones cancel booking_id_val directly.
                if (CommonUtils.isConnectedToInternet(this)) {
                    if (ride_secure_or_not != null && ride_secure_or_not.equalsIgnoreCase("1")) {
                        checkCancelFirst(rideId, "booking_action");
                    } else {
                        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
                        Log.d("cancel_ride", rideId + "  call");
                        cancelBooking(booking_id_val, "cancel",host_id);

                    }

                    Log.d("cancel_ride", rideId + "  call");

                } else {
                    CommonUtils.hideDialog();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else if (type.equalsIgnoreCase("cancel_booking_secure")) {

                // cancel_booking_secure follows the fee warning for a secured booking and cancels
                // without a second check.
                if (CommonUtils.isConnectedToInternet(this)) {

                    CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
                    cancelBooking(booking_id_val, "cancel",host_id);

                } else {
                    CommonUtils.hideDialog();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else if (type.equalsIgnoreCase("complete_ride")) {

                // complete_ride uses title, which the action button handler sets to rideId.
                if (CommonUtils.isConnectedToInternet(this)) {
                    Log.d("cancel_ride", rideId + "  call");
                    CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
                    rideCompletionDone(title);


                } else {
                    CommonUtils.hideDialog();
                    Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            }
            // The dialog closes after any yes tap, including when nothing was sent because the
            // device was offline.
            dialog.dismiss();
        });

        dialog.show();

    }


    /**
     * Asks the server (cancel_time) about the timing for ride_id. A time of "yes" shows the 5% fee
     * warning and waits for confirmation through customDialog: perform_cancel for "ride_action",
     * cancel_booking_secure otherwise. Any other time value cancels at once. The request shows a
     * progress dialog that every callback hides.
     */
    private void checkCancelFirst(String ride_id, String type) {

        CommonUtils.showProgressDialog(RideDetailActivity.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.checkCancelRideBooking("cancel_time", ride_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();
                        if (responseHandle.isStatus()) {

                            if (type.equalsIgnoreCase("ride_action")) {
                                if (responseHandle.getTime().equalsIgnoreCase("yes")) {
                                    // The message joins a string resource with the fee note.
                                    // Confirming it reaches the perform_cancel branch of
                                    // customDialog.
                                    customDialog(ride_id, getResources().getString(R.string.payment_ridecancel) + " Please note that a nominal convenience fee of 5% will be charged.", "perform_cancel",hostId);

                                } else {

                                    if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {

                                        // Cancels without showing the progress dialog first,
                                        // unlike the booking branch below.
                                        cancelRideByHost(rideId, "cancel");

                                    } else {
                                        CommonUtils.hideDialog();
                                        Toast.makeText(RideDetailActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } else {
                                // Any type other than "ride_action" is treated as a booking and
                                // cancels booking_id_val.
                                if (responseHandle.getTime().equalsIgnoreCase("yes")) {
                                    customDialog(ride_id, getResources().getString(R.string.payment_bookingcancel) + " Please note that a nominal convenience fee of 5% will be charged.", "cancel_booking_secure",hostId);

                                } else {

                                    if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {
                                        CommonUtils.showProgressDialog(RideDetailActivity.this, getResources().getString(R.string.please_wait));
                                        cancelBooking(booking_id_val, "cancel", hostId);

                                    } else {
                                        CommonUtils.hideDialog();
                                        Toast.makeText(RideDetailActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                                    }
                                }

                            }


                        } else {
                            CommonUtils.hideDialog();
                            CommonUtils.showToast(RideDetailActivity.this, responseHandle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(RideDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                })
        ;

    }

    /**
     * Shows the payment confirmation with a gateway choice. On yes it adds the gateway's fee and
     * asks the server for an order. Example for pay_ "200": Paytm sends 200 + 200×3/100 = 206.0,
     * Razorpay 200 + 200×5/100 = 210.0, passed on as "206.0" and "210.0". pay_ must be a whole
     * number because Integer.valueOf parses it.
     */
    public void handlePayment(String ride_id, String pay_) {
        booking_id_amt = pay_;

        final Dialog dialog = new Dialog(RideDetailActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        RadioGroup payment_group = dialog.findViewById(R.id.payment_group);
        LinearLayout layout = dialog.findViewById(R.id.payment_layout);
        // The payment choice section of the shared layout is hidden by default and shown only
        // here.
        layout.setVisibility(View.VISIBLE);
        // The checked button's text decides the gateway. Text equal to paytm, ignoring case,
        // selects Paytm, and any other text selects razor. If the user changes nothing, the
        // earlier value stays, which is paytm by default.
        payment_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) payment_group.findViewById(checkedId);
                String checkmode = radioButton.getText().toString();

                if (checkmode.equalsIgnoreCase("paytm")) {
                    selected_payment_method = "paytm";

                } else {
                    selected_payment_method = "razor";
                }
            }
        });

        TextView content, no, yes;
        content = dialog.findViewById(R.id.txt_title);
        // The text quotes the pre-fee amount and a 5% fee for either gateway; the amounts actually
        // sent are computed below.
        content.setText("Please pay Rs " + pay_ + ". Please note that a nominal convenience fee of 5% will be charged.");

        no = dialog.findViewById(R.id.cancel_action);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yes = dialog.findViewById(R.id.genratepdf_action);

        yes.setOnClickListener(v -> {

            // The dialog closes first. Offline, only a toast follows and no order is created.
            dialog.dismiss();

            if (CommonUtils.isConnectedToInternet(this)) {

                if (selected_payment_method.equalsIgnoreCase("paytm")) {
                    double amt = Integer.valueOf(pay_);
                    double update_txn_amt = amt + ((amt * 3) / 100);
                    getChecksumFromServerNew(ride_id, String.valueOf(update_txn_amt), selected_payment_method);
                } else {
                    double amt = Integer.valueOf(pay_);
                    double update_txn_amt = amt + ((amt * 5) / 100);
                    getChecksumFromServerNew(ride_id, String.valueOf(update_txn_amt), selected_payment_method);
                }

            } else {
                Toast.makeText(RideDetailActivity.this, "Your seat not confirm,Error Internet Connection", Toast.LENGTH_LONG).show();
            }


        });

        dialog.show();

    }

    /**
     * Creates a transaction with create_txn for the fee-inclusive amount and chosen gateway. The
     * response gives the order id, a Paytm checksum, the gateway to use and a booking transaction
     * id, kept in after_paymnt_booking_id for the Paytm success path. The gateway named in the
     * response, not the local choice, decides which payment screen starts.
     */
    public void getChecksumFromServerNew(String ride_id, String TXN_AMOUNT, String payment_gateway) {

        CommonUtils.showProgressDialog(RideDetailActivity.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingChksmOrderId("create_txn", ride_id, TXN_AMOUNT, user_id_stored, payment_gateway)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle response) {
                        CommonUtils.hideDialog();
                        if (response.isStatus()) {

                            if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {

                                String checksum = response.getChecksum();
                                String order_id = response.getOrder_id();
                                String gateway = response.getPayment_gateway();
                                after_paymnt_booking_id = response.getBooking_txn_id();

                                String response_gateway = response.getPayment_gateway();

                                // A gateway other than razor or paytm starts nothing, and the
                                // progress dialog is already hidden.
                                if (response_gateway.equalsIgnoreCase("razor")) {

                                    Log.d(TAG, "call roazor pay initial ");
                                    if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {


                                        // Razorpay's preload step runs before the checkout is
                                        // opened.
                                        Checkout.preload(RideDetailActivity.this);
                                        Log.d(TAG, "call roazor pay initial ");
                                        startPayment(response.getOrder_id(), TXN_AMOUNT);

                                    } else {
                                        CommonUtils.showToast(RideDetailActivity.this, "No Internet Connection");
                                    }
                                } else if (response_gateway.equalsIgnoreCase("paytm")) {
                                    if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {
                                        callPaytmNew(response.getOrder_id(), response.getChecksum(), TXN_AMOUNT, payment_gateway);
                                    } else {
                                        CommonUtils.showToast(RideDetailActivity.this, "No Internet Connection");
                                    }

                                }

                            } else {
                                Toast.makeText(RideDetailActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            CommonUtils.showToast(RideDetailActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(RideDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }

                });

    }


    /**
     * Opens Razorpay Checkout for the server-created order; the result arrives in onPaymentSuccess
     * or onPaymentError. The order id is also kept in raozer_pay_order_id and shown in the
     * description. amount is the fee-inclusive string from handlePayment, e.g. "210.0". Any error
     * while building options or opening is only logged.
     */
    public void startPayment(String order_id, String total_price) {
        Log.d(TAG, "Error in starting Razorpay Checkout enter in raozerpay");

        raozer_pay_order_id = order_id;
        final Checkout co = new Checkout();
        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher2);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Mobility Co");
            options.put("description", "Reference No." + order_id);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", order_id);
            options.put("currency", "INR");
            options.put("amount", total_price);
            co.open(this, options);
        } catch (Exception e) {
            Log.d(TAG, "Error in starting Razorpay Checkout", e);
        }

    }


    /**
     * Razorpay success books the seats. It recomputes the amount from cal with the 5% fee (cal 450
     * gives 472.5) and sends the Razorpay payment id as the reference. cal and seatCount still
     * hold the seat dialog's values, so nothing may change them between payment and this callback.
     */
    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.e(TAG, "Error in starting Razorpay payment success " + razorpayPaymentID);

            if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {
                if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {
                    double amt = Double.valueOf(cal);
                    double amt_with_fee = amt + ((amt * 5) / 100);
                    String update_txn_amt = String.valueOf(amt_with_fee);
                    hitBookSeat("booking", user_id_stored, rideId, String.valueOf(seatCount), update_txn_amt, "cash", razorpayPaymentID);
                } else {
                    Toast.makeText(RideDetailActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
            } else {

                // The payment went through but no booking is sent; the user only sees that the
                // seat is not confirmed.
                CommonUtils.hideDialog();
                CommonUtils.showToast(RideDetailActivity.this, "Seat not confirmed,Error with internet connection");
            }

        } catch (Exception e) {

            // Any exception in the booking step is reduced to a retry toast.
            CommonUtils.showToast(RideDetailActivity.this, "Please try again, not able to pay");

        }

    }


    @Override
    public void onPaymentError(int code, String response) {

        try {
            Log.e(TAG, "Error in starting Razorpay payment error " + response);
        } catch (Exception e) {
        }
    }


    /**
     * Starts a production Paytm transaction. The order id, amount and CHECKSUMHASH come from
     * create_txn, and Paytm checks the checksum against the submitted parameters, so they must
     * match what the server signed. The callback URL carries the same order id.
     */
    public void callPaytmNew(String order_id, String checksum, String TXN_AMOUNT, String payment_gateway) {

        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("CUST_ID", user_id_stored);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", String.valueOf(TXN_AMOUNT));
        paramMap.put("WEBSITE", "WEBPROD");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id);
        paramMap.put("CHECKSUMHASH", checksum);
        // PaytmOrder needs a HashMap, so the map is cast back to the HashMap it was created as.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d(TAG, "Error in paytm trasaction callback " + inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.d(TAG, "response in paytm " + inResponse);
                Log.d("LOG", "Payment Transaction is successful " + inResponse);
                String status = inResponse.getString("STATUS");
                String msg = inResponse.getString("RESPMSG");
                // Only TXN_SUCCESS with response code 01 books the seats. A success status with
                // any other code does nothing. Any other status shows the failure dialog with
                // RESPMSG.
                if (status.equalsIgnoreCase("TXN_SUCCESS")) {
                    String res_code = inResponse.getString("RESPCODE");
                    if (res_code.equalsIgnoreCase("01")) {

                        String AMOUNT = "",
                                ORDER_ID = "",
                                BANK_TXN_ID = "",
                                TXN_DATE = "",
                                BANK_NAME = "",
                                PAYMENT_MODE = "",
                                GATEWAY_NAME = "",
                                CHECKSUM = "";

                        BANK_NAME = inResponse.getString("BANKNAME");
                        ORDER_ID = inResponse.getString("ORDERID");
                        AMOUNT = inResponse.getString("TXNAMOUNT");
                        TXN_DATE = inResponse.getString("TXNDATE");
                        PAYMENT_MODE = inResponse.getString("PAYMENTMODE");
                        BANK_TXN_ID = inResponse.getString("BANKTXNID");
                        GATEWAY_NAME = inResponse.getString("GATEWAYNAME");
                        CHECKSUM = inResponse.getString("CHECKSUMHASH");


                        // Books with cal plus the 3% Paytm fee (cal 450 gives 463.5) and the
                        // create_txn booking transaction id as reference.
                        if (CommonUtils.isConnectedToInternet(RideDetailActivity.this)) {
                            double amt = Double.valueOf(cal);
                            double amt_with_fee = amt + ((amt * 3) / 100);
                            String update_txn_amt = String.valueOf(amt_with_fee);
                            hitBookSeat("booking", user_id_stored, rideId, String.valueOf(seatCount), update_txn_amt, "cash", after_paymnt_booking_id);
                        } else {

                            CommonUtils.hideDialog();
                            CommonUtils.showToast(RideDetailActivity.this, "No Internet Connection");
                        }

                    }
                } else {
                    CommonUtils.hideDialog();
                    dialogFail("Paytm Transaction Fail", msg);
                }

            }

            // Network, authentication and page-load errors are only logged. The back-press and
            // cancel callbacks also show a toast, and none of these paths books a seat.
            @Override
            public void networkNotAvailable() {
                Log.d(TAG, "response in paytm network error");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d(TAG, "response in paytm network authfailed " + inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.d(TAG, "response in paytm loading web error" + inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Log.d(TAG, "response in paytm loading web error back press");
                Toast.makeText(RideDetailActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d(TAG, "response in paytm trans cancel " + inErrorMessage);
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(RideDetailActivity.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Error dialog with a title and message whose button just closes it; the failed Paytm status
     * uses it.
     */
    public void dialogFail(String title, String message) {
        new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.cancel();

                    }
                })
                .show();

    }

    /**
     * Sends update_transactions with gateway, status and message fields. On success it shows the
     * same booked dialog and home navigation as hitBookSeat; otherwise it toasts the server
     * message. A progress dialog covers the request and every callback hides it.
     */
    public void hitTransactionApi(String type, String user_id, String ride_id, String txn_id, String amount, String payment_gateway, String booking_txn_id, String payment_status, String txn_status, String txn_message) {

        CommonUtils.showProgressDialog(RideDetailActivity.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingPaymentTransaction("update_transactions", type, user_id, ride_id, txn_id, amount, payment_gateway, booking_txn_id, payment_status, txn_status, txn_message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle response) {
                        CommonUtils.hideDialog();
                        if (response.isStatus()) {
                            new SweetAlertDialog(RideDetailActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Success!")
                                    .setContentText("You ride has been booked")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(RideDetailActivity.this, HomeDrawerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("action", "yes");
                                            bundle.putString("type", "booking");

                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();

                                        }
                                    })
                                    .show();

                        } else {
                            CommonUtils.showToast(RideDetailActivity.this, response.getMessage());
                            Log.d(TAG, "response in paytm trans cancel " + response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        Log.d(TAG, "response in paytm trans api exception " + e);
                        CommonUtils.showToast(RideDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }

                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the subscription held in disposable, the most recent request, so its callbacks
        // do not run against the destroyed activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }


}
