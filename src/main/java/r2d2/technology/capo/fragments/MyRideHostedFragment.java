/*
 * Lists the rides the user hosts under two tabs, current and old, and reloads the chosen tab each
 * time the fragment resumes. onCreateView inflates the layout with its tab strip visible and wires
 * the two tab labels. onResume and onClick call userDataSubmit, whose tab argument selects
 * getRequestHostedData for "current" and getRequestHostedDataHistory otherwise. Replies are
 * handled on the main thread: a non-empty rides_data list builds a new MyHostedRideAdapter for
 * that tab, and anything else shows the no-data text. Only the latest subscription is kept:
 * onSubscribe disposes the previous one, and onDestroyView disposes the last.
 */
package r2d2.technology.capo.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.Adapter.MyHostedRideAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;

public class MyRideHostedFragment extends Fragment implements View.OnClickListener {

    private ShimmerFrameLayout mShimmerViewContainer;
    RecyclerView recyclerView;
    private MyHostedRideAdapter mAdapter;
    String user_id_stored;
    private MainRepository mainRepository;
    private Disposable disposable;
    LinearLayout selection_layout;
    TextView current_booking,old_booking,no_data_text;
    View current_active,old_active;
    String TAG="MyRideHostedFragment";
    /**
     * Holds "current" or "history"; onResume compares it with "current" ignoring case, and it
     * keeps its value when the view is made again.
     */
    String selected_tab = "current";

    public MyRideHostedFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        user_id_stored = SharedPreference.getInstance().getString(getActivity(),"USER_ID");

        View view = inflater.inflate(R.layout.fragment_my_ride_hosted, container, false);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        selection_layout = (LinearLayout)view.findViewById(R.id.selection_layout);
        // Same layout as the requested-rides screen, but here the current/old tab strip is shown.
        selection_layout.setVisibility(View.VISIBLE);
        no_data_text = (TextView)view.findViewById(R.id.no_data_text);
        current_booking = (TextView)view.findViewById(R.id.current_booking);
        old_booking = (TextView)view.findViewById(R.id.old_booking);
        current_active = view.findViewById(R.id.current_active);
        old_active = view.findViewById(R.id.old_active);

        current_booking.setOnClickListener(this);
        old_booking.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");

        // onCreateView starts no request, so this covers the first load as well as each return to
        // the fragment.
        if(CommonUtils.isConnectedToInternet(getActivity())) {

            if(selected_tab.equalsIgnoreCase("current")) {
                userDataSubmit("list", user_id_stored, "Offer", "current");
            }else{
                // The empty offer string goes unused: userDataSubmit passes offer only to the
                // current-rides call, not to the history call.
                userDataSubmit("history",user_id_stored,"","old");
            }

        }else{
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }

        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a fragment that never subscribed, for example because it was
        // offline on every attempt.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }



    /**
     * tab_selected decides the endpoint: "current" (ignoring case) calls getRequestHostedData with
     * action, user_id and offer, and any other value calls getRequestHostedDataHistory with action
     * and user_id only. It is also handed to the adapter.
     */
    private void userDataSubmit(String action, String user_id,String offer, String tab_selected) {

        CommonUtils.showProgressDialog(getActivity(),getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();

        (tab_selected.equalsIgnoreCase("current") ? mainRepository.getRequestHostedData(action,user_id,offer) :
                mainRepository.getRequestHostedDataHistory(action,user_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // A newer request replaces the one still in flight, so an older answer
                        // cannot overwrite the list of the tab clicked last.
                        if (disposable != null) disposable.dispose();
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle result) {
                        CommonUtils.hideDialog();
                        // A false status, a null rides_data or an empty list all end in the same
                        // empty state; only a list with at least one ride is shown.
                        if(result.isStatus()){
                            if(result.getRides_data() != null ){
                                if(result.getRides_data().size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // tab_selected ("current" or "old") lets the adapter know
                                    // which tab its rows come from.
                                    mAdapter = new MyHostedRideAdapter(result.getRides_data(), getActivity(),tab_selected);
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(mAdapter);
                                    no_data_text.setVisibility(View.GONE);
                                    // The shimmer placeholder is hidden only when rows are shown;
                                    // in each empty branch it stays visible beside the text.
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                }else{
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
                            recyclerView.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();

                        // The throwable's message is shown as a toast before the empty state is
                        // shown.
                        CommonUtils.showToast(getActivity(), e.getMessage());

                        recyclerView.setVisibility(View.GONE);
                        no_data_text.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Hides the dialog here too so it closes even when the stream ends without
                        // emitting a reply.
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.current_booking:
                // The tab state and highlight are set here, before the reply and even when
                // offline; unlike MyRideBookingFragment, no reply sets the highlight again.
                selected_tab = "current";
                current_active.setVisibility(View.VISIBLE);
                current_active.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                old_active.setVisibility(View.INVISIBLE);
                current_booking.setTextColor(getResources().getColor(R.color.colorAccent));
                old_booking.setTextColor(getResources().getColor(R.color.grey_40));

                if(CommonUtils.isConnectedToInternet(getActivity())) {
                    userDataSubmit("list", user_id_stored, "Offer", "current");
                }else{
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }

                break;

            case R.id.old_booking:
                // Stored as "history", but the request passes "old"; onResume treats any value
                // other than "current" as the old tab.
                selected_tab = "history";
                old_active.setVisibility(View.VISIBLE);
                current_active.setVisibility(View.INVISIBLE);
                old_active.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                current_booking.setTextColor(getResources().getColor(R.color.grey_40));
                old_booking.setTextColor(getResources().getColor(R.color.colorAccent));

                if(CommonUtils.isConnectedToInternet(getActivity())) {
                    userDataSubmit("history",user_id_stored,"","old");
                }else{
                    Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
