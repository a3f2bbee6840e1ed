/*
 * Collects the inputs for a new ride offer (start and end places, date, start time, luggage choice
 * and optional preference tags) and hands them to CreateRideActivity as intent extras.
 * onCreateView binds the views, sets up the Places client and the map picker key, and wires every
 * click listener. The map picker reports back through onActivityResult, and the date and time
 * dialogs report back through the ondate and ontime callbacks. These handlers fill shared fields
 * that the create button checks in a fixed order before it launches the next screen. A date must
 * be picked before a time, because a time is accepted only if it lies after the current moment on
 * the chosen date, and picking a new date clears any earlier time.
 */
package r2d2.technology.capo.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shivtechs.maplocationpicker.LocationPickerActivity;
import com.shivtechs.maplocationpicker.MapUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.Utils.Tools;
import r2d2.technology.Utils.ViewAnimation;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.CreateRideActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.notification.AnalyticsService;

public class CreateRideFragment extends Fragment {
    Intent intent;
    /**
     * Request codes for the map location picker; onActivityResult uses them to decide whether the
     * returned address fills the origin or the destination.
     */
    private static final int REQUEST_CODE_ORIGIN = 500;
    private static final int REQUEST_CODE_DEST = 600;
    @BindView(R.id.tv_origin)
    TextView origin;

    @BindView(R.id.tv_destination)
    TextView destination;

    @BindView(R.id.bt_date_pick)
    Button datePick;

    @BindView(R.id.bt_start_time_pick)
    Button startTimePick;

    @BindView(R.id.tv_date)
    TextView date;

    @BindView(R.id.tv_start_time)
    TextView startTime;

    @BindView(R.id.create_ride)
    Button createRide;

    @BindView(R.id.filter_chip_music)
    Chip musicFilter;

    @BindView(R.id.filter_chip_women)
    Chip womenFilter;

    @BindView(R.id.filter_chip_pet)
    Chip petFilter;

    @BindView(R.id.filter_chip_smoking)
    Chip smokingFilter;
    Unbinder unbinder;

    /**
     * Filled by the pickers and read by the create button: startTown and endTown hold the picked
     * addresses, finalDate is the zero-padded yyyy-MM-dd date and finalTime the 12-hour display
     * time; null means not picked yet.
     */
    String finalDate, finalTime, startTown, endTown;
    @BindView(R.id.radioAlgorithms)
    RadioGroup radioAlgorithms;
    RadioButton radioSmall;

    /** for not clickable button **/
    @BindView(R.id.not_perform_action)
    TextView not_perform_action;

    /** for help line **/
    @BindView(R.id.help_line)
    FloatingActionButton help_line;

    private NestedScrollView nested_scroll_view;
    private ImageButton bt_toggle_description;
    private View lyt_expand_description;

    /**
     * Current hour and minute as H:m, rebuilt on each checkTimeEqualOrNot call.
     */
    String current_time_of_day;
    /**
     * Coordinates from the location picker; they stay 0.0 until a place is returned, and also when
     * the result carries no coordinate extras.
     */
    double currentLatitude_start;
    double currentLongitude_start;

    double currentLatitude_end;
    double currentLongitude_end;

    /**
     * Picked date as year-month-day without zero padding (month 3, day 7 ends in -3-7);
     * checkTimeEqualOrNot combines it with the picked time to compare against now.
     */
    String selected_date;

    /**
     * Start time as H:m:00 for the server, unpadded; being static, it is shared by every instance
     * of this class. The string "null" marks a time cleared by a date change or rejected as past,
     * and the create button treats it like no time.
     */
    private static String acrd_servr_date;

    String startCountry, endCountry;

    /**
     * Preference tags toggled by the filter chips and sent to CreateRideActivity as tagList;
     * recreated empty on each onCreateView.
     */
    ArrayList<String> tags;

    private static String TAG = "CreateRideFragment";

    String user_status_login;

    private int mYear,mMonth,mDay,mHour,mMinute;


    public CreateRideFragment() {
    }


    /**
     * Both parameters are ignored; the fragment gets an empty argument bundle.
     */
    public static CreateRideFragment newInstance(String param1, String param2) {
        CreateRideFragment fragment = new CreateRideFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_ride, container, false);

        // Must run before any bound view is used below; the returned unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this,view);

        tags=new ArrayList<>();
        /** store data to shared preference for track back activity **/
        SharedPreference.getInstance().saveString(getContext(),
                "TRACK_BACK_ACTION", "create_ride");


        // The Places setup and MapUtility.apiKey both read the maps key string resource; the key
        // is set here so LocationPickerActivity, opened from showPlacePicker2, can use it.
        Places.initialize(getActivity(), getString(R.string.google_maps_key));

        Places.createClient(getActivity());

        MapUtility.apiKey = getResources().getString(R.string.google_maps_key);

        nested_scroll_view = view.findViewById(R.id.nested_scroll_view);
        bt_toggle_description = view.findViewById(R.id.bt_toggle_description);
        lyt_expand_description =  view.findViewById(R.id.lyt_expand_description);

        bt_toggle_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(v, lyt_expand_description);
            }
        });

        /** Not clickable action button **/
        not_perform_action.setOnClickListener((view1)->{

            // The banner, visible only for the status checked in onResume, sends the user to
            // SelectionProcessActivity instead of creating a ride.
            intent = new Intent(getActivity(), SelectionProcessActivity.class);
            startActivity(intent);
        });

        /** help line button **/
        help_line.setOnClickListener((view1)->{

            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent call = new Intent(Intent.ACTION_DIAL);
            call.setData(Uri.parse("tel:100"));
            startActivity(call);
        });




        // Origin and destination open the same picker and are told apart only by the request code
        // passed along.
        origin.setOnClickListener((view1)->{

            showPlacePicker2(REQUEST_CODE_ORIGIN);
        });

        destination.setOnClickListener((view1)->{
            showPlacePicker2(REQUEST_CODE_DEST);
        });

        // Both the pick buttons and the text fields open the same date and time dialogs.
        datePick.setOnClickListener((view1)->{
            showDatePicker();
        });

        startTimePick.setOnClickListener((view1)->{
            showTimePicker();
        });

        date.setOnClickListener((view1)->{
            showDatePicker();
        });

        startTime.setOnClickListener((view1)->{
            showTimePicker();
        });


        // Checks inputs in a fixed order (start place, destination, date, start time, luggage); on
        // the first gap it shows a toast and returns, so each tap shows at most one message.
        createRide.setOnClickListener((view1)->{

            // The literal string "null" is rejected as well as null and empty.
            if(startTown != null && !startTown.isEmpty() && !startTown.equals("null")){

                Log.d("name_",startTown);

            }else{

                Toast.makeText(getActivity(),"Please select starting place",Toast.LENGTH_LONG).show();
                return;
            }

            if(endTown != null && !endTown.isEmpty() && !endTown.equals("null")){


            }else{

                Toast.makeText(getActivity(),"Please select destination place",Toast.LENGTH_LONG).show();
                return;
            }


            if(finalDate != null && !finalDate.isEmpty() && !finalDate.equals("null")){
            }else{

                Toast.makeText(getActivity(),"Please select date",Toast.LENGTH_LONG).show();
                return;
            }
            // acrd_servr_date is checked rather than finalTime, because date changes and rejected
            // times reset it to "null" while finalTime keeps its last value.
            if(acrd_servr_date != null && !acrd_servr_date.isEmpty() && !acrd_servr_date.equals("null")){
            }else{

                Toast.makeText(getActivity(),"Please select start time",Toast.LENGTH_LONG).show();
                return;
            }

            int selectedId = radioAlgorithms.getCheckedRadioButtonId();
            radioSmall = (RadioButton) radioAlgorithms.findViewById(selectedId);
            // no radio button checked yields a null view
            String luggageType = radioSmall != null ? radioSmall.getText().toString() : null;

            if(luggageType != null){

                /** analytics **/
                if(CommonUtils.isConnectedToInternet(getActivity())){

                    // Analytics starts only when the device is online, and it does not hold back
                    // the ride creation that follows.
                    Intent analytics = new Intent(getActivity(),AnalyticsService.class);
                    analytics.putExtra("screen_action","create-ride");
                    analytics.putExtra("screeen_detail","create ride button click by user");
                    getActivity().startService(analytics);
                }

            }else{

                Toast.makeText(getActivity(),"Please select Luggage Type",Toast.LENGTH_LONG).show();
                return;
            }

            // Joins the padded date and the unpadded server time, so hrs 9 and min 5 give
            // finalDate followed by " 9:5:00".
            String modify_date_time = finalDate + " " + acrd_servr_date;

            // startTown and endTown are each sent twice, under the town keys and under the address
            // keys.
            Intent intent = new Intent(getActivity(), CreateRideActivity.class);
            intent.putExtra("startTown",startTown);
            intent.putExtra("endTown",endTown);
            intent.putExtra("laugage_type",luggageType);
            intent.putExtra("start_loc_address",startTown);
            intent.putExtra("end_loc_address",endTown);
            intent.putExtra("start_lat",currentLatitude_start);
            intent.putExtra("start_lng",currentLongitude_start);
            intent.putExtra("end_lat",currentLatitude_end);
            intent.putExtra("end_lng",currentLongitude_end);
            intent.putExtra("date",finalDate);
            intent.putExtra("selected_date",selected_date);
            intent.putExtra("time",finalTime);
            intent.putExtra("modify_date_time",modify_date_time);
            intent.putStringArrayListExtra("tagList",tags);
            startActivity(intent);


        });

        // A long press only explains the chip in a toast; returning true consumes the event so it
        // is not also handled as a click.
        musicFilter.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                Toast.makeText(getActivity(), "Like to hear music", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        // Checking adds the tag and unchecking removes it; List.remove drops a single matching
        // entry.
        musicFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(musicFilter.isChecked()){
                    tags.add("MUSIC");
                }else{
                    tags.remove("MUSIC");
                }
            }
        });

        womenFilter.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                Toast.makeText(getActivity(), "At least one woman on board", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        womenFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(womenFilter.isChecked()){
                    tags.add("WOMEN FRIENDLY");
                }else{
                    tags.remove("WOMEN FRIENDLY");
                }
            }
        });

        petFilter.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                Toast.makeText(getActivity(), "Pets are welcome", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        petFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(petFilter.isChecked()){
                    tags.add("PETS");
                }else{
                    tags.remove("PETS");
                }
            }
        });
        smokingFilter.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                Toast.makeText(getActivity(), "Smoking Friendly", Toast.LENGTH_LONG).show();
                return true;
            }
        });
        smokingFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(smokingFilter.isChecked()){
                    tags.add("SMOKING");
                }else{
                    tags.remove("SMOKING");
                }
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        /** show the banner only for beginner users **/
        user_status_login = SharedPreference.getInstance().getString(getActivity(),
                "LOGED_IN_STATUS","");

        // The stored status is compared case-insensitively with "bignner"; when no status is
        // stored it defaults to empty, so the banner is hidden.
        if(user_status_login.equalsIgnoreCase("bignner")){

            not_perform_action.setVisibility(View.VISIBLE);
        }
        else{

            not_perform_action.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a full-screen Places autocomplete intent that asks for every Place field and limits
     * results to country code IN and to geocode types; the result comes back to onActivityResult
     * under reqCode.
     */
    private void openAutocompleteActivity(int reqCode){
        // we set the fields expected from the place autocomplete result
        ArrayList<Place.Field> fields =
                new ArrayList<>(Arrays.asList(Place.Field.values()));

        Intent intent = new Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN, fields).setCountry("IN")
                .setTypeFilter(TypeFilter.GEOCODE).build(getActivity());

        startActivityForResult(intent, reqCode);
    }


    /**
     * Seeds the dialog with today's date, using Calendar's 0-based month; the choice comes back
     * through ondate.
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
        date.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Seeds the dialog with the current hour and minute; the picked time comes back through
     * ontime.
     */
    private void showTimePicker(){

        TimePickerFragment time = new TimePickerFragment();

        /**
         * Set Up Current Time Into dialog
         */
        Calendar calender = Calendar.getInstance();

        int mHour = calender.get(Calendar.HOUR_OF_DAY);
        int mMinute = calender.get(Calendar.MINUTE);


        Bundle args = new Bundle();
        args.putInt("hour", mHour);
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("minute", mMinute);
        time.setArguments(args);
        time.setCallBack(ontime);
        time.show(getFragmentManager(), "Time Picker");
    }

    /**
     * Callback received when TimePickerDialog time is set.
     */
    TimePickerDialog.OnTimeSetListener ontime = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hrs, int min) {

            // The picked time is checked against now on selected_date; if no date has been picked,
            // the parse fails, the check returns false and the time is rejected.
            boolean match_date_time = checkTimeEqualOrNot(hrs+":"+min);

            if(match_date_time){

                Log.d("match_date_time",match_date_time+"");

                String _Am_Pm = "AM";
                int modify_hour;

                // Converts 24-hour to 12-hour: 0 becomes 12 AM, 1 to 11 stay AM, 12 stays 12 PM,
                // and 13 to 23 drop 12 and become PM, so 15 gives 3 PM.
                if(hrs > 12){

                    _Am_Pm = "PM";
                    modify_hour = hrs - 12;

                }else if(hrs == 0){

                    _Am_Pm = "AM";
                    modify_hour = hrs + 12;

                }else{

                    if(hrs == 12){

                        _Am_Pm = "PM";
                        modify_hour = hrs;
                    }else{
                        modify_hour = hrs;
                    }
                }

                // Minutes under 10 get a leading zero, so hour 9 and minute 5 display as 9:05 AM.
                String final_time = String.valueOf(modify_hour) + ":" + String.valueOf(min<10?"0"+min:min) + " " +_Am_Pm;
                startTime.setText(final_time);
                finalTime = final_time;

                Log.d("check_time",hrs+" "+min);
                /** time format sent to the server **/
                acrd_servr_date = String.valueOf(hrs) +":"+ String.valueOf(min) + ":" + "00";

            }else{

                // A rejected time clears the display and sets acrd_servr_date to "null", so the
                // create button asks for a time again.
                startTime.setText("");
                acrd_servr_date = "null";

                Toast.makeText(getActivity(), "Please select a valid time", Toast.LENGTH_LONG).show();
            }

        }
    };


    /**
     * Returns true only when selected_date plus the given H:m time is strictly after the current
     * minute. An equal time, unparsable input or a null selected_date gives false, because any
     * exception is caught and the default false is returned.
     */
    public boolean checkTimeEqualOrNot(String server_time){

        boolean current_time_greater = false;

        try {
            Calendar cal = Calendar.getInstance();

                current_time_of_day = cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);

            // Calendar months are 0-based, hence the +1; today is built in the same unpadded
            // year-month-day form as selected_date, so both strings are parsed with one pattern.
            String todayDate = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1)
                    + "-" + cal.get(Calendar.DAY_OF_MONTH);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm",Locale.US);
            Date date1 = simpleDateFormat.parse(selected_date +" "+ server_time);
            Date date2 = simpleDateFormat.parse(todayDate +" "+current_time_of_day);

            // The comparison works at minute precision, since neither string includes seconds.
            if(date1.compareTo(date2)>0){

                current_time_greater = true;

            }

        }catch (Exception e){}

        return current_time_greater;
    }



    /**
     * Formats the moment in UTC with minute precision and a literal Z suffix, so a time of 14:30
     * UTC ends in T14:30Z; the pattern uses the default locale.
     */
    public static String toISO8601UTC(Date date) {

        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
        df.setTimeZone(tz);

        return df.format(date);
    }


    /**
     * Callback received when DatePickerDialog date is set.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

                @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Shows day-month-year without padding; monthOfYear is 0-based, hence the +1.
            date.setText(String.valueOf(dayOfMonth)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(year));
            // A new date clears the start time, both on screen and in acrd_servr_date, because any
            // earlier accepted time was checked only against the previous date.
            startTime.setText("");
            acrd_servr_date = "null";

            selected_date = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;

            Calendar c = Calendar.getInstance();
            // Calendar.set keeps the current time of day, but the yyyy-MM-dd pattern drops it, so
            // finalDate is just the zero-padded picked date.
            c.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
            finalDate = dt1.format(c.getTime());

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calling unbind a second time would throw.
        unbinder.unbind();
    }

    /**
     * Opens the map location picker; the address and coordinates come back in onActivityResult
     * under reqCode.
     */
    private void showPlacePicker2(int reqCode) {

        Intent intent = new Intent(getActivity(), LocationPickerActivity.class);

        startActivityForResult(intent, reqCode);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-OK result, a null intent or a missing address leaves the previous place and
        // coordinates untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ORIGIN) {

            if(data != null && data.getStringExtra(MapUtility.ADDRESS) != null)
            {
                String address = data.getStringExtra(MapUtility.ADDRESS);
                currentLatitude_start = data.getDoubleExtra(MapUtility.LATITUDE, 0.0);
                currentLongitude_start = data.getDoubleExtra(MapUtility.LONGITUDE, 0.0);

                Log.d("start_lat_lng",currentLatitude_start+"  "+currentLongitude_start);

                origin.setText(address);
                startTown = address;
            }

        } else if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DEST) {

            if(data != null && data.getStringExtra(MapUtility.ADDRESS) != null)
            {
                String address = data.getStringExtra(MapUtility.ADDRESS);
                currentLatitude_end = data.getDoubleExtra(MapUtility.LATITUDE, 0.0);
                currentLongitude_end = data.getDoubleExtra(MapUtility.LONGITUDE, 0.0);

                Log.d("start_lat_lng",currentLatitude_end+" end "+currentLongitude_end);

                destination.setText(address);
                endTown = address;

            }
    }
    }


    /**
     * Expands or collapses lyt to match the arrow's new direction; once an expand finishes, it
     * scrolls the nested scroll view so lyt is visible.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nested_scroll_view, lyt);
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }


    /**
     * Reads the rotation at tap time: 0 starts a 200 ms turn to 180 and returns true, which means
     * expand; any other value, including a turn still in progress, animates back to 0 and returns
     * false.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }
}
