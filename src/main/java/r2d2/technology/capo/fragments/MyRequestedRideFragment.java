/*
 * Loads the signed-in user's requested rides once, when the view is built, and shows them in a
 * single list. onCreateView reads the stored user id, inflates the layout, hides its tab strip
 * and, if online, calls userDataSubmit with action "list" and type "Request". userDataSubmit shows
 * a progress dialog and runs the repository request on the IO scheduler. It handles the reply on
 * the main thread: a non-empty rides_data list gets a fresh adapter, and every other outcome shows
 * "No Requests Found". The subscription is kept in a field so onDestroyView can cancel it.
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
import r2d2.technology.capo.Adapter.MyRequestedRideAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;

public class MyRequestedRideFragment extends Fragment {

    private ShimmerFrameLayout mShimmerViewContainer;
    RecyclerView recyclerView;
    private MyRequestedRideAdapter mAdapter;
    String user_id_stored;
    private MainRepository mainRepository;
    private Disposable disposable;
    LinearLayout selection_layout;
    TextView no_data_text;
    String TAG="MyRequestedRideFragment";

    public MyRequestedRideFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Read before the request below so userDataSubmit can send it; the value is passed on
        // without any check.
        user_id_stored = SharedPreference.getInstance().getString(getActivity(),"USER_ID");

        View view = inflater.inflate(R.layout.fragment_my_ride_hosted, container, false);
        mShimmerViewContainer = view.findViewById(R.id.shimmer_view_container);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        selection_layout = (LinearLayout)view.findViewById(R.id.selection_layout);
        // The same layout backs MyRideHostedFragment; hiding selection_layout removes its
        // current/old tab strip, because this screen has only one list.
        selection_layout.setVisibility(View.GONE);
        no_data_text = (TextView)view.findViewById(R.id.no_data_text);

        // The only load happens here and not in onResume, so when offline a toast appears and the
        // list stays empty until the view is made again.
        if(CommonUtils.isConnectedToInternet(getActivity())) {
            userDataSubmit("list", user_id_stored, "Request");
        }else{
            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_LONG).show();
        }
        return view;
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of HomeFragment");
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any request subscribed, for example when
        // there was no connection.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }



    private void userDataSubmit(String action, String user_id,String tab_selected) {

        // The dialog is hidden in onNext, onError and onComplete, so it closes whether a reply, an
        // error or a bare completion arrives.
        CommonUtils.showProgressDialog(getActivity(),getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();

        // subscribeOn moves the network work off the main thread; observeOn brings the callbacks
        // back to it, because they change views.
        mainRepository.getRequestHostedData(action,user_id,tab_selected)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept in a field and released in onDestroyView.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle result) {
                        CommonUtils.hideDialog();
                        // Three checks in turn: status true, rides_data non-null, size above zero.
                        // Only when all pass does the list appear; status true with zero rides
                        // takes the same empty path as a failed status.
                        if(result.isStatus()){
                            if(result.getRides_data() != null ){
                                if(result.getRides_data().size()>0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    // A new adapter and layout manager are built for each reply
                                    // instead of updating an existing adapter.
                                    mAdapter = new MyRequestedRideAdapter(result.getRides_data(), getActivity());
                                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    recyclerView.setLayoutManager(mLayoutManager);
                                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                                    recyclerView.setAdapter(mAdapter);
                                    // The shimmer placeholder is hidden only once real rows are
                                    // shown; in every empty branch it stays visible beside the
                                    // text.
                                    mShimmerViewContainer.setVisibility(View.GONE);
                                    no_data_text.setVisibility(View.GONE);
                                }else{
                                    recyclerView.setVisibility(View.GONE);
                                    no_data_text.setText("No Requests Found");
                                    no_data_text.setVisibility(View.VISIBLE);
                                    mShimmerViewContainer.setVisibility(View.VISIBLE);
                                }

                            }else{
                                recyclerView.setVisibility(View.GONE);
                                no_data_text.setText("No Requests Found");
                                no_data_text.setVisibility(View.VISIBLE);
                                mShimmerViewContainer.setVisibility(View.VISIBLE);
                            }
                        }else{
                            recyclerView.setVisibility(View.GONE);
                            no_data_text.setText("No Requests Found");
                            no_data_text.setVisibility(View.VISIBLE);
                            mShimmerViewContainer.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();

                        recyclerView.setVisibility(View.GONE);
                        no_data_text.setText("No Requests Found");
                        no_data_text.setVisibility(View.VISIBLE);
                        mShimmerViewContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                        // Also hides the dialog here so it closes even if the stream completes
                        // without emitting a reply.
                        CommonUtils.hideDialog();
                    }
                });
    }
}
