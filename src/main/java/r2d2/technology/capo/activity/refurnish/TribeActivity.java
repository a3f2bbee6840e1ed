/*
 * Fetches a list of tribes from the main repository and shows it in a RecyclerView, with a shimmer
 * placeholder and a progress dialog while the request runs. onCreate binds the views and sets up
 * the toolbar. It starts the shimmer and calls getTribesData only when a connection exists;
 * offline it shows a toast and sends no request. The request runs on an IO thread and reports on
 * the main thread. The Disposable captured in onSubscribe is shared with onResume, which treats it
 * as a sign that a request was made, and with onDestroy, which disposes it.
 */
package r2d2.technology.capo.activity.refurnish;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.capo.Adapter.TribeAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.TribeModel;

public class TribeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Set in getTribesData from the application-wide App instance rather than in onCreate.
     */
    private MainRepository mainRepository;
    /**
     * Stays null when onCreate found no connection, so onResume restarts nothing and onDestroy
     * disposes nothing.
     */
    private Disposable disposable;
    private TribeAdapter mAdapter;
    /**
     * Looked up with findViewById instead of ButterKnife; it stays visible until a non-null list
     * has been put into the adapter.
     */
    private ShimmerFrameLayout mShimmerViewContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe);
        // Must run after setContentView, because the generated binding finds the toolbar and
        // recycler view by id in the inflated layout.
        ButterKnife.bind(this);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setTitle("know ur tribe");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (CommonUtils.isConnectedToInternet(this)) {
            mShimmerViewContainer.startShimmer();
            getTribesData();
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts again what onPause stopped while the placeholder still waits for the list.
        if (disposable != null && mShimmerViewContainer.getVisibility() == View.VISIBLE) mShimmerViewContainer.startShimmer();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cutting the subscription keeps late network callbacks from touching views of a destroyed
        // activity; the null check covers the offline case where no request was made.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    private void getTribesData() {
        // The dialog opened here is closed by onNext, onError and onComplete, so each way the
        // stream can end hides it.
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // The section argument "list" selects the listing call. subscribeOn moves the network work
        // off the main thread, and observeOn brings the callbacks back to it so they can update
        // views.
        mainRepository.getTribSection("list")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();
                        // A false status shows the server's message. A true status with a null
                        // tribe list shows the "No Tribe Yet.." toast instead.
                        if (responseHandle.isStatus()) {
                            if (responseHandle.getTribes() != null) {

                                List<TribeModel> tribeList = responseHandle.getTribes();
                                mAdapter = new TribeAdapter(tribeList, TribeActivity.this);
                                // The layout manager, animator and adapter are set only once data
                                // arrives, so the RecyclerView has no adapter until then.
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                                // The only place the placeholder is hidden; in every other outcome
                                // it stays visible, and onResume keeps restarting it.
                                mShimmerViewContainer.setVisibility(View.GONE);
                            } else {
                                CommonUtils.showToast(TribeActivity.this, "No Tribe Yet..");
                            }


                        } else {
                            CommonUtils.showToast(TribeActivity.this, responseHandle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(TribeActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });

    }
}
