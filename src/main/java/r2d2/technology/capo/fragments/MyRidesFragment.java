/*
 * The My rides tab shows the hosted rides, bookings and ride requests, one per tab. Each time the
 * view is created it stores TRACK_BACK_ACTION "my_ride" in preferences, picks the first tab from
 * HomeDrawerActivity.request_action and places that tab's fragment in my_rides_container.
 * Selecting a tab later swaps in a new child fragment. onResume shows the not_perform_action
 * banner only to users whose LOGED_IN_STATUS is "bignner". Tapping the banner opens
 * SelectionProcessActivity.
 */
package r2d2.technology.capo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;

/**
 * The "My rides" tab of the home screen: the hosted rides, the bookings and the ride requests, one
 * tab each. HomeDrawerActivity.request_action ("booking", "request", else hosted) picks the first tab.
 */
public class MyRidesFragment extends Fragment {
    @BindView(R.id.not_perform_action)
    TextView not_perform_action;

    Unbinder unbinder;

    public MyRidesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_my_rides, container, false);
        SharedPreference.getInstance().saveString(getContext(), "TRACK_BACK_ACTION", "my_ride");
        unbinder = ButterKnife.bind(this, mView);

        not_perform_action.setOnClickListener(v -> startActivity(new Intent(getActivity(), SelectionProcessActivity.class)));

        TabLayout tabs = mView.findViewById(R.id.my_rides_tabs);
        // For example, "request" gives 2 and so MyRequestedRideFragment, while null or any other
        // value gives 0, the hosted rides.
        int first = "booking".equals(HomeDrawerActivity.request_action) ? 1
                : "request".equals(HomeDrawerActivity.request_action) ? 2 : 0;
        // The tab is selected before the listener is added, so the listener does not fire, and
        // showTab has to be called directly.
        tabs.getTabAt(first).select();
        showTab(first);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        return mView;
    }

    private void showTab(int position) {
        // A new fragment is made for every selection, and replace drops the previous one, so a tab
        // keeps no state after the user leaves it.
        Fragment tab = position == 1 ? new MyRideBookingFragment()
                : position == 2 ? new MyRequestedRideFragment() : new MyRideHostedFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.my_rides_container, tab).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        String user_status_login = SharedPreference.getInstance().getString(getActivity(), "LOGED_IN_STATUS", "");
        // Checked in onResume so the banner updates on return from SelectionProcessActivity. The
        // default "" hides it, and the match ignores case.
        not_perform_action.setVisibility(user_status_login.equalsIgnoreCase("bignner") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
