/*
 * Shows the user's bookings under two tabs, current and old, and reloads the chosen tab each time
 * the fragment resumes. onCreateView only inflates and wires the views. onResume and onClick both
 * call getBookingData, picking either "list"/"current"/"current_tab" or "history"/"old"/"old_tab"
 * from selected_tab. getBookingData fetches bookings on the IO scheduler, then on the main thread
 * calls actionSelectedTab to mark the tab and either fills the list with a new adapter or shows
 * the no-data text. Each subscription joins one CompositeDisposable, which onDestroyView clears.
 */
package r2d2.technology.capo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.Adapter.MyBookingRideAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.GetBookingData;
import r2d2.technology.capo.main.model.ResponseHandle;

public class MyRideBookingFragment extends Fragment implements View.OnClickListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    RecyclerView recyclerView;
    private MyBookingRideAdapter mAdapter;
    String user_id_stored;
    /**
     * Underline views under the two tab labels; actionSelectedTab and onClick always make one
     * visible and the other invisible.
     */
    View current_active,old_active;
    private MainRepository mainRepository;
    /**
     * Every request is added here, and earlier ones are not cancelled when a new tab is tapped, so
     * more than one may be in flight until each ends or the view is destroyed.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    TextView current_booking,old_booking,no_data_text;
    /**
     * Holds the list the current adapter shows; onNext replaces it with the list from each
     * non-empty reply.
     */
    List<GetBookingData> bookingRides = new ArrayList<>();
    String TAG="MyRideBookingFragment";
    /**
     * Holds "current" or "history" as set by onClick. It is a field of the fragment, not of the
     * view, so it keeps its value when the view is destroyed and made again, and onResume uses it
     * to reload the same tab.
     */
    String selected_tab = "current";

    public MyRideBookingFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_ride_booking, container, false);

        // Read each time the view is made and used by every later request from onResume or
        // onClick.
        user_id_stored = SharedPreference.getInstance().getString(getActivity(),"USER_ID");

        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        current_booking = (TextView)view.findViewById(R.id.current_booking);
        old_booking = (TextView)view.findViewById(R.id.old_booking);
        current_active = view.findViewById(R.id.current_active);
        old_active = view.findViewById(R.id.old_active);
        no_data_text = (TextView)view.findViewById(R.id.no_data_text);

        current_booking.setOnClickListener(this);
        old_booking.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {

        // Loading in onResume covers both the first showing, because onCreateView starts no
        // request, and every return to this fragment.
        if(CommonUtils.isConnectedToInternet(getActivity())) {

            if(selected_tab.equalsIgnoreCase("current")) {

                getBookingData("list", user_id_stored,"current", "current_tab");

            }else{
                // Any value other than "current", compared ignoring case, takes this branch;
                // onClick stores "history" for the old tab.
                getBookingData("history",user_id_stored,"old","old_tab");
            }
        }else{
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear(), not dispose(): the same composite takes the requests of a view made again.
        disposable.clear();
    }

    /**
     * action and user_id go to the repository, action_fire goes only to the adapter, and
     * action_from goes only to actionSelectedTab to choose which tab to highlight.
     */
    private void getBookingData(String action, String user_id,String action_fire,String action_from) {

        CommonUtils.showProgressDialog(getActivity(),getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();

        mainRepository.getBookings(action,user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(ResponseHandle result) {
                        CommonUtils.hideDialog();
                        if(result.isStatus()){

                            // The highlight is set from the reply on success and failure alike, so
                            // after the view is made again and onResume loads history, the old tab
                            // is marked even though no click happened.
                            actionSelectedTab(action_from);

                            if(result.getBooking_list() != null) {

                                if(result.getBooking_list().size() > 0) {

                                    // clear empties the previous list object, which the previous
                                    // adapter still holds, before the field is pointed at the
                                    // reply's list.
                                    bookingRides.clear();
                                    bookingRides = result.getBooking_list();

                                    recyclerView.setVisibility(View.VISIBLE);

                                    // action_fire ("current" or "old") tells the adapter which tab
                                    // its rows belong to.
                                    mAdapter = new MyBookingRideAdapter(bookingRides, getContext(), action_fire);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(mAdapter);
                                    no_data_text.setVisibility(View.GONE);
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                }else{
                                    // The no-data text is not set here, so it shows whatever text
                                    // the layout gives it.
                                    recyclerView.setVisibility(View.GONE);
                                    no_data_text.setVisibility(View.VISIBLE);
                                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                                }

                            }else{
                                recyclerView.setVisibility(View.GONE);
                                no_data_text.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.setVisibility(View.VISIBLE);
                            }
                        }else{

                            actionSelectedTab(action_from);
                            recyclerView.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        // Unlike the requested-rides screen, the throwable's message is shown as a
                        // toast, and then the tab highlight and the empty state follow.
                        CommonUtils.showToast(getActivity(), e.getMessage());
                        recyclerView.setVisibility(View.GONE);
                        actionSelectedTab(action_from);
                        no_data_text.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the dialog here too so it closes even if the stream ends without a
                        // reply.
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * "current_tab", compared ignoring case, highlights the current tab; any other value, for
     * example "old_tab", highlights the old one.
     */
    public void actionSelectedTab(String action_from){

        if(action_from.equalsIgnoreCase("current_tab")){
            current_active.setVisibility(View.VISIBLE);
            current_active.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            old_active.setVisibility(View.INVISIBLE);
            current_booking.setTextColor(getResources().getColor(R.color.colorAccent));
            old_booking.setTextColor(getResources().getColor(R.color.grey_40));
        }
        else{
            old_active.setVisibility(View.VISIBLE);
            current_active.setVisibility(View.INVISIBLE);
            old_active.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            current_booking.setTextColor(getResources().getColor(R.color.grey_40));
            old_booking.setTextColor(getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public void onClick(View v) {

        // The tab state and highlight change at once, before any reply and even when offline; when
        // a reply arrives, actionSelectedTab applies the same styling again.
        switch (v.getId()){

            case R.id.current_booking:

                selected_tab = "current";
                current_active.setVisibility(View.VISIBLE);
                current_active.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                old_active.setVisibility(View.INVISIBLE);
                current_booking.setTextColor(getResources().getColor(R.color.colorAccent));
                old_booking.setTextColor(getResources().getColor(R.color.grey_40));

                if(CommonUtils.isConnectedToInternet(getActivity())) {
                    getBookingData("list", user_id_stored,"current", "current_tab");
                }else{
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.old_booking:

                // Stored as "history", while the request below passes "old"/"old_tab"; onResume
                // only tests for "current", so this value selects the history request.
                selected_tab = "history";
                old_active.setVisibility(View.VISIBLE);
                current_active.setVisibility(View.INVISIBLE);
                old_active.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                current_booking.setTextColor(getResources().getColor(R.color.grey_40));
                old_booking.setTextColor(getResources().getColor(R.color.colorAccent));

                if(CommonUtils.isConnectedToInternet(getActivity())) {
                    getBookingData("history",user_id_stored,"old","old_tab");
                }else{
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
