/*
 * Fetches a list of "what's new" entries from the main repository and shows them in a
 * RecyclerView. It also opens a full-screen dialog that renders one entry's HTML description.
 * onCreate binds the views, sets up the toolbar and layout manager, then calls loadMoreData, which
 * fetches only when a connection is present. The fetch runs on the io scheduler and delivers to
 * the main thread, where a non-empty result replaces whats_new_array and a new WhatsNewAdapter is
 * attached. banner reads from that same list, so its index refers to the entries most recently
 * loaded, and onDestroy disposes the pending subscription.
 */
package r2d2.technology.capo.activity.refurnish;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.Adapter.WhatsNewAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.WhatsNewModel;

public class WhatsNewActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private LinearLayoutManager mLayoutManager;
    String user_id_stored;
    /**
     * Set in onSubscribe so that onDestroy can cancel a request still in flight.
     */
    private Disposable disposable;
    private MainRepository mainRepository;
    @BindView(R.id.whats_new_recylerview)
    RecyclerView whats_new_recylerview;
    WhatsNewAdapter dasboardAdapter;
    /**
     * Starts empty, is replaced wholesale by the response list in onNext, and is indexed by
     * banner.
     */
    List<WhatsNewModel> whats_new_array = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");
        // Binding must happen before setSupportActionBar, because toolbar and
        // whats_new_recylerview stay null until ButterKnife fills them.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the bound toolbar was just installed as the
        // action bar.
        getSupportActionBar().setTitle("Whats New");
        // Shows the up arrow; tapping it reaches onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 2);
        mLayoutManager.canScrollVertically();
        whats_new_recylerview.setLayoutManager(mLayoutManager);
        loadMoreData();

    }

    /**
     * Fetches only when CommonUtils reports a connection; otherwise it shows a toast and leaves
     * the list as it is, and nothing retries on its own.
     */
    public void loadMoreData() {
        if (CommonUtils.isConnectedToInternet(this)) {
            getWhatsNewData();
        } else {
            CommonUtils.showToast(this, "No Internet Connection");
        }
    }

    private void getWhatsNewData() {
        // The progress dialog opened here is closed by hideDialog, which each of onNext, onError
        // and onComplete calls.
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // The request subscribes on the io scheduler and is observed on the main thread, so the
        // callbacks below can touch views directly.
        mainRepository.getwhatnewappData("list")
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
                        // There are three outcomes: a false status toasts the server message, a
                        // null list toasts No Data Found, and an empty list leaves the screen
                        // unchanged with no message.
                        if (responseHandle.isStatus()) {
                            if (responseHandle.getWhats_new() != null) {
                                if (responseHandle.getWhats_new().size() > 0) {
                                    // clear empties the previous list object before the field is
                                    // pointed at the response's list, and a fresh adapter is then
                                    // built rather than notifying the old one.
                                    whats_new_array.clear();
                                    whats_new_array = responseHandle.getWhats_new();
                                    dasboardAdapter = new WhatsNewAdapter(WhatsNewActivity.this, whats_new_array);
                                    whats_new_recylerview.setAdapter(dasboardAdapter);
                                }
                            } else {
                                CommonUtils.showToast(WhatsNewActivity.this, "No Data Found");
                            }
                        } else {
                            CommonUtils.showToast(WhatsNewActivity.this, responseHandle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(WhatsNewActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back and returns to the previous screen; returning true marks the event
        // as handled.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels the request so its callbacks cannot reach the views of a destroyed
        // activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }


    /**
     * Opens a non-cancelable full-screen dialog with the HTML description of entry i, and get
     * throws unless i is a valid index into whats_new_array as last loaded. setCancelable(false)
     * disables back and outside touches, so only the close text dismisses it.
     */
    public void banner(int i) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.whats_new_dialog);
        dialog.setCancelable(false);
        // Copies the window's current attributes first so that only width and height change, then
        // stretches the dialog to fill the screen.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(dialog.getWindow().getAttributes());
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wlp);
        WebView description_load = (WebView) dialog.findViewById(R.id.description_load);
        // The description is loaded as an HTML document encoded in UTF-8.
        description_load.loadData(whats_new_array.get(i).getDescription(), "text/html", "UTF-8");
        TextView close_action = (TextView) dialog.findViewById(R.id.close_action);
        close_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
