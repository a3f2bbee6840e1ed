/*
 * Lists the current user's hosted rides that start on the same day as the ride request passed in
 * the launching intent, so one can be chosen in MyHostedRideAdapterForInvitation. onCreate reads
 * the request values from the intent extras and cuts the trip date down to its date part. When
 * online, it calls getHostedRides, which fetches the rides through MainRepository on an IO thread
 * and handles the reply on the main thread. Matching rides fill the RecyclerView; when none match,
 * the no-result view is shown instead. The subscription is kept in disposable and disposed in
 * onDestroy.
 */
package r2d2.technology.capo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.Utils.Tools;
import r2d2.technology.capo.Adapter.MyHostedRideAdapterForInvitation;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.HostedResponseData;
import r2d2.technology.capo.main.model.ResponseHandle;

public class InviteRequestedRideUserActivity extends AppCompatActivity{

    @BindView(R.id.parent_view)
    ConstraintLayout parentView;
    String TAG = "InviteUserRideResult";
    private MainRepository mainRepository;
    private Disposable disposable;
    private ShimmerFrameLayout mShimmerViewContainer;
    private MyHostedRideAdapterForInvitation mAdapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Filled from the intent extras in onCreate, except user_id_stored, which comes from shared
     * preferences under "USER_ID" and is the user whose rides are queried.
     */
    String requestId,requesterId,user_id_stored,end_loc_,trip_date_;

    String requesetr_user_id;

    @BindView(R.id.no_result_view)
    RelativeLayout noResultView;
    /**
     * The part of trip_date_ before the first space: for "D T" it holds "D". It is matched as a
     * substring against each ride's started_at.
     */
    String trip_date_find;

    /**
     * Rides that survive the date filter; cleared before each pass and handed to the adapter as
     * is.
     */
    List<HostedResponseData> sorted_array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_requested_ride_user);

        user_id_stored =  SharedPreference.getInstance().getString(this, "USER_ID");

        // Binding must run before initToolbar, because setSupportActionBar uses the bound toolbar
        // field and would otherwise get null.
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The launching intent must carry these extras: with no extras bundle, or no "trip_date"
        // value, the calls below throw NullPointerException.
        Bundle extras = getIntent().getExtras();
        requesterId = extras.getString("requesterID");
        requestId = extras.getString("requestID");
        end_loc_ = extras.getString("end_loc");
        trip_date_ = extras.getString("trip_date");
        requesetr_user_id = extras.getString("requesetr_user_id");

        // keep only the date part of "date time"
        trip_date_find = trip_date_.split(" ")[0];

        // Looked up directly rather than bound, and it must be set before onResume starts its
        // shimmer.
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        // When offline, only a toast is shown; the shimmer stays visible and no list is loaded.
        if (CommonUtils.isConnectedToInternet(this)) {
            getHostedRides("list",user_id_stored,"Offer");
        } else
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();


    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Invite For Ride");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    /**
     * Hides the loading placeholder; getHostedRides hides it inline rather than through this
     * method.
     */
    void showResult()
    {
            mShimmerViewContainer.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shimmer animates only while the activity is in the foreground and is stopped again
        // in onPause.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending request so its callbacks no longer update views after the activity is
        // gone.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Fetches the user's hosted rides with the given action, user id and pagination value
     * (onCreate passes "list" and "Offer"), then shows those starting on trip_date_find. A
     * progress dialog opens first and is hidden again by onNext, onError or onComplete.
     */
    private void getHostedRides(String action, String userId, String pagination)
    {
        CommonUtils.showProgressDialog(this,getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // The request runs on the IO scheduler, and results are delivered on the main thread, so
        // the callbacks below can touch views.
        mainRepository.getRequestHostedData(action,userId,pagination).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseHandle>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so that onDestroy can cancel the request.
                disposable=d;
            }

            @Override
            public void onNext(ResponseHandle responseHandle) {
                CommonUtils.hideDialog();
                // A false status shows the server message, null ride data shows a toast, and an
                // empty list shows the no-result view.
                if(responseHandle.isStatus())
                {
                    if(responseHandle.getRides_data()!=null)
                    {
                        if(responseHandle.getRides_data().size()>0) {

                             sorted_array.clear();

                            Log.d("print dat",trip_date_find);
                            // keep only rides starting on the requested trip date
                            for(HostedResponseData data: responseHandle.getRides_data())
                            {
                                data.getEnd_loc();
                                Log.d("print dat 1",data.getStarted_at());
                                // Plain substring test: a ride with started_at "D 09:00" is kept
                                // when trip_date_find is "D".
                                if(data.getStarted_at().contains(trip_date_find))
                                {
                                sorted_array.add(data);
                                }
                            }


                            // The list is set up only when at least one ride matches; otherwise
                            // the no-result view replaces the shimmer.
                            if(sorted_array.size()>0) {

                                // Besides the filtered rides, the adapter receives the requester,
                                // request and requester-user ids read from the intent.
                                mAdapter = new MyHostedRideAdapterForInvitation(sorted_array, InviteRequestedRideUserActivity.this,requesterId,requestId,requesetr_user_id);

                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(InviteRequestedRideUserActivity.this);

                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);

                                mShimmerViewContainer.setVisibility(View.GONE);
                            }
                            else
                            {

                                mShimmerViewContainer.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                            }

                        }else{

                            mShimmerViewContainer.setVisibility(View.GONE);
                            noResultView.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                        CommonUtils.showToast(InviteRequestedRideUserActivity.this,"No Hosted Rides Yet..");
                }
                else
                {
                    CommonUtils.showToast(InviteRequestedRideUserActivity.this,responseHandle.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure only the error message is shown, and the shimmer stays visible.
                CommonUtils.hideDialog();
                CommonUtils.showToast(InviteRequestedRideUserActivity.this,e.getMessage());
            }

            @Override
            public void onComplete() {
                CommonUtils.hideDialog();}
        });

    }

}
