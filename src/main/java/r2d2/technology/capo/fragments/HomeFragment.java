/*
 * Hosts a bottom navigation whose tabs each replace the child fragment in frame_container with a
 * fresh instance. The starting tab comes from the static action_val on HomeDrawerActivity: "yes"
 * opens my rides, "request" opens requests, and anything else loads the create-ride screen. The
 * third tab gets a "New" badge, and a shortcut dialog is shown on the first creation in each
 * process. The activity's back-press hook returns to the book tab or, from there, finishes the
 * activity.
 */
package r2d2.technology.capo.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;

public class HomeFragment extends Fragment  {
    Unbinder unbinder;
    BottomNavigationView navigation;
    String action;
    View view;
    /**
     * Static, so the shortcut dialog shows once per process rather than once per fragment
     * instance; recreating the fragment does not show it again.
     */
    private static boolean RUN_ONCE = true;
    String request_type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

       view = inflater.inflate(R.layout.fragment_home, container, false);
        // The Unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this,view);
        navigation=(BottomNavigationView)view.findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // With a reselect listener set, tapping the current tab calls this empty handler instead
        // of the selection listener, so the shown fragment is not replaced by a new one.
        navigation.setOnNavigationItemReselectedListener(onNavigationItemReselectedListener);

        // target the third item and attach a "New" badge to it
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) navigation.getChildAt(0);
        // The menu view is the navigation's first child and its children are the items in order,
        // so index 2 is the third tab.
        BottomNavigationItemView v = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(2);

        View badge = LayoutInflater.from(getActivity())
                .inflate(R.layout.new_badge, bottomNavigationMenuView, false);

        TextView anyText = (TextView) badge.findViewById(R.id.notification_badge);
        anyText.setText("New");

        // The badge is inflated without attaching (false) and is then added to the item view
        // itself, so it appears on that tab.
        v.addView(badge);

        action = HomeDrawerActivity.action_val;

        // Selecting a tab runs the selection listener, which loads that tab's fragment; the else
        // branch loads the create-ride screen directly without changing the selected tab.
        if (action.equals("yes")) {
            Log.d("check_frg", "my rides with action  " + action+"  "+request_type);
            navigation.setSelectedItemId(R.id.navigation_my_ride);
       } else if (action.equals("request")) {
            Log.d("check_frg", "my request");
          navigation.setSelectedItemId(R.id.navigation_request);
        }
        else {

            loadFragment(new CreateRideFragment());
        }

        if(RUN_ONCE)
        {
            RUN_ONCE = false;
            banner();
        }

        ((HomeDrawerActivity)getActivity()).setOnBackPressedListener(() -> {
            // From the book tab, back finishes the activity; from any other tab it switches to
            // book, which loads a new create-ride screen.
            if(navigation.getSelectedItemId()==R.id.navigation_book){

                getActivity().finish();

            }
                else {

                navigation.setSelectedItemId(R.id.navigation_book);

            }

        });

        return view;
    }


    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each case builds a new fragment, so no tab keeps its state between switches; true
            // marks the item as selected, and false for an unknown id leaves the selection
            // unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_book:
                    CreateRideFragment createRideFragment = new CreateRideFragment();
                    loadFragment(createRideFragment);
                    return true;
                case R.id.navigation_my_ride:
                    MyRidesFragment myRidesFragment = new MyRidesFragment();
                    loadFragment(myRidesFragment);
                    return true;
                case R.id.navigation_explore:
                    SearchFragment searchFragment = new SearchFragment();
                    loadFragment(searchFragment);
                    return true;
                case R.id.navigation_request:
                    RequestRideFragment requestRideFragment = new RequestRideFragment();
                    loadFragment(requestRideFragment);
                    return true;

            }
            return false;
        }
    };
    private BottomNavigationView.OnNavigationItemReselectedListener onNavigationItemReselectedListener
            = new BottomNavigationView.OnNavigationItemReselectedListener() {
        @Override
        public void onNavigationItemReselected(MenuItem item) {
        }
    };

    /**
     * Replaces the child in frame_container and records the transaction on the back stack, so each
     * tab switch adds one back stack entry.
     */
    private void loadFragment(Fragment fragment) {



        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same transaction as loadFragment, but it first attaches arguments: "action" is "yes" with
     * "move_type" from request_type when action is "yes", otherwise "no". It then selects the
     * my-ride tab.
     */
    private void loadFragmentMove(Fragment fragment) {
        Bundle bundle = new Bundle();
        if (action.equals("yes")) {
            bundle.putString("action", "yes");
            bundle.putString("move_type", request_type);


        } else {
            bundle.putString("action", "no");
        }
        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        navigation.setSelectedItemId(R.id.navigation_my_ride);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }


    /**
     * Offers search, create and request shortcuts; each button switches to its tab and dismisses
     * the dialog, while the info icon dismisses it and opens the request-ride explanation.
     */
    void showAlertForToday() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_alert);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button search = (Button) dialog.findViewById(R.id.search);
        Button create = (Button) dialog.findViewById(R.id.create);
        Button request = (Button) dialog.findViewById(R.id.request);
        ImageView call_request=(ImageView) dialog.findViewById(R.id.call_request);
        ImageButton closeDialog= (ImageButton) dialog.findViewById(R.id.bt_close);
        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        call_request.setOnClickListener(v-> {
            dialog.dismiss();
            Log.d("request section", "working");
            showRequestRide();
        });

        search.setOnClickListener(new View.OnClickListener() { // Search Ride
            @Override
            public void onClick(View v) {
                navigation.setSelectedItemId(R.id.navigation_explore);

                dialog.dismiss();

            }
        });

        create.setOnClickListener(new View.OnClickListener() { // Create Ride
            @Override
            public void onClick(View v) {
               navigation.setSelectedItemId(R.id.navigation_book);

                dialog.dismiss();

            }
        });

        request.setOnClickListener(new View.OnClickListener() { // Request Ride
            @Override
            public void onClick(View v) {
                navigation.setSelectedItemId(R.id.navigation_request);

                dialog.dismiss();

            }
        });


        dialog.show();
        // The wrap_content size is applied to the window after show().
        dialog.getWindow().setAttributes(lp);
    }






    void banner()
    {
                showAlertForToday();
    }

    private void showRequestRide() {

        final Dialog dialog = new Dialog(getContext());
        // The title feature must be requested before setContentView, or the window rejects the
        // request.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_what_is_request_ride);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

}
