/*
 * Collects the details of a new ride offer and sends a create request through the repository. The
 * form covers vehicle, seats, contribution price, single or round trip, and fixed or flexible
 * times, and it adds to trip data passed in the launching Intent. There are two submit paths. The
 * ok button opens an offer dialog that creates the ride with an empty transaction value. Checking
 * the terms box opens a payment dialog that adds a gateway surcharge and sends that amount as the
 * transaction. When the server then answers with a gateway name, the Paytm or Razorpay checkout
 * runs, and its callbacks report the payment back to the server. Shared fields carry state between
 * pickers, dialogs and callbacks, so createRideSubmit must set total_price before any dialog or
 * payment step reads it.
 */
package r2d2.technology.capo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.Utils.Tools;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.fragments.DatePickerFragment;
import r2d2.technology.capo.fragments.TimePickerFragment;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;

/**
 * Implements PaymentResultListener so that a Checkout opened by startPayment reports back through
 * onPaymentSuccess and onPaymentError on this activity.
 */
public class CreateRideActivity extends AppCompatActivity implements PaymentResultListener {

    @BindView(R.id.price)
    EditText priceET;

    @BindView(R.id.minus)
    ImageButton minus;
    @BindView(R.id.plus)
    ImageButton plus;
    @BindView(R.id.no_of_seat)
    TextView noOfSeats;
    @BindView(R.id.et_address)
    EditText userAddress;

    @BindView(R.id.to_time_set)
    TextView to_time_set;
    @BindView(R.id.tv_start_time)
    TextView startTime;
    @BindView(R.id.bt_start_time_pick)
    Button startTimePick;

    @BindView(R.id.viewVisible)
    View viewVisible;
    @BindView(R.id.to_time_layout)
    LinearLayout to_time_layout;


    @BindView(R.id.round_from_time_layout)
    LinearLayout round_from_time_layout;

    @BindView(R.id.round_to_time_layout)
    LinearLayout round_to_time_layout;


    @BindView(R.id.round_trip_fixed_layout)
    LinearLayout round_trip_fixed_layout;

    @BindView(R.id.round_time_pick)
    Button round_time_pick;


    @BindView(R.id.round_date_layout)
    LinearLayout round_date_layout;


    @BindView(R.id.round_from_time_button)
    Button round_from_time_button;

    @BindView(R.id.round_to_time_button)
    Button round_to_time_button;

    @BindView(R.id.round_from_time_set)
    TextView round_from_time_set;

    @BindView(R.id.round_trip_time)
    TextView round_trip_time;
    @BindView(R.id.round_to_time_set)
    TextView round_to_time_set;


    @BindView(R.id.to_time_button)
    Button to_time_button;
    @BindView(R.id.tv_date)
    TextView date_;


    @BindView(R.id.bt_date_pick)
    Button datePick;
    @BindView(R.id.check_tc)
    CheckBox acceptTC;


    @BindView(R.id.ok)
    Button ok;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.radioAlgorithms)
    RadioGroup radioAlgorithms;

    @BindView(R.id.round_time_radio_group)
    RadioGroup round_time_radio_group;


    @BindView(R.id.time_radio_group)
    RadioGroup time_radio_group;

    /**
     * Text of the checked option in time_radio_group. The value "Flexible" switches the outbound
     * time from one start time to a from/to range, and ontime routes picks by it.
     */
    String selected_flx_time = "";
    /**
     * Text of the checked option in round_time_radio_group. The value "Flexible" makes the return
     * leg a from/to range; any other value makes it a single fixed return time.
     */
    String selcted_round_flex_time = "";
    RadioButton radioSmall, radiofix;

    @BindView(R.id.progressBar2)
    ProgressBar progressBar;

    /**
     * Payment method sent with the create request. The offer dialog sets it to "", customDialog
     * resets it to "paytm", and its radio group may switch it to "razorpay".
     */
    String selected_payment_method = "paytm";

    @BindView(R.id.car_select_button)
    Button carSelect;

    @BindView(R.id.fab_qty_add)
    FloatingActionButton add;
    @BindView(R.id.fab_qty_sub)
    FloatingActionButton sub;
    @BindView(R.id.tv_qty)
    TextView tv_qty;
    /**
     * Tag list taken from the "tagList" extra, serialized by Gson into the ride_tag JSON string on
     * both submit paths.
     */
    ArrayList<String> tags;

    /**
     * Date string from the launching Intent. When a fixed start time is picked, it becomes the
     * date part of required_date_time_server.
     */
    String date;
    /**
     * Date in unpadded year-month-day form that checkTimeEqualOrNot combines with a picked time.
     * It starts from the Intent, and ondate overwrites it, so after a return date is picked, later
     * time checks compare against that date.
     */
    String selected_date;
    String time;
    String vehicleRgId;
    String vehicleRgNumber;
    String seatingCapacity;

    /**
     * Number of seats offered, kept between 0 and 12 by the plus and minus buttons. A value of 0
     * can be reached but is rejected by createRideSubmit.
     */
    int seatCount = 1;
    private MainRepository mainRepository;
    VerifyResponseModel user;
    String laugage_type_;
    String endTown;
    String startTown;
    String end_loc_address_;
    String start_loc_address_;
    String user_id_stored;
    /**
     * Raw contribution text copied from priceET on each submit. It is sent as price_per_head and
     * is the base of total_price.
     */
    String price = "";
    String country = "IN";
    String vehicleName = "";
    private Disposable disposable;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Text of the checked radioAlgorithms option, "Single" until the user changes it, sent to the
     * server as ride_type.
     */
    String selcted_round_type = "Single";
    /**
     * Return date in zero-padded yyyy-MM-dd form, set only by ondate. While it is empty, a round
     * trip fails validation with the round trip date message.
     */
    String finalDate = "";


    /**
     * Records which button opened the time picker: "from", "to", "round_from", "round_to" or
     * "round_trip_time". The single ontime listener uses it to decide which field receives the
     * picked time.
     */
    String click_from_to = "";
    /**
     * Flag sent to the server as secure_yes_no. It is 1 once the terms box starts the payment
     * dialog and goes back to 0 on the offer path, on cancel, and on every failure reset.
     */
    int secure_yes_no = 0;

    /**
     * Start and end coordinates from the Intent. Bundle.getDouble yields 0.0 for any missing key,
     * and the values are sent as strings.
     */
    double currentLatitude_start_, currentLongitude_start_, currentLatitude_end_, currentLongitude_end_;
    @BindView(R.id.normal_payment_action)
    LinearLayout normal_payment_action;


    String current_time_of_day;

    /**
     * Set true only when a Paytm response reports success with code "01"; cancelling the payment
     * dialog sets it back to false.
     */
    boolean payment_done = false;


    /**
     * Fixed return time in H:m:00 form, for example "15:5:00" for 15:05. It is cleared to null
     * when the return date changes or an invalid time is picked, which makes round trip validation
     * fail.
     */
    String round_trip_time_selected;


    @BindView(R.id.btn_tc)
    ImageButton infoTC;
    /**
     * Ride time text built by createRideSubmit and sent as ride_time. It is either a single start
     * label such as "9:05 AM" or a range such as "9:05 AM to 11:30 AM".
     */
    String time_rang = "";


    private static String TAG = "CreateRideActivity";
    /**
     * Request code that onActivityResult matches for results carrying the payment SDK message
     * extras. It is kept apart from code 1, which is used for vehicle selection.
     */
    public int ActivityRequestCode = 101;
    String selcted_str;

    /**
     * Pickup date and time sent as pickTime. It is seeded from the "modify_date_time" extra and
     * replaced with date plus " H:m:00" whenever a valid fixed start time is picked.
     */
    String required_date_time_server;
    String acrd_servr_date;
    /**
     * Checksum returned by the create response. It is later forwarded unchanged to
     * submitTrasaction after a Paytm success.
     */
    String store_chksum = "";
    /**
     * Order id handed to Razorpay Checkout, kept so that onPaymentSuccess can send it together
     * with the payment id.
     */
    String raozer_pay_order_id;
    /**
     * Ride id returned by the create response before payment. Both transaction update requests
     * send it so the server can attach the payment to that ride.
     */
    String ride_id_before;
    WebView razor_pay_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ride);

        // Records the screen name and a user property for analytics before the layout is bound.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "id-CreateRide-CreatRideActivity", null /* class override */);
        // The stored user id is reused as the owner in every request and as CUST_ID in the Paytm
        // parameters.
        this.user_id_stored = SharedPreference.getInstance().getString(CreateRideActivity.this, "USER_ID");
        mFirebaseAnalytics.setUserProperty("ride_create", "user_id-" + user_id_stored);
        // ButterKnife.bind fills every @BindView field, so it must run after setContentView and
        // before initToolbar or any listener touches a bound view.
        ButterKnife.bind(this);


        // The stored user JSON is turned into a VerifyResponseModel; its email and phone number
        // are sent on the payment path.
        String jsonResponse = SharedPreference.getInstance().getStoreObjectUserData(CreateRideActivity.this);
        Gson gson = new Gson();
        user = gson.fromJson(jsonResponse, VerifyResponseModel.class);

        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity expects to be started with extras; every trip value below is read from
        // them, and getExtras returns null when none were passed.
        Bundle extras = getIntent().getExtras();
        startTown = extras.getString("startTown");
        endTown = extras.getString("endTown");
        date = extras.getString("date");

        selected_date = extras.getString("selected_date");
        time = extras.getString("time");
        laugage_type_ = extras.getString("laugage_type");

        start_loc_address_ = extras.getString("start_loc_address");
        end_loc_address_ = extras.getString("end_loc_address");

        currentLatitude_start_ = extras.getDouble("start_lat");
        currentLongitude_start_ = extras.getDouble("start_lng");
        currentLatitude_end_ = extras.getDouble("end_lat");
        currentLongitude_end_ = extras.getDouble("end_lng");


        // Seeds the server pickup time so that a ride keeps the value passed in when no new fixed
        // start time is picked.
        required_date_time_server = extras.getString("modify_date_time");
        Log.d("check_time", "final call 3  " + required_date_time_server);


        tags = getIntent().getExtras().getStringArrayList("tagList");


        Log.d("date@@", "DateTime-" + date + " " + time);


        // Prefills the visible start time with the passed time whenever a date was passed.
        if (date != null) {
            startTime.setText(time);
        }


        // Each picker button sets click_from_to before opening the shared picker, because one
        // ontime listener serves all five buttons and branches only on this field.
        startTimePick.setOnClickListener(view -> {
            click_from_to = "from";

            showTimePicker();


        });

        round_time_pick.setOnClickListener(view -> {
            click_from_to = "round_trip_time";

            showTimePicker();


        });

        to_time_button.setOnClickListener(view -> {
            click_from_to = "to";
            showTimePicker();

        });


        round_from_time_button.setOnClickListener(view -> {
            click_from_to = "round_from";
            showTimePicker();

        });


        round_to_time_button.setOnClickListener(view -> {
            click_from_to = "round_to";
            showTimePicker();

        });


        // Opens the date picker used for the round trip return date; its result arrives in ondate.
        datePick.setOnClickListener(view -> {

            showDatePicker();

        });


        // Switching between fixed and flexible outbound time clears the entered times, so a value
        // picked under one mode cannot pass validation under the other. Flexible shows the to-time
        // row and relabels the button "From Time"; any other choice hides the row.
        time_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This will get the radiobutton that has changed in its check state
                radiofix = (RadioButton) time_radio_group.findViewById(checkedId);

                selected_flx_time = radiofix.getText().toString();

                if (selected_flx_time.equalsIgnoreCase("Flexible")) {
                    startTime.setText("");
                    to_time_set.setText("");
                    startTimePick.setText("From Time");

                    to_time_layout.setVisibility(View.VISIBLE);

                } else {
                    startTime.setText("");
                    startTimePick.setText("Review Start Time");

                    to_time_layout.setVisibility(View.GONE);
                }


            }
        });


        // A "Round" choice shows the return date section. Any other choice hides it and clears the
        // visible return date and times.
        radioAlgorithms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This will get the radiobutton that has changed in its check state
                radioSmall = (RadioButton) radioAlgorithms.findViewById(checkedId);

                selcted_round_type = radioSmall.getText().toString();

                if (selcted_round_type.equalsIgnoreCase("Round")) {

                    round_date_layout.setVisibility(View.VISIBLE);

                } else {
                    date_.setText("");

                    round_trip_time.setText("");

                    round_from_time_set.setText("");
                    round_to_time_set.setText("");
                    round_date_layout.setVisibility(View.GONE);
                }


            }
        });

        // A flexible return leg shows the from and to rows and hides the fixed time row. The fixed
        // choice clears the from and to texts and shows the single time row instead.
        round_time_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // This will get the radiobutton that has changed in its check state
                radioSmall = (RadioButton) round_time_radio_group.findViewById(checkedId);

                selcted_round_flex_time = radioSmall.getText().toString();

                if (selcted_round_flex_time.equalsIgnoreCase("Flexible")) {

                    round_trip_fixed_layout.setVisibility(View.GONE);
                    round_from_time_layout.setVisibility(View.VISIBLE);
                    round_to_time_layout.setVisibility(View.VISIBLE);
                } else {

                    round_from_time_set.setText("");
                    round_to_time_set.setText("");
                    round_trip_fixed_layout.setVisibility(View.VISIBLE);
                    round_from_time_layout.setVisibility(View.GONE);
                    round_to_time_layout.setVisibility(View.GONE);
                }


            }
        });


        // Checking the box runs full validation with "term". On success this opens the payment
        // dialog; on any validation failure createRideSubmit unchecks the box again. Unchecking by
        // hand only resets secure_yes_no.
        acceptTC.setOnClickListener(view -> {

            if (acceptTC.isChecked()) {

                createRideSubmit("term");
                Log.d("check_call", "called");

            } else {
                secure_yes_no = 0;
                Log.d("check_call", "called");
            }


        });

        // The ok button runs the same validation with "ok", which leads to the offer dialog
        // without payment.
        ok.setOnClickListener(view -> {
            createRideSubmit("ok");

        });

        // Seats can rise to at most 12; a press at 12 only shows a toast.
        plus.setOnClickListener(view -> {
            if (seatCount < 12) {
                seatCount++;
                noOfSeats.setText(seatCount + "");

            } else {
                CommonUtils.showToast(CreateRideActivity.this, "you reach max limt of seats");
            }

        });
        // Seats can drop to 0 here; createRideSubmit later refuses 0 with its own message.
        minus.setOnClickListener(view -> {

            if (seatCount > 0) {

                seatCount--;
                noOfSeats.setText(seatCount + "");

            }

        });


        // Vehicle quantity is parsed from tv_qty's text and never drops below 1. The label must
        // hold an integer for parseInt to succeed.
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = Integer.parseInt(tv_qty.getText().toString());
                if (qty > 1) {
                    qty--;
                    tv_qty.setText("" + qty);
                }
            }
        });

        // Vehicle quantity rises to at most 4; presses beyond that are ignored silently.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = Integer.parseInt(tv_qty.getText().toString());
                if (qty < 4) {
                    qty++;
                    tv_qty.setText("" + qty);
                }
            }
        });

        // Opens the vehicle list with request code 1; onActivityResult reads the chosen vehicle
        // from that result.
        carSelect.setOnClickListener(view -> startActivityForResult(new Intent(CreateRideActivity.this, CarListActivity.class), 1));
    }


    /**
     * Preloads Razorpay Checkout resources. The create response path performs the same preload
     * right before startPayment.
     */
    public void razorPayGateway() {
        Checkout.preload(getApplicationContext());
    }


    /**
     * Validates the form, computes total_price, and then opens the offer dialog when term_type is
     * "ok" or the payment dialog for any other value. Field state written here, such as
     * total_price, time_rang, selcted_str and secure_yes_no, is what both dialogs read later.
     */
    public void createRideSubmit(String term_type) {

        price = priceET.getText().toString();

        String start_Time = startTime.getText().toString();
        String to_time = to_time_set.getText().toString();


        // Requires a checked option in radioAlgorithms and in time_radio_group, because the found
        // RadioButton is dereferenced at once; findViewById returns null for the id -1 reported
        // when nothing is checked.
        int selectedId = radioAlgorithms.getCheckedRadioButtonId();

        radioSmall = (RadioButton) radioAlgorithms.findViewById(selectedId);

        selcted_str = radioSmall.getText().toString();


        int selectedIdTime = time_radio_group.getCheckedRadioButtonId();

        radiofix = (RadioButton) time_radio_group.findViewById(selectedIdTime);

        selected_flx_time = radiofix.getText().toString();


        boolean round_trip = false;


        // round_trip becomes true only when the checked trip option reads "round", ignoring case.
        if (!selcted_str.equalsIgnoreCase("single") && selcted_str.equalsIgnoreCase("round")) {
            round_trip = true;
        }

        boolean date_select = false;

        // date_select true means a round trip still lacks its return date; for single trips it
        // stays false and the date is not checked.
        if (round_trip) {
            date_select = finalDate == null || finalDate.isEmpty() || finalDate.equals("null") || finalDate.equals("") || finalDate.length() == 0;

        }
        boolean trip_time_check = false;
        // A flexible return leg needs both the from and the to text. A fixed return leg needs
        // round_trip_time_selected, which is null after a date change or an invalid pick.
        if (round_trip && selcted_round_flex_time.equalsIgnoreCase("Flexible")) {
            trip_time_check = round_from_time_set.getText().length() == 0 || round_to_time_set.getText().length() == 0;
        } else if (round_trip) {
            trip_time_check = round_trip_time_selected == null || round_trip_time_selected.isEmpty() || round_trip_time_selected.equals("null") || round_trip_time_selected.equals("") || round_trip_time_selected.length() == 0;

        }

        boolean time_select = false;


        boolean pickUpTimeSelect = false;

        // Flexible outbound time needs both ends and joins them, for example "9:05 AM to 11:30
        // AM". A fixed time needs only the start label, which also becomes time_rang as it stands.
        if (selected_flx_time.equalsIgnoreCase("Flexible")) {
            time_select = start_Time.length() == 0 || to_time.length() == 0;
            time_rang = start_Time + " to " + to_time;

        } else {

            time_rang = start_Time;
            pickUpTimeSelect = start_Time.length() == 0;

        }


        // total_price is updated only when the price text is non-empty; otherwise it keeps its
        // earlier value, and the empty price is rejected below anyway.
        if (price != null && !price.equals("")) {

            // Takes half of the contribution with integer arithmetic, which truncates. For example
            // "200" gives 100 and "125" gives 6250 / 100 = 62. The text must be a whole number, or
            // parseInt throws.
            int new_price = 50 * Integer.parseInt(price) / 100;

            // A round trip doubles the charge. For price "200" and 2 seats this gives 2 × 100 ×
            // 2.00 = 400.0; a single trip gives 200.0.
            if (round_trip) {

                total_price = (seatCount * new_price) * 2.00;

            } else {

                total_price = seatCount * new_price;
            }


        }


        // Checks run in a fixed order, and only the first failing one is reported: vehicle, seats,
        // price, return date, return time, fixed start time, flexible range. Each failure unchecks
        // the terms box and shows the normal action row again.
        if (vehicleName == null || vehicleName.isEmpty() || (vehicleName.equals("null") && vehicleName.equals("")) || vehicleName.length() == 0) {

            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);
            Toast.makeText(CreateRideActivity.this, "Please select vehicle", Toast.LENGTH_LONG).show();
        } else if (seatCount == 0) {
            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);

            Toast.makeText(CreateRideActivity.this, "Please select Available Seat in Car", Toast.LENGTH_LONG).show();

        } else if (price == null || price.isEmpty() || (price.equals("null") && price.equals("")) || price.length() == 0) {

            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);
            Toast.makeText(CreateRideActivity.this, "Please set contribution", Toast.LENGTH_LONG).show();
        } else if (date_select) {

            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);


            Toast.makeText(CreateRideActivity.this, "Please select round trip date", Toast.LENGTH_LONG).show();
        } else if (trip_time_check) {

            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);


            Toast.makeText(CreateRideActivity.this, "Please select round trip time", Toast.LENGTH_LONG).show();
        } else if (pickUpTimeSelect) {

            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);


            Toast.makeText(CreateRideActivity.this, "Please select review start time", Toast.LENGTH_LONG).show();
        } else if (time_select) {

            acceptTC.setChecked(false);
            normal_payment_action.setVisibility(View.VISIBLE);


            Toast.makeText(CreateRideActivity.this, "Please select from and to time", Toast.LENGTH_LONG).show();
        } else {
            // Marks the submission as unsecured for the offer path and as secured for the terms
            // path before opening the matching dialog.
            if (term_type.equalsIgnoreCase("ok")) {
                secure_yes_no = 0;
                showOfferDialog(time_rang);


            } else {
                secure_yes_no = 1;
                customDialog(true, getResources().getString(R.string.create_ride));
            }


        }


    }

    /*
     * This method is integrating the toolbar creatRide layout.
     * */

    private void initToolbar() {
        // The toolbar must be installed as the action bar first, since getSupportActionBar returns
        // null until one is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create Ride");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    /*
     * Handles the selected vehicle and the payment SDK result.
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("check_eror", requestCode + "  code result response");
        // Request code 1 comes from the vehicle list. Only RESULT_OK copies the vehicle fields,
        // and a non-empty vehicleName is what lets validation pass the vehicle check.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                vehicleRgId = data.getStringExtra("vehicle_id");
                vehicleRgNumber = data.getStringExtra("rgNo");
                seatingCapacity = data.getStringExtra("seatingCapacity");
                vehicleName = data.getStringExtra("vehicleName");
                carSelect.setText(vehicleName);


            }
        } else if (requestCode == ActivityRequestCode && data != null) {


            // Results under ActivityRequestCode show the SDK message extras; a null data Intent
            // skips this branch entirely.
            Log.d("check_eror", data.getStringExtra("nativeSdkForMerchantMessage") + " check " + data.getStringExtra("response") + "  onactivity result response");


            Toast.makeText(this, data.getStringExtra("nativeSdkForMerchantMessage") + data.getStringExtra("response"), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Handles the toolbar up arrow by running the normal back navigation and reports the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Shows the offer dialog. Its confirm button submits the ride with empty email, phone and
     * transaction values, so userDataSubmit's success handler creates the ride without starting
     * any gateway.
     */
    private void showOfferDialog(String time_rang) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cupon_offer_dialog);

        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Window attributes are copied now but applied only after show, since the window is set up
        // only when the dialog is shown; both dimensions wrap the content.
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        AppCompatButton confirm = dialog.findViewById(R.id.bt_submit);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                String json = "";
                try {
                    Gson gson = new Gson();
                    // If Gson serialization throws, json stays "" and the ride is still submitted
                    // with an empty tag string.
                    json = gson.toJson(tags);
                    Log.d("tag_list", json + "   upload");
                } catch (Exception e) {

                }

                // Clearing the method marks this submission as one with no gateway.
                selected_payment_method = "";

                String full_address = userAddress.getText().toString();
                String start_lat_lng = currentLatitude_start_ + "," + currentLongitude_start_;
                String end_lat_lng = currentLatitude_end_ + "," + currentLongitude_end_;
                Log.d("check_time", "final call 1  " + required_date_time_server);


                // The secured amount here is total_price turned into text, for example "200.0",
                // with no surcharge. The quantity is parsed again from tv_qty.
                userDataSubmit(
                        start_loc_address_,
                        end_loc_address_,
                        "" + currentLatitude_start_,
                        "" + currentLongitude_start_,
                        "" + currentLatitude_end_,
                        "" + currentLongitude_end_,
                        required_date_time_server,
                        time_rang,
                        laugage_type_,
                        seatCount,
                        price,
                        vehicleRgId,
                        selcted_round_type,
                        finalDate,
                        full_address,
                        secure_yes_no,
                        +total_price + "",
                        json,
                        Integer.parseInt(tv_qty.getText().toString()),
                        "",
                        "",
                        "");

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);


    }

    /**
     * Creates the ride on the server under the "create" action with fixed type "Offer". It also
     * decides the next step: direct success when txn is empty, otherwise a payment through the
     * gateway the server names. The request runs on the io scheduler and delivers results on the
     * main thread, and each subscription is kept in disposable so onDestroy can end it.
     */
    private void userDataSubmit(
            String start_loc_address_,
            String end_loc_address_,
            String currentLat,
            String currentLntStart,
            String currentLatDest,
            String currentLntDest,
            String pickTime,
            String ride_time,
            String laugage_type,
            Integer seat_avaialble,
            String price_per_head,
            String cab_id,
            String ride_type,
            String finalDate,
            String full_address,
            Integer secure_yes_no,
            String secured_amout,
            String ride_tag,
            Integer vehilce_qty,
            String email,
            String phone_number,
            String txn



    ) {

        // The progress dialog stays up until onComplete, onError, or one of the onNext branches
        // hides it.
        CommonUtils.showProgressDialog(CreateRideActivity.this, getResources().getString(R.string.please_wait));


        mainRepository = App.getApp().getMainRepository();

        mainRepository.createRide("create", user_id_stored, start_loc_address_, end_loc_address_, currentLat, currentLntStart, currentLatDest, currentLntDest, pickTime, ride_time, laugage_type, seat_avaialble, price_per_head, cab_id, ride_type, finalDate, full_address, secure_yes_no, secured_amout, ride_tag, vehilce_qty, "Offer", email, phone_number, txn, selected_payment_method).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle response) {
                        // A false status means the server refused the ride; the else branch resets
                        // the terms state and shows an error dialog.
                        if (response.isStatus()) {

                            // No amount to pay: the ride is created directly
                            if (txn.equalsIgnoreCase("")) {
                                CommonUtils.hideDialog();


                                // On success the dialog leads to HomeDrawerActivity with action
                                // "yes" and type "host", and finishes this activity so that back
                                // does not return to the form.
                                SweetAlertDialog pDialog = new SweetAlertDialog(CreateRideActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                        .setTitleText("Success!").setContentText("You ride is created").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                                Intent intent = new Intent(CreateRideActivity.this, HomeDrawerActivity.class);


                                                Bundle bundle = new Bundle();


                                                bundle.putString("action", "yes");
                                                bundle.putString("type", "host");


                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                pDialog.show();

                            } else {

                                // The gateway name comes from the server response, not from the
                                // user's radio choice. Only "razorpay" and "paytm" start a
                                // payment; any other value starts nothing.
                                String pay_gateway = response.getPayment_gateway();


                                // The ride id is saved before payment so that both transaction
                                // update calls can refer to it.
                                ride_id_before = response.getRide_id();

                                if (pay_gateway.equalsIgnoreCase("razorpay")) {
                                    if (CommonUtils.isConnectedToInternet(CreateRideActivity.this)) {

                                        // Shows viewVisible while Razorpay checkout runs. The
                                        // amount passed is secured_amout, the surcharged text from
                                        // getChecksumFromServer.
                                        viewVisible.setVisibility(View.VISIBLE);
                                        store_chksum = response.getChecksum();
                                        Checkout.preload(getApplicationContext());

                                        startPayment(response.getOrder_id(), secured_amout);


                                    } else {


                                        acceptTC.setChecked(false);
                                        CreateRideActivity.this.secure_yes_no = 0;
                                        normal_payment_action.setVisibility(View.VISIBLE);
                                        CommonUtils.showToast(CreateRideActivity.this, "No Internet Connection");
                                    }
                                } else if (pay_gateway.equalsIgnoreCase("paytm")) {
                                    if (CommonUtils.isConnectedToInternet(CreateRideActivity.this)) {
                                        // For Paytm the overlay view is hidden, and the order id
                                        // and checksum from the server response go straight into
                                        // the Paytm transaction together with the surcharged
                                        // amount.
                                        viewVisible.setVisibility(View.GONE);
                                        store_chksum = response.getChecksum();
                                        paytm(response.getOrder_id(), response.getChecksum());
                                        callPaytmNew(response.getOrder_id(), response.getChecksum(), secured_amout);

                                    } else {


                                        acceptTC.setChecked(false);
                                        CreateRideActivity.this.secure_yes_no = 0;
                                        normal_payment_action.setVisibility(View.VISIBLE);
                                        CommonUtils.showToast(CreateRideActivity.this, "No Internet Connection");
                                    }
                                }


                            }





                        } else {

                            // On a refused ride the terms box is unchecked and secure_yes_no
                            // reset, so the user can submit again from the normal action row.
                            acceptTC.setChecked(false);
                            CreateRideActivity.this.secure_yes_no = 0;
                            normal_payment_action.setVisibility(View.VISIBLE);
                            CommonUtils.hideDialog();
                            dialogFail("Oops...", "Error creating ride!");

                        }


                    }

                    // Network or parsing errors reset the same terms state and show the
                    // throwable's message as a toast.
                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        acceptTC.setChecked(false);
                        CreateRideActivity.this.secure_yes_no = 0;
                        normal_payment_action.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(CreateRideActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                        CommonUtils.hideDialog();

                    }
                });


    }


    /**
     * Shows the terms and payment dialog on the secured path. Confirming unchecks nothing, hides
     * the normal action row, and requests a ride whose amount is total_price plus a gateway
     * surcharge. The dialog cannot be dismissed by touching outside or by back, so only its two
     * actions close it.
     */
    public void customDialog(boolean isRemovable, String urStatus) {


        // Resets the method to "paytm" on every open, matching a dialog that starts with Paytm
        // chosen.
        selected_payment_method = "paytm";


        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.create_ride_payment_dialog);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);


        TextView title_ = (TextView) dialog.findViewById(R.id.title_);
        title_.setText("T&C");

        RadioGroup payment_group = (RadioGroup) dialog.findViewById(R.id.payment_group);

        LinearLayout paymentLayout = (LinearLayout) dialog.findViewById(R.id.payment_layout);
        paymentLayout.setVisibility(View.VISIBLE);

        payment_group.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {

                        // This will get the radiobutton that has changed in its check state
                        RadioButton radioButton =
                                (RadioButton) payment_group.findViewById(checkedId);

                        // A choice whose text reads "paytm", ignoring case, selects Paytm; every
                        // other choice selects Razorpay.
                        if (radioButton.getText().toString().equalsIgnoreCase("paytm")) {
                            selected_payment_method = "paytm";

                        } else {
                            selected_payment_method = "razorpay";
                        }


                    }
                });


        TextView mTitle = (TextView) dialog.findViewById(R.id.txt_title);
        mTitle.setText(urStatus);


        TextView cancel_action = (TextView) dialog.findViewById(R.id.cancel_action);

        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling undoes the secured state: secure_yes_no goes back to 0, the terms box
                // is unchecked and the normal action row reappears.
                secure_yes_no = 0;
                normal_payment_action.setVisibility(View.VISIBLE);

                payment_done = false;
                acceptTC.setChecked(false);


                dialog.dismiss();

            }
        });


        TextView genratepdf_action = (TextView) dialog.findViewById(R.id.genratepdf_action);

        genratepdf_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming keeps the box checked and secure_yes_no at 1, because both values are
                // part of the secured submission sent next.
                secure_yes_no = 1;
                acceptTC.setChecked(true);
                dialog.dismiss();

                normal_payment_action.setVisibility(View.GONE);


                if (CommonUtils.isConnectedToInternet(CreateRideActivity.this)) {

                    if (selected_payment_method.equalsIgnoreCase("paytm")) {


                        // Paytm adds 3 percent; for total_price 200.0 this gives 200.0 + 6.0 =
                        // 206.0, sent as "206.0".
                        double d_amout = total_price;
                        d_amout = d_amout + 3.0 * d_amout / 100;

                        String send_Amount = String.valueOf(d_amout);


                        getChecksumFromServer(send_Amount);
                    } else {


                        // Any method other than Paytm adds 5 percent; 200.0 becomes 210.0.
                        // submitTrasactionRaozerPay recomputes this same figure later, so
                        // total_price must stay unchanged until the payment completes.
                        double d_amout = total_price;
                        d_amout = d_amout + 5.0 * d_amout / 100;

                        String send_Amount = String.valueOf(d_amout);
                        getChecksumFromServer(send_Amount);

                    }
                } else {
                    Toast.makeText(CreateRideActivity.this, "Error Internet Connection", Toast.LENGTH_LONG).show();
                }


            }
        });

        dialog.show();
    }


    /**
     * Opens the date picker with today's date preset; the chosen date arrives through ondate.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        /**
         * Set Up Current Date Into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(ondate);
        // showNow commits the fragment at once rather than queuing the transaction.
        date.showNow(getSupportFragmentManager(), "Date Picker");
    }


    /**
     * Opens the shared time picker with hour 11 and the current minute as start values; the result
     * arrives through ontime.
     */
    private void showTimePicker() {
        TimePickerFragment time = new TimePickerFragment();
        /**
         * Set Up initial time values into dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("hour", 11);
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("minute", calender.get(Calendar.MINUTE));
        time.setArguments(args);
        /**
         * Set Call back to capture selected time
         */
        time.setCallBack(ontime);
        time.show(getSupportFragmentManager(), "Time Picker");
    }


    /**
     * Stores the return date in three forms: the visible day-month-year label, the unpadded
     * selected_date used by time checks, and the zero-padded finalDate sent to the server. It also
     * clears any fixed return time, because that time was validated against the previous date.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {


            // Month from the picker is zero-based, so 1 is added; March 7 shows as "7-3-" followed
            // by the year.
            date_.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year));
            selected_date = year + "-" + (month + 1) + "-" + dayOfMonth;

            Calendar calendar = Calendar.getInstance();
            // Calendar.set keeps the current time of day, but the yyyy-MM-dd format below uses
            // only the date part.
            calendar.set(year, month, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


            finalDate = dateFormat.format(calendar.getTime());

            round_trip_time.setText("");
            round_trip_time_selected = null;


        }


    };


    TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // 12-hour display value; hourOfDay stays 24-hour for the checks below
            int hour = hourOfDay;
            // Converts to a 12-hour label. Hour 0 becomes 12 AM, 1 to 11 stay AM, 12 stays PM, and
            // 13 to 23 drop by 12 as PM; for example 15 gives 3 PM.
            String AM_PM = "PM";

            if (hourOfDay > 12) {

                hour -= 12;
            } else if (hourOfDay == 0) {
                hour += 12;
                AM_PM = "AM";
            } else if (hourOfDay != 12) {
                AM_PM = "AM";
            }

            // Minutes below 10 get a leading zero, so 15:05 shows as "3:05 PM".
            String sMinute = String.valueOf(minute);
            if (minute < 10) {
                sMinute = "0" + sMinute;
            }

            String time_set = hour + ":" + sMinute + " " + AM_PM;

            // Outbound flexible picks from non-round buttons fill the from or to field. An invalid
            // from time clears both ends, while an invalid to time clears only the to field.
            if (selected_flx_time.equalsIgnoreCase("Flexible") && !click_from_to.startsWith("round")) {
                if (click_from_to.equalsIgnoreCase("from")) {

                    // Validation uses the 24-hour H:m form without padding, for example "15:5",
                    // and is compared on selected_date.
                    boolean time_check = checkTimeEqualOrNot(hourOfDay + ":" + minute);

                    if (time_check) {

                        startTime.setText(time_set);
                    } else {
                        startTime.setText("");
                        to_time_set.setText("");
                        Toast.makeText(CreateRideActivity.this, "Please select a valid time", Toast.LENGTH_LONG).show();
                    }


                } else if (click_from_to.equalsIgnoreCase("to")) {

                    boolean time_check = checkTimeEqualOrNot(hourOfDay + ":" + minute);

                    if (time_check) {
                        to_time_set.setText(time_set);
                    } else {
                        to_time_set.setText("");
                        Toast.makeText(CreateRideActivity.this, "Please select a valid time", Toast.LENGTH_LONG).show();
                    }


                }
            } else {
                // Round flexible picks fill the return from and to fields under the same rule: an
                // invalid from time clears both, and an invalid to time clears only the to field.
                if (selcted_round_flex_time.equalsIgnoreCase("Flexible") && click_from_to.startsWith("round")) {

                    if (click_from_to.equalsIgnoreCase("round_from")) {
                        boolean time_check = checkTimeEqualOrNot(hourOfDay + ":" + minute);

                        if (time_check) {

                            round_from_time_set.setText(time_set);
                        } else {
                            round_from_time_set.setText("");
                            round_to_time_set.setText("");
                            Toast.makeText(CreateRideActivity.this, "Please select a valid time", Toast.LENGTH_LONG).show();
                        }


                    } else if (click_from_to.equalsIgnoreCase("round_to")) {

                        boolean time_check = checkTimeEqualOrNot(hourOfDay + ":" + minute);

                        if (time_check) {

                            round_to_time_set.setText(time_set);
                        } else {
                            round_to_time_set.setText("");
                            Toast.makeText(CreateRideActivity.this, "Please select a valid time", Toast.LENGTH_LONG).show();
                        }


                    }
                } else {


                    // A pick from the fixed return time button stores both the label and the
                    // H:m:00 value that round trip validation checks.
                    if (click_from_to.equalsIgnoreCase("round_trip_time")) {

                        boolean time_check = checkTimeEqualOrNot(hourOfDay + ":" + minute);

                        if (time_check) {

                            round_trip_time.setText(time_set);
                            round_trip_time_selected = (hourOfDay + ":" + minute + ":" + "00");

                        } else {
                            round_trip_time.setText("");
                            round_trip_time_selected = null;

                            Toast.makeText(CreateRideActivity.this, "Please select a valid time", Toast.LENGTH_LONG).show();
                        }


                    } else {

                        // Every remaining pick is treated as a fixed outbound start time and also
                        // rebuilds the server pickup date and time.
                        boolean time_check = checkTimeEqualOrNot(hourOfDay + ":" + minute);


                        if (time_check) {


                            // For 15:05 this gives "15:5:00", and required_date_time_server
                            // becomes date, a space, then "15:5:00".
                            acrd_servr_date = hourOfDay + ":" + minute + ":" + "00";

                            required_date_time_server = date + " " + acrd_servr_date;

                            startTime.setText(time_set);
                        } else {
                            startTime.setText("");
                            acrd_servr_date = null;
                            Toast.makeText(CreateRideActivity.this, "Please select a valid time", Toast.LENGTH_LONG).show();
                        }


                    }


                }

            }


        }
    };


    /**
     * Returns true only when selected_date at the given H:m time lies strictly after the current
     * minute. A time in the current minute or earlier returns false, and so does any parse
     * failure, for example when selected_date is null, because the exception is caught.
     */
    public boolean checkTimeEqualOrNot(String time_rang) {
        boolean action = false;
        try {

            Calendar calander = Calendar.getInstance();
            // The current time is rebuilt at minute precision, so seconds never affect the
            // comparison; the result is also kept in current_time_of_day.
            current_time_of_day = calander.get(Calendar.HOUR_OF_DAY) + ":" + calander.get(Calendar.MINUTE);

            String current_date = calander.get(Calendar.YEAR) + "-" + (calander.get(Calendar.MONTH) + 1) + "-" + calander.get(Calendar.DAY_OF_MONTH);


            Log.d("match_date_time", current_date + " te1");
            // SimpleDateFormat ignores the count of pattern letters for numbers when parsing, so
            // unpadded values such as "3" for the month or "5" for the minute still parse under
            // yyyy-MM-dd H:mm.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.US);

            Date date1 = format.parse(selected_date + " " + time_rang);
            Log.d("match_date_time", selected_date + " " + time_rang + "Date1");


            // Both values are parsed with the same pattern and locale, so the comparison below is
            // between two Dates built the same way.
            Date date2 = format.parse(current_date + " " + current_time_of_day);

            Log.d("match_date_time", current_date + " " + current_time_of_day + "Date2 ");

            // Only a time after now is valid
            if (date1.compareTo(date2) > 0) {
                action = true;
            }

        } catch (Exception e) {
        }

        return action;
    }


    /**
     * Amount before surcharge, computed by createRideSubmit. It is read by the offer dialog, the
     * payment dialog, paytm and the Razorpay transaction update.
     */
    double total_price = 0;


    /**
     * Submits the secured ride through userDataSubmit with the surcharged amount as both the
     * secured amount and the transaction value, and with the user's email and phone. A non-empty
     * transaction value makes userDataSubmit start a gateway once the server accepts the ride.
     */
    public void getChecksumFromServer(String send_Amount) {
        if (CommonUtils.isConnectedToInternet(CreateRideActivity.this)) {


            String json = "";
            try {
                Gson gson = new Gson();
                json = gson.toJson(tags);
                Log.d("tag_list", json + "   upload");
            } catch (Exception e) {

            }


            String full_address = userAddress.getText().toString();

            String start_lat_lng = currentLatitude_start_ + "," + currentLongitude_start_;
            String end_lat_lng = currentLatitude_end_ + "," + currentLongitude_end_;
            Log.d("check_time", "final call 2  " + required_date_time_server);

            // The request carries the same trip fields as the offer dialog; only the amount,
            // email, phone and transaction value differ.
            userDataSubmit(
                    start_loc_address_,
                    end_loc_address_,
                    "" + currentLatitude_start_,
                    "" + currentLongitude_start_,
                    "" + currentLatitude_end_,
                    "" + currentLongitude_end_,
                    required_date_time_server,
                    time_rang,
                    laugage_type_,
                    seatCount,
                    price,
                    vehicleRgId,
                    selcted_round_type,
                    finalDate,
                    full_address,
                    secure_yes_no,

                    send_Amount + "",
                    json,
                    Integer.parseInt(tv_qty.getText().toString()),
                    user.getEmail(),
                    user.getPhone_number(),

                    send_Amount

            );


        } else {
            // Without a connection nothing is sent, and the terms state stays as customDialog left
            // it.
            CommonUtils.showToast(CreateRideActivity.this, "No Internet Connection");

        }
    }


    /**
     * Builds and returns a Paytm parameter map for an order, with the amount taken from
     * total_price before any surcharge and the server-issued checksum.
     */
    public Map<String, String> paytm(String order_id, String checksum) {

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("CUST_ID", user_id_stored);
        paramMap.put("MOBILE_NO", user.getPhone_number());
        paramMap.put("EMAIL", user.getEmail());
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", String.valueOf(total_price));
        paramMap.put("WEBSITE", "WEBPROD");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id);
        paramMap.put("CHECKSUMHASH", checksum);


        return paramMap;

    }


    /**
     * Shows an error dialog. Closing it finishes the activity only when msg equals
     * "NetworkNotAvailable", ignoring case; any other message leaves the user on the form.
     */
    public void dialogFail(String title, String msg) {

        SweetAlertDialog pDialog = new SweetAlertDialog(CreateRideActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title).setContentText(msg).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        if (msg.equalsIgnoreCase("NetworkNotAvailable")) {

                            viewVisible.setVisibility(View.GONE);

                            CreateRideActivity.this.finish();
                        }


                    }
                });
        pDialog.show();

    }


    /**
     * Reports a completed Paytm payment to the server under the "update" action, including the
     * ride id and the checksum saved from the create response. Success leads home just as a direct
     * creation does. Failure shows an error dialog but leaves the terms state as it was.
     */
    private void submitTrasaction(String bankName,
                                  String orderId,
                                  String txnAmount,
                                  String txndate,
                                  String paymentMode,
                                  String banktrx_Id,
                                  String gateWayName,
                                  String checksum) {
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getTransaction("update", bankName, txnAmount, txndate, paymentMode, gateWayName, checksum, orderId, banktrx_Id, ride_id_before, user_id_stored).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle response) {

                        if (response.isStatus()) {
                            CommonUtils.hideDialog();

                            SweetAlertDialog pDialog = new SweetAlertDialog(CreateRideActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Success!").setContentText("You ride is created").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(CreateRideActivity.this, HomeDrawerActivity.class);


                                            Bundle bundle = new Bundle();


                                            bundle.putString("action", "yes");
                                            bundle.putString("type", "host");


                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            // Touching outside the success dialog does not close it, so leaving
                            // happens only through the confirm button and its navigation.
                            pDialog.setCanceledOnTouchOutside(false);


                            pDialog.show();
                        } else {
                            CommonUtils.hideDialog();

                            dialogFail("Oops...", "Error creating ride!");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        CommonUtils.hideDialog();

                        CommonUtils.showToast(CreateRideActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                        CommonUtils.hideDialog();
                    }
                });
    }


    /**
     * Reports a Razorpay payment to the server under the "razor_pay" action. The amount is
     * recomputed from total_price with the 5 percent surcharge; for 200.0 it sends "210.0", the
     * same value customDialog passed to checkout.
     */
    private void submitTrasactionRaozerPay(String razorpay_payment_id, String razor_pay_order_id) {
        mainRepository = App.getApp().getMainRepository();

        double d_amout = total_price;
        d_amout = d_amout + 5.0 * d_amout / 100;

        String send_Amount = String.valueOf(d_amout);

        mainRepository.getTransactionRazorPay("razor_pay", razorpay_payment_id, user_id_stored, razor_pay_order_id, send_Amount, ride_id_before).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle response) {


                        if (response.isStatus()) {
                            CommonUtils.hideDialog();
                            // Hides the overlay that was shown when Razorpay checkout started, in
                            // the success branch and also in both failure branches below.
                            viewVisible.setVisibility(View.GONE);

                            SweetAlertDialog pDialog = new SweetAlertDialog(CreateRideActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Success!").setContentText("You ride is created").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            Intent intent = new Intent(CreateRideActivity.this, HomeDrawerActivity.class);


                                            Bundle bundle = new Bundle();


                                            bundle.putString("action", "yes");
                                            bundle.putString("type", "host");


                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                            pDialog.setCanceledOnTouchOutside(false);

                            pDialog.show();

                        } else {

                            viewVisible.setVisibility(View.GONE);
                            CommonUtils.hideDialog();

                            dialogFail("Oops...", "Error creating ride!");

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        viewVisible.setVisibility(View.GONE);
                        CommonUtils.hideDialog();

                        CommonUtils.showToast(CreateRideActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Opens Razorpay Checkout for a server-issued order. The order id is saved first so that
     * onPaymentSuccess can report it. Any exception while building the options or opening checkout
     * resets the form through visibleSubmitView.
     */
    public void startPayment(String order_id, String amount) {


        raozer_pay_order_id = order_id;

        final Checkout co = new Checkout();

        co.setKeyID("YOUR_RAZORPAY_KEY_ID");
        co.setImage(R.mipmap.ic_launcher2);

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Carpool Co.");
            options.put("description", "Reference No." + order_id);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", order_id);
            options.put("currency", "INR");
            // The amount is passed on exactly as received, which on this path is the surcharged
            // text built in customDialog.
            options.put("amount", amount);
            co.open(this, options);
        } catch (Exception e) {
            visibleSubmitView();
            Log.e(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.e(TAG, "Error in starting Razorpay payment success " + razorpayPaymentID);
            if (CommonUtils.isConnectedToInternet(CreateRideActivity.this)) {


                submitTrasactionRaozerPay(razorpayPaymentID, raozer_pay_order_id);

            } else {
                CommonUtils.hideDialog();

                CommonUtils.showToast(CreateRideActivity.this, "No Internet Connection");
            }
        } catch (Exception e) {
            visibleSubmitView();
            CommonUtils.showToast(CreateRideActivity.this, "Please try again, not able to pay");
        }
    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            visibleSubmitView();

            Log.e(TAG, "Error in starting Razorpay payment error " + s);
        } catch (Exception e) {

        }


    }


    /**
     * Starts a Paytm transaction on the production service with the server's order id, checksum
     * and surcharged amount. Its callback reports success to the server through submitTrasaction,
     * and every failure or cancel callback resets the form through visibleSubmitView.
     */
    public void callPaytmNew(String order_id, String checksum, String payable_amt) {
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("CUST_ID", user_id_stored);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", payable_amt);
        paramMap.put("WEBSITE", "WEBPROD");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id);
        paramMap.put("CHECKSUMHASH", checksum);


        // The cast succeeds because paramMap was created as a HashMap just above.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);

        Service.initialize(Order,null);
        // start payment service call here

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Some UI Error Occurred in Payment Gateway Activity.
                        visibleSubmitView();


                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction is successful " + inResponse);

                        String status = inResponse.getString("STATUS");
                        String respMsg = inResponse.getString("RESPMSG");

                        // Only STATUS TXN_SUCCESS together with RESPCODE "01" reports the payment
                        // to the server; a success status with any other code does nothing
                        // further.
                        if (status.equalsIgnoreCase("TXN_SUCCESS")) {


                            String respCode = inResponse.getString("RESPCODE");

                            if (respCode.equalsIgnoreCase("01")) {
                                String bankName = inResponse.getString("BANKNAME");
                                String order_id = inResponse.getString("ORDERID");
                                String txnamount = inResponse.getString("TXNAMOUNT");
                                String txndate = inResponse.getString("TXNDATE");
                                String paymentMode = inResponse.getString("PAYMENTMODE");
                                String banktrx_Id = inResponse.getString("BANKTXNID");
                                String gateWayName = inResponse.getString("GATEWAYNAME");
                                inResponse.getString("CHECKSUMHASH");

                                payment_done = true;
                                if (CommonUtils.isConnectedToInternet(CreateRideActivity.this)) {

                                    // The server receives store_chksum from the create response,
                                    // not the checksum in the Paytm response bundle.
                                    submitTrasaction(bankName, order_id, txnamount, txndate, paymentMode, banktrx_Id, gateWayName, store_chksum);
                                } else {
                                    CommonUtils.hideDialog();

                                    CommonUtils.showToast(CreateRideActivity.this, "No Internet Connection");
                                }
                            }
                        } else {
                            // A non-success status resets the form and shows Paytm's RESPMSG in an
                            // error dialog.
                            CommonUtils.hideDialog();
                            visibleSubmitView();
                            dialogFail("Paytm Transaction Fail", respMsg);
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        visibleSubmitView();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        visibleSubmitView();

                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        visibleSubmitView();

                    }

                    @Override
                    public void onBackPressedCancelTransaction() {

                        visibleSubmitView();



                        Toast.makeText(CreateRideActivity.this,
                                "Back pressed. Transaction cancelled", Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

                        visibleSubmitView();



                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ",
                                Toast.LENGTH_LONG).show();
                    }

                });
    }


    /**
     * Shared reset after a failed or cancelled payment: unchecks the terms box, sets secure_yes_no
     * to 0, shows the normal action row again and hides the overlay view.
     */
    public void visibleSubmitView() {
        acceptTC.setChecked(false);
        secure_yes_no = 0;
        normal_payment_action.setVisibility(View.VISIBLE);

        viewVisible.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest subscription is held, because each subscribe overwrites disposable; it
        // is disposed here when it is still active.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }


}
