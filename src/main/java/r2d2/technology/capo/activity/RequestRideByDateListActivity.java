package r2d2.technology.capo.activity;

import android.content.Intent;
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
import r2d2.technology.capo.Adapter.RequestedRideByDateAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.fragments.FragmentProfileBottomSheetDialog;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.SearchDataResponse;

/**
 * Lists ride requests that match a date and a destination. Each row can open a profile bottom
 * sheet.
 */
public class RequestRideByDateListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.parent_view)
    ConstraintLayout parentView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.no_result_view)
    RelativeLayout noResultView;

    private ShimmerFrameLayout mShimmerViewContainer;

    private RequestedRideByDateAdapter mAdapter;

    String rideRequestDate;
    String rideRequestDateTime;
    String start_loc;
    String end_loc;

    String start_lat_;
    String start_lng_;
    String end_lat_;
    String end_lng_;
    String seat_book_;

    String TAG = "SearchRideResult";
    String user_id_stored;

    List<SearchDataResponse> search_data_array = new ArrayList<>();

    private MainRepository mainRepository;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_by_date);
        // The stored user id is sent with the search and passed to the adapter.
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The launching intent must carry these extras. Coordinates and seat count arrive as
        // strings.
        Bundle bundle = getIntent().getExtras();
        rideRequestDate = bundle.getString("date");
        rideRequestDateTime = bundle.getString("dateTime");
        start_loc = bundle.getString("start_loc");
        end_loc = bundle.getString("end_loc");

        start_lat_ = bundle.getString("start_lat");
        start_lng_ = bundle.getString("start_lng");
        end_lat_ = bundle.getString("end_lat");
        end_lng_ = bundle.getString("end_lng");
        seat_book_ = bundle.getString("seat_book");

        Log.d(TAG+"@@@@",rideRequestDate + " " + rideRequestDateTime);

        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        // Without a connection no search is made, and only a toast is shown.
        if (CommonUtils.isConnectedToInternet(RequestRideByDateListActivity.this)) {
            searchRequestRide("search",end_lat_,end_lng_,rideRequestDateTime);
        } else {
            Toast.makeText(RequestRideByDateListActivity.this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * profile_data is handed to the bottom sheet unchanged. "action_from" = "request" tells the
     * sheet which screen opened it.
     */
    public void callProfile(String profile_data)
    {
        FragmentProfileBottomSheetDialog fragment = new FragmentProfileBottomSheetDialog();

        // Store Data in Bundle for access from fragment
        Bundle bundle = new Bundle();
        bundle.putString("profile_get", profile_data);
        bundle.putString("action_from", "request");
        fragment.setArguments(bundle);

        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    /**
     * The search is filtered by end coordinates and request date-time, with kind "Request" and the
     * current user id.
     */
    private void searchRequestRide(String type,String end_lat,String end_lng,String request_sdatetime) {
        // The progress dialog opened here is hidden in onNext, onError and onComplete.
        CommonUtils.showProgressDialog(RequestRideByDateListActivity.this, getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();
        // The network call runs on the io scheduler. Results are delivered on the main thread
        // because the callbacks change views.
        mainRepository.searchRide(type, end_lat, end_lng, request_sdatetime,"Request", user_id_stored)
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
                            // An empty list shows the no-result view instead of the list.
                            if (response.getSearch_data().size() > 0){

                                search_data_array.clear();
                                // The field is replaced with the response list. The clear above
                                // empties the previous list object.
                                search_data_array = response.getSearch_data();

                                // A new adapter is built for each response, with seat_book_ passed
                                // through from the intent.
                                mAdapter = new RequestedRideByDateAdapter(search_data_array,
                                        RequestRideByDateListActivity.this,
                                        user_id_stored,seat_book_);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());

                                recyclerView.setAdapter(mAdapter);

                                mShimmerViewContainer.setVisibility(View.GONE);

                            }else {
                                mShimmerViewContainer.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // When status is false, only the server message is shown.
                            CommonUtils.showToast(RequestRideByDateListActivity.this, response.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(RequestRideByDateListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });

    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Request List");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }


    /**
     * Opens the home screen and finishes this one, so Back does not return to the request list.
     */
    void changeActivity(){

        Toast.makeText(getApplicationContext(), "Your request has been registered.", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(RequestRideByDateListActivity.this, HomeDrawerActivity.class);

        startActivity(intent);
        finish();

    }

    void showResult(){

        mShimmerViewContainer.setVisibility(View.GONE);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Resume Shimmer.
        mShimmerViewContainer.startShimmer();
    }


    /**
     * The shimmer is stopped before super.onPause, matching the start in onResume.
     */
    @Override
    public void onPause() {
        // Make sure call stopShimmer() on Activity/Fragment onPause() to prevent
        // unnecessary loop work-flow that may also consume CPU.
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
