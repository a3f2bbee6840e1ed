/*
 * Builds the ride search screen, where the user picks a start place, an end place, a travel date
 * and a seat count from 1 to 5, then presses search to open the results screen. Picked places come
 * back through onActivityResult, which stores the address text in startTown/endTown and the
 * coordinates in the latitude/longitude fields. The date dialog's listener fills finalDate. The
 * search handler reads this shared state and goes on only once both addresses and a date are set.
 * The filter chips' only listeners show a hint toast on long press, and a collapsible section is
 * toggled with an animated arrow.
 */
package r2d2.technology.capo.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alium.nibo.placepicker.NiboPlacePickerActivity;
import com.alium.nibo.utils.NiboStyle;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.shivtechs.maplocationpicker.LocationPickerActivity;
import com.shivtechs.maplocationpicker.MapUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.Utils.Tools;
import r2d2.technology.Utils.ViewAnimation;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.SearchRideResultActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.notification.AnalyticsService;

public class SearchFragment extends Fragment {
    private static String TAG= "SearchFragment";
    /**
     * Request code passed with the fine-location permission request.
     */
    private static final int LOC_REQ_CODE = 1;
    private static final int PLACE_PICKER_REQ_CODE = 2;
    private GoogleApiClient mGoogleApiClient;
    private Place place;
    private ImageButton bt_toggle_description;
    private View lyt_expand_description;
    private NestedScrollView nested_scroll_view;
    /**
     * startTown and endTown hold the picked address text and stay null until a place comes back
     * from the picker. The search button rejects null, empty and the literal text "null".
     */
    String user_status_login,endTown,startTown;
    @BindView(R.id.tv_origin)
    TextView origin;
    @BindView(R.id.tv_destination)
    TextView destination;
    @BindView(R.id.bt_date_pick)
    Button datePick;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.search)
    Button search;
    @BindView(R.id.filter_chip_music)
    Chip musicFilter;
    @BindView(R.id.filter_chip_women)
    Chip womenFilter;
    @BindView(R.id.filter_chip_pet)
    Chip petFilter;
    @BindView(R.id.filter_chip_smoking)
    Chip smokingFilter;
    @BindView(R.id.tv_qty)
    TextView tv_qty;
    @BindView(R.id.not_perform_action)
    TextView not_perform_action;
    @BindView(R.id.fab_qty_sub)
    FloatingActionButton sub;
    @BindView(R.id.fab_qty_add)
    FloatingActionButton add;
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * "00" marks that no date has been chosen yet. The search handler compares against it, and
     * ondate replaces it with a yyyy-MM-dd string.
     */
    String finalDate="00";
    String time_server;
    Unbinder unbinder;
    Intent intent;
    /**
     * These two request codes tell onActivityResult whether a picker result fills the origin or
     * the destination.
     */
    private static final int REQUEST_CODE_ORIGIN = 500;
    private static final int REQUEST_CODE_DEST = 600;
    /**
     * These stay 0.0 until a place is picked, and they also fall back to 0.0 when the picker
     * result lacks coordinate extras.
     */
    double currentLatitude_end, currentLongitude_end,currentLatitude_start,currentLongitude_start;


    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static SearchFragment newInstance(String title, String subtitle){
        SearchFragment fragmentFirst = new SearchFragment();
        Bundle args = new Bundle();
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    public SearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder= ButterKnife.bind(this,view);
        // Shared static and stored state tells other screens that the user is on the search-ride
        // screen.
        HomeDrawerActivity.action_val="no";
        SharedPreference.getInstance().saveString(getContext(), "TRACK_BACK_ACTION", "search_ride");
        // The Places SDK and MapUtility both get the same key resource here, before any picker can
        // be launched from the click handlers below.
        Places.initialize(getActivity(), getString(R.string.google_maps_key));
        MapUtility.apiKey=getResources().getString(R.string.google_maps_key);
        nested_scroll_view = (NestedScrollView)view. findViewById(R.id.nested_scroll_view);
        bt_toggle_description = (ImageButton)view. findViewById(R.id.bt_toggle_description);
        lyt_expand_description = view.findViewById(R.id.lyt_expand_description);
        bt_toggle_description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSection(v, lyt_expand_description);
            }
        });
        // This notice is only visible for the login status checked in onResume, and tapping it
        // opens the selection process screen.
        not_perform_action.setOnClickListener(view1 -> {
            intent=new Intent(getActivity(), SelectionProcessActivity.class);
            startActivity(intent);
        });
        origin.setOnClickListener(view1 -> showPlacePicker2(REQUEST_CODE_ORIGIN));
        destination.setOnClickListener(view1 ->  showPlacePicker2(REQUEST_CODE_DEST));

         datePick.setOnClickListener(view1 -> showDatePicker());
        date.setOnClickListener(view1 -> showDatePicker());

         sub.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The seat count is read back from the displayed text, so that text must always
                 // stay a plain integer; non-numeric text would throw NumberFormatException.
                 int val=Integer.parseInt(tv_qty.getText().toString());
                 // Lower bound of one seat: at 1, pressing minus leaves the value at 1.
                 if(val>1){
                     val--;
                     tv_qty.setText(""+val);
                 }
             }
         });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val=Integer.parseInt(tv_qty.getText().toString());
                // Upper bound of five seats: at 4, plus gives 5; at 5, nothing changes.
                if(val<5){
                    val++;
                    tv_qty.setText(""+val);
                }
            }
        });
        search.setOnClickListener(view1 -> {

            // Checks run in order start place, destination, then date, so only the first missing
            // item is reported in a toast.
            if(startTown != null && !startTown.isEmpty() && !startTown.equals("null")) {
                if(endTown != null && !endTown.isEmpty() && !endTown.equals("null")) {
                    if(finalDate.equals("00")){
                        Toast.makeText(getActivity(),"Please select date",Toast.LENGTH_SHORT).show();
                    }else {
                        // The analytics service is started only when online, but the search screen
                        // still opens when offline.
                        if(CommonUtils.isConnectedToInternet(getActivity())) {
                            Intent intent = new Intent(getActivity(), AnalyticsService.class);
                            intent.putExtra("screen_action", "search-ride");
                            intent.putExtra("screeen_detail", "search ride button click by user");
                            getActivity().startService(intent);
                        }

                        // The date is sent in yyyy-MM-dd form and the seats as the counter's text.
                        Intent intent = new Intent(getActivity(), SearchRideResultActivity.class);
                        intent.putExtra("date", finalDate);
                        intent.putExtra("start_loc", currentLatitude_end+"");
                        intent.putExtra("end_loc", currentLongitude_end+"");
                        intent.putExtra("seats", tv_qty.getText().toString());
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(getActivity(),"Please select destination place", Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(getActivity(),"Please select starting place", Toast.LENGTH_LONG).show();
            }
        });
        // Each long-click listener returns true, which consumes the event so the chip's normal
        // click handling does not also run.
        musicFilter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(),"Like to hear music",Toast.LENGTH_LONG).show();
                return true;
            }
        });
        womenFilter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(),"At least one woman on board",Toast.LENGTH_LONG).show();
                return true;
            }
        });
        petFilter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(),"Pets are welcome",Toast.LENGTH_LONG).show();
                return true;
            }
        });
        smokingFilter.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getActivity(),"Smoking Friendly",Toast.LENGTH_LONG).show();
                return true;
            }
        });
        return view;
    }

    /**
     * The date dialog calls this listener with the chosen date, and the listener updates both the
     * visible text and finalDate.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // DatePicker months are zero-based, so January arrives as 0 and is shown as 1. The
            // display is day-month-year without zero padding.
            date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(monthOfYear+1)+ "-" + String.valueOf(year));
            final Calendar c = Calendar.getInstance();
            // The Calendar keeps the current time of day, but only the date part reaches the
            // formatted string.
            c.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            finalDate = simpleDateFormat.format(c.getTime());
        }
    };

    @Override
    public void onResume() {
        super.onResume();
           // The status is re-read on every resume, so the notice's visibility follows login
           // changes made on other screens.
           user_status_login = SharedPreference.getInstance().getString(getActivity(), "LOGED_IN_STATUS", "");

        if(user_status_login.equalsIgnoreCase("bignner")){
            not_perform_action.setVisibility(View.VISIBLE);
        }else{
            not_perform_action.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the full-screen Places autocomplete, asking for every Place field. Results are limited
     * to geocode types in the "IN" country code.
     */
    private void openAutocompleteActivity(int requestCode) {
        // Set the fields to specify which types of place data to
        // return after the user has made a selection.
        List<com.google.android.libraries.places.api.model.Place.Field> fields = new ArrayList<>(Arrays.asList(com.google.android.libraries.places.api.model.Place.Field.values()));

        // Start the autocomplete intent.
        Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("IN").setTypeFilter(TypeFilter.GEOCODE)
                .build(getActivity());
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the date dialog with today's year, zero-based month and day as arguments, and with
     * ondate as the callback that records the choice.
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound view fields are null, so no listener may touch them once the view
        // is destroyed.
        unbinder.unbind();
    }
    /**
     * Returns true only when fine-location permission is currently granted.
     */
    private boolean isLocationAccessPermitted() {
        int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The user's answer is delivered to the host activity with LOC_REQ_CODE.
     */
    private void requestLocationAccessPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOC_REQ_CODE);
    }
    /**
     * The picker's appearance is configured through a static builder that must be set before the
     * activity starts.
     */
    private void showPlacePicker(int requestCode) {
        Intent intent = new Intent(getActivity(), NiboPlacePickerActivity.class);


        NiboPlacePickerActivity.setBuilder(new NiboPlacePickerActivity.NiboPlacePickerBuilder()
                .setSearchBarTitle("Search for an area")
                .setConfirmButtonTitle("Select this location")
                .setConfirmButtonTitle("Pick here")
                .setMarkerPinIconRes(R.drawable.ic_map_marker_def)
                .setStyleEnum(NiboStyle.DEFAULT));

        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the map location picker. The request code decides which of origin or destination
     * onActivityResult fills.
     */
    private void showPlacePicker2(int requestCode) {
        Intent intent=new Intent(getActivity(), LocationPickerActivity.class);
        startActivityForResult(intent,requestCode);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results and unknown request codes are ignored, as are results without an
        // address, so the previous selection stays in place.
        if(resultCode==Activity.RESULT_OK && requestCode==REQUEST_CODE_ORIGIN){
            if(intent != null) {
                if(intent.getStringExtra(MapUtility.ADDRESS)!=null){
                    String locationAddress = intent.getStringExtra(MapUtility.ADDRESS);
                    // A result that carries an address but no coordinates leaves 0.0 here.
                    currentLatitude_start = intent.getDoubleExtra(MapUtility.LATITUDE, 0.0);
                    currentLongitude_start = intent.getDoubleExtra(MapUtility.LONGITUDE, 0.0);
                    origin.setText(locationAddress);
                    this.startTown=locationAddress;
                }
            }
        }else if(resultCode==Activity.RESULT_OK && requestCode==REQUEST_CODE_DEST){
            if(intent != null) {
                if(intent.getStringExtra(MapUtility.ADDRESS)!=null){
                    String locationAddress = intent.getStringExtra(MapUtility.ADDRESS);
                    currentLatitude_end = intent.getDoubleExtra(MapUtility.LATITUDE, 0.0);
                    currentLongitude_end = intent.getDoubleExtra(MapUtility.LONGITUDE, 0.0);
                    destination.setText(locationAddress);
                    this.endTown=locationAddress;
                }
            }
        }
    }

    /**
     * Rotates the arrow and then expands or collapses the section to match the arrow's new
     * direction.
     */
    private void toggleSection(View bt, final View lyt) {
        boolean show = toggleArrow(bt);
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    // Scrolling waits for the expand animation to finish, so the section's full
                    // height is known when it is scrolled into view.
                    Tools.nestedScrollTo(nested_scroll_view, lyt);
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    /**
     * Returns true when the arrow moves from 0 to 180 degrees, which means the section should
     * expand. The rotation is read at click time, so a second tap during the 200 ms animation sees
     * a nonzero angle and collapses.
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
