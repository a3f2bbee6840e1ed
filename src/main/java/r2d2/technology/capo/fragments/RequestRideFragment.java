/*
 * Lets a user pick an origin and a destination through a map location picker, a date, a time and a
 * seat count from 1 to 5, then either posts a ride request through MainRepository or opens
 * RequestRideByDateListActivity to search. Picker callbacks fill shared fields (startTown, endTown
 * and their coordinates, finalDate, selected_date, acrd_servr_date). Both action buttons check
 * these in the same order: origin, destination, date, then time. Picking a date clears the time,
 * so the time must be chosen after the date, and the time callback checks it against now using
 * selected_date. The Rx subscription for a request is disposed in onDestroy.
 */
package r2d2.technology.capo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shivtechs.maplocationpicker.LocationPickerActivity;
import com.shivtechs.maplocationpicker.MapUtility;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.RequestRideByDateListActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.notification.AnalyticsService;

/**
 * The annotated views are filled by ButterKnife in onCreateView and cleared through unbinder in
 * onDestroyView, so they may only be touched between those two calls.
 */
public class RequestRideFragment extends Fragment {
    @BindView(R.id.bt_date_pick)
    Button datePick;
    @BindView(R.id.bt_time_pick)
    Button timePick;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.tv_time)
    TextView time;
    @BindView(R.id.tv_origin)
    TextView origin;
    @BindView(R.id.tv_destination)
    TextView destination;
    @BindView(R.id.create_request)
    MaterialRippleLayout createRequest;
    @BindView(R.id.search_request)
    MaterialRippleLayout searchRequest;
    @BindView(R.id.fab_qty_add)
    FloatingActionButton add;
    @BindView(R.id.tv_qty)
    TextView tv_qty;
    @BindView(R.id.fab_qty_sub)
    FloatingActionButton sub;
    @BindView(R.id.not_perform_action)
    TextView not_perform_action;


    /**
     * Returned by ButterKnife.bind and used once in onDestroyView to drop the view references.
     */
    Unbinder unbinder;
    /**
     * The two request codes tell onActivityResult whether a picked place is the origin or the
     * destination.
     */
    private static final int REQUEST_CODE_ORIGIN = 500;
    private static final int REQUEST_CODE_DEST = 600;
    private static String TAG = "RequestRideActivity";
    BottomNavigationView navigation;
    Intent intent;
    private MainRepository mainRepository;
    private Disposable disposable;
    /**
     * startTown and endTown hold picked addresses. acrd_servr_date holds an unpadded "H:m:00" time
     * or the literal string "null" once cleared. selected_date holds an unpadded "yyyy-M-d" date
     * used only by the time check.
     */
    String startTown, endTown, acrd_servr_date, selected_date;

    private int mYear, mMonth, mDay, mHour, mMinute;
    double currentLatitude_start, currentLongitude_start, currentLatitude_end, currentLongitude_end;
    /**
     * A finalDate of "00" means no date has been picked yet, and both action buttons test for that
     * exact value.
     */
    String finalDate = "00", country = "IN", current_time_of_day;
    String user_id_stored, user_status_login;

    public RequestRideFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the fragment is given an empty argument bundle.
     */
    public static RequestRideFragment newInstance(String param1, String param2) {
        RequestRideFragment fragment = new RequestRideFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView = inflater.inflate(R.layout.fragment_request_ride, container, false);
        // Records this screen under TRACK_BACK_ACTION each time the view is built.
        SharedPreference.getInstance().saveString(getContext(), "TRACK_BACK_ACTION", "request_ride");
        // The stored user id is what createRideRequest actually sends to the server.
        user_id_stored = SharedPreference.getInstance().getString(getActivity(), "USER_ID");

        // Binding must happen before any listener below is attached, because the view fields are
        // null until then.
        unbinder = ButterKnife.bind(this, mView);

        Bundle bundle = new Bundle();
        // The explanation dialog is shown on every view creation, including when the fragment's
        // view is rebuilt.
        showRequestRide();

        not_perform_action.setOnClickListener(v -> {
            intent = new Intent(getActivity(), SelectionProcessActivity.class);
            startActivity(intent);
        });

        // Origin and destination share one picker and differ only by request code, which routes
        // the result in onActivityResult.
        origin.setOnClickListener(v -> {
            showPlacePicker2(REQUEST_CODE_ORIGIN);

        });

        destination.setOnClickListener(v -> {
            showPlacePicker2(REQUEST_CODE_DEST);

        });

        datePick.setOnClickListener(v -> {
            showDatePicker();

        });

        timePick.setOnClickListener(v -> {
            showTimePicker();

        });
        // Tapping the date or time text opens the same picker as its button.
        date.setOnClickListener(v -> {
            showDatePicker();

        });

        time.setOnClickListener(v -> {
            showTimePicker();

        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relies on tv_qty holding only digits; Integer.parseInt throws
                // NumberFormatException on anything else.
                int quantity = Integer.parseInt(tv_qty.getText().toString());
                // Keeps the seat count at 1 or more: 2 becomes 1, and a tap at 1 leaves it at 1.
                if (quantity > 1) {
                    quantity--;
                    tv_qty.setText("" + quantity);
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int quantity = Integer.parseInt(tv_qty.getText().toString());
                // Caps the seat count at 5: 4 becomes 5, and a tap at 5 leaves it at 5.
                if (quantity < 5) {
                    quantity++;
                    tv_qty.setText("" + quantity);
                }

            }
        });

        createRequest.setOnClickListener(v -> {

            // The literal string "null" counts as unset, like a null or empty value.
            if (startTown != null && !startTown.isEmpty() && !startTown.equals("null")) {
                if (endTown != null && !endTown.isEmpty() && !endTown.equals("null")) {
                    if (finalDate.equals("00")) {
                        Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();


                    } else {
                        // After any date change this holds "null" until a valid time is picked
                        // again, so a stale time from an earlier date can never be submitted.
                        if (acrd_servr_date != null && !acrd_servr_date.isEmpty() && !acrd_servr_date.equals("null")) {

                            // Only the create path checks connectivity; with no connection it
                            // shows a toast and sends no analytics event.
                            if (CommonUtils.isConnectedToInternet(getActivity())) {
                                // Starts the analytics event before the request, passing the
                                // action and detail under the extra keys exactly as spelled.
                                Intent i = new Intent(getActivity(), AnalyticsService.class);
                                i.putExtra("screen_action", "create-request-ride");
                                i.putExtra("screeen_detail", "create ride request button click by user");
                                getActivity().startService(i);


                                // The server receives the date and time as one string, finalDate
                                // plus a space plus the unpadded time: 09:05 becomes "yyyy-MM-dd
                                // 9:5:00". Coordinates are stringified doubles and are 0.0 if the
                                // picker returned none.
                                createRideRequest("create", user_id_stored, startTown, endTown, "" + currentLatitude_start
                                        , "" + currentLongitude_start, "" + currentLatitude_end, "" + currentLongitude_end, finalDate + " " + acrd_servr_date);

                            } else {
                                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                            }


                        } else {
                            Toast.makeText(getActivity(), "Please select a time", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select destination place", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "Please select starting place", Toast.LENGTH_LONG).show();
            }

        });

        // Search checks the same fields in the same order as create but sends no request; it hands
        // the selection to RequestRideByDateListActivity.
        searchRequest.setOnClickListener(v -> {

            if (startTown != null && !startTown.isEmpty() && !startTown.equals("null")) {
                if (endTown != null && !endTown.isEmpty() && !endTown.equals("null")) {
                    if (finalDate.equals("00")) {
                        Toast.makeText(getActivity(), "Please select date", Toast.LENGTH_SHORT).show();


                    } else {
                        if (acrd_servr_date != null && !acrd_servr_date.isEmpty() && !acrd_servr_date.equals("null")) {
                            String startln = currentLatitude_start + "," + currentLatitude_start;
                            String endln = currentLatitude_end + "," + currentLatitude_end;
                            Intent i = new Intent(getActivity(), AnalyticsService.class);
                            i.putExtra("screen_action", "search-request-ride");
                            i.putExtra("screeen_detail", "search ride request button click by user");
                            getActivity().startService(i);

                            Intent intent = new Intent(getActivity(), RequestRideByDateListActivity.class);
                            intent.putExtra("date", finalDate);
                            intent.putExtra("dateTime", finalDate);
                            intent.putExtra("start_loc", startTown);
                            intent.putExtra("end_loc", endTown);
                            intent.putExtra("start_lat", "" + currentLatitude_start);
                            intent.putExtra("start_lng", "" + currentLongitude_start);
                            intent.putExtra("end_lat", "" + currentLatitude_end);
                            intent.putExtra("end_lng", "" + currentLongitude_end);
                            // The seat count is passed as the text shown in tv_qty, not as an int.
                            intent.putExtra("seat_book", tv_qty.getText().toString());
                            startActivity(intent);

                        } else {
                            Toast.makeText(getActivity(), "Please select a time", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Please select destination place", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "Please select starting place", Toast.LENGTH_LONG).show();
            }


        });

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read in onResume so the link's visibility follows the stored status whenever the screen
        // returns. An absent key gives "" and hides the link.
        user_status_login = SharedPreference.getInstance().getString(getActivity(), "LOGED_IN_STATUS", "");
        if (user_status_login.equalsIgnoreCase("bignner")) {
            not_perform_action.setVisibility(View.VISIBLE);
        }else {
            not_perform_action.setVisibility(View.GONE);
        }
    }

    private void showRequestRide() {
        // A full-width dialog without a title that explains request rides; the close button or a
        // cancel gesture dismisses it.
        Dialog wwrdialog = new Dialog(getActivity());
        wwrdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        wwrdialog.setContentView(R.layout.dialog_what_is_request_ride);
        wwrdialog.setCancelable(true);
        // lp starts as a copy of the dialog window's attributes, so only width and height change
        // when it is applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(wwrdialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageButton close = (ImageButton) wwrdialog.findViewById(R.id.bt_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wwrdialog.dismiss();
            }
        });
        wwrdialog.show();
        wwrdialog.getWindow().setAttributes(lp);


    }

    /**
     * The seat count is read from tv_qty at call time. Blank strings and zeros fill the fields a
     * request does not use, and the type is fixed as "Request".
     */
    private void createRideRequest(String action, String user_id, String startTown, String enTown, String start_latitude, String
            start_longitude, String end_lati, String end_longi, String localTime) {

        // The progress dialog opened here is hidden again in onNext, onError and onComplete, so it
        // closes whether the request succeeds or fails.
        CommonUtils.showProgressDialog(getActivity(), getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // The network call runs on the io scheduler, and its callbacks come back on the main
        // thread so they can touch views and dialogs.
        mainRepository.createRide(action, user_id_stored, startTown, enTown, start_latitude, start_longitude, end_lati, end_longi, localTime, "", "", Integer.parseInt(tv_qty.getText().toString()), "", "", "", "", "", 0, "", "", 0, "Request","","","","").subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseHandle>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so onDestroy can cancel a pending request.
                disposable = d;
            }

            @Override
            public void onNext(ResponseHandle responseHandle) {
                CommonUtils.hideDialog();
                // A false status shows the server's message and leaves the user on this screen to
                // retry.
                if (responseHandle.isStatus()) {

                    new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success!")
                            .setContentText("You ride request is created")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismissWithAnimation();
                                    sweetAlertDialog.cancel();
                                    // Opens HomeDrawerActivity with action "yes" and type
                                    // "request", then finishes the host activity so Back does not
                                    // return to this form.
                                    Intent mIntent = new Intent(getActivity(), HomeDrawerActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("action", "yes");
                                    bundle.putString("type", "request");
                                    mIntent.putExtras(bundle);
                                    startActivity(mIntent);
                                    getActivity().finish();
                                }
                            })
                            .show();


                } else {
                    CommonUtils.showToast(getActivity(), responseHandle.getMessage());
                }


            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.hideDialog();
                // Transport or parse failures show the exception's message as a toast.
                CommonUtils.showToast(getActivity(), e.getMessage());

            }

            @Override
            public void onComplete() {
                CommonUtils.hideDialog();

            }
        });
    }

    private void showDatePicker() {
        // The date picker opens on today's date, passed as year, zero-based month and day in its
        // arguments.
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
         * Set call back to capture selected date
         */
        date.setCallBack(ondate);
        date.show(getFragmentManager(), "Date Picker");
    }

    /**
     * For monthOfYear 2 and day 5, the label shows "5-3-<year>", selected_date becomes
     * "<year>-3-5" and finalDate becomes "<year>-03-05". monthOfYear is zero-based, hence the +1
     * in both strings.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(year));
            selected_date = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
            // Clearing the time and setting the "null" marker makes the user pick a time again, so
            // the future-time check always runs against the current date.
            time.setText("");
            acrd_servr_date = "null";

            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            finalDate = sdf.format(calendar.getTime());


        }
    };

    private void showTimePicker() {

        // The time picker is built the same way as the date picker, with ontime as its callback.
        TimePickerFragment time = new TimePickerFragment();
        /**
         * Set up the initial time for the dialog
         */
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        // The starting hour is fixed at 11, while the starting minute is the current one.
        args.putInt("hour", 11);
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("minute", calender.get(Calendar.MINUTE));
        time.setArguments(args);
        /**
         * Set call back to capture selected time
         */
        time.setCallBack(ontime);
        time.show(getFragmentManager(), "Time Picker");
    }

    TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {
            // Passes an unpadded "H:m" such as "9:5", which checkTimeEqualOrNot combines with
            // selected_date.
            boolean res = checkTimeEqualOrNot(hour + ":" + minute);
            if (res) {
                String ampm = "PM";
                int hour_hr = 0;

                // Converts a 24-hour value for display: 0 becomes 12 AM, 1 to 11 stay AM, 12 stays
                // 12 PM, and 13 to 23 lose 12 and become PM, so 15 shows as 3 PM.
                if (hour > 12) {
                    hour_hr = (hour - 12);
                } else if (hour == 0) {
                    {
                        hour_hr = (hour + 12);
                        ampm = "AM";
                    }

                } else if ((hour == 12)) {
                    {
                        hour_hr = (hour);

                    }

                } else {
                    hour_hr = hour;
                    ampm = "AM";
                }


                // Zero-pads the minute for display only, so 7 shows as "07".
                String minute_mm = minute < 10 ? "0" + minute : String.valueOf(minute);
                time.setText(hour_hr + ":" + minute_mm + " " + ampm);
                // The stored time stays 24-hour and unpadded, so 09:05 is kept as "9:5:00", unlike
                // the padded label.
                acrd_servr_date = hour + ":" + minute + ":" + "00";
                Log.d(TAG + "@@@@ in ", acrd_servr_date);

            } else {
                // A past or unparsable time clears both the label and the stored time, so both
                // buttons will answer "Please select a time".
                time.setText("");
                acrd_servr_date = "null";
                Toast.makeText(getActivity(), "Please select a valid time", Toast.LENGTH_LONG).show();

            }
        }
    };

    // Returns true only if the selected date and time lie after the current moment
    public boolean checkTimeEqualOrNot(String selectedTiem) {
        // Stays false unless the selected moment is strictly later, so a time in the current
        // minute is rejected. Any parse failure, such as selected_date still being null when no
        // date was picked, is caught and also returns false.
        boolean selectedIsLater = false;
        try {
            Calendar calender = Calendar.getInstance();
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            int minute = calender.get(Calendar.MINUTE);
            // The current time is also kept in the current_time_of_day field as an unpadded "H:m".
            current_time_of_day = hour + ":" + minute;
            // Today's date is built in the same unpadded "yyyy-M-d" form as selected_date, so both
            // strings parse with one format.
            String todayDate = (calender.get(Calendar.YEAR)) + "-" + (calender.get(Calendar.MONTH) + 1) + "-" + calender.get(Calendar.DAY_OF_MONTH);

            // Seconds are left out of the format, so both moments compare at minute precision.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:mm", Locale.US);
            Date date = format.parse(selected_date + " " + selectedTiem);
            Date date2 = format.parse(todayDate + " " + current_time_of_day);
            if (date.compareTo(date2) > 0) {
                selectedIsLater = true;


            } else if (date.compareTo(date2) < 0) {


            } else if (date.compareTo(date2) == 0) {


            }


        } catch (Exception e) {


        }

        return selectedIsLater;
    }

    /**
     * Opens the map location picker and waits for its result, with requestCode choosing which end
     * of the trip it fills.
     */
    private void showPlacePicker2(int requestCode) {
        startActivityForResult(new Intent(getActivity(), LocationPickerActivity.class), requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

//getting result of location adress
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ORIGIN) {

            // A cancelled pick, missing data or a missing address leaves the earlier origin and
            // its coordinates unchanged.
            if (data != null) {
                if (data.getStringExtra(MapUtility.ADDRESS) != null) {
                    String address = data.getStringExtra(MapUtility.ADDRESS);
                    // Latitude and longitude fall back to 0.0 if the picker omits them, while the
                    // address is still accepted.
                    currentLatitude_start = data.getDoubleExtra(MapUtility.LATITUDE, 0.0);
                    currentLongitude_start = data.getDoubleExtra(MapUtility.LONGITUDE, 0.0);

                    origin.setText(address);
                    startTown = address;

                }

            }


        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DEST) {

            // The destination is handled the same way as the origin, filling endTown and the end
            // coordinates.
            if (data != null) {
                if (data.getStringExtra(MapUtility.ADDRESS) != null) {
                    String address = data.getStringExtra(MapUtility.ADDRESS);
                    currentLatitude_end = data.getDoubleExtra(MapUtility.LATITUDE, 0.0);
                    currentLongitude_end = data.getDoubleExtra(MapUtility.LONGITUDE, 0.0);

                    destination.setText(address);
                    endTown = address;

                }

            }


        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; any code that runs after this and touches a view would hit null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disposable is null if no request was ever made. Disposing stops a pending createRide
        // result from reaching callbacks after the fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
