/*
 * Displays the current user's notifications in a vertical list. onCreate binds the toolbar and the
 * empty-state text, gives the RecyclerView a LinearLayoutManager, then calls loadNotifications.
 * After a connectivity check, getNotificationlist requests getUserNotification("list", user id) on
 * an IO thread and handles the result on the main thread. A non-empty list gets a new
 * NotificationAdapter and hides no_data_text, while an empty or null list, a false status or an
 * error shows that text instead. The subscription is kept so onDestroy can dispose it.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import r2d2.technology.capo.Adapter.NotificationAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.PromotionCategoryData;
import r2d2.technology.capo.main.model.ResponseHandle;

public class NotificationActivity extends AppCompatActivity {

    /**
     * Read from the USER_ID preference in onCreate and sent as the user id of the notification
     * request.
     */
    String user_id_stored;
    private LinearLayoutManager mLayoutManager;
    RecyclerView dashboard_recylerview;
    Intent intent;
    NotificationAdapter notificationAdapter;
    List<PromotionCategoryData> permotion_category = new ArrayList<>();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.no_data_text)
    TextView no_data_text;
    private Disposable disposable;
    private MainRepository mainRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Must be read before loadNotifications runs, because the request sends this value.
        user_id_stored = SharedPreference.getInstance().getString(NotificationActivity.this, "USER_ID");
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Looked up directly rather than through ButterKnife, so it depends on the layout set by
        // setContentView above.
        dashboard_recylerview = findViewById(R.id.dashboard_recylerview);
        mLayoutManager = new LinearLayoutManager(NotificationActivity.this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 2);
        mLayoutManager.canScrollVertically();
        // A RecyclerView with no layout manager lays out no items, so this must be set before any
        // adapter can show rows.
        dashboard_recylerview.setLayoutManager(mLayoutManager);
        loadNotifications("");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Toolbar Up behaves like Back and returns to the previous screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops late callbacks from touching views of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    public void loadNotifications(String wrk_view) {
        // With no connection, no request is made and the screen stays as laid out, with only a
        // toast shown.
        if (CommonUtils.isConnectedToInternet(NotificationActivity.this)) {
            getNotificationlist("", wrk_view);
        } else {
            CommonUtils.showToast(NotificationActivity.this, "No Internet Connection");
        }
    }

    /**
     * Shows a progress dialog, then requests the list, sending only "list" and user_id_stored.
     * Each callback path hides the dialog again.
     */
    private void getNotificationlist(String query, String wrk_view) {
        CommonUtils.showProgressDialog(NotificationActivity.this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getUserNotification("list", user_id_stored).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request if the activity closes first.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        CommonUtils.hideDialog();
                        if (handle.isStatus()) {
                            // Three outcomes follow: a list with items installs an adapter, an
                            // empty list only shows no_data_text, and a null list shows it
                            // together with a toast.
                            if (handle.getNotifications_list() != null) {
                                if (handle.getNotifications_list().size() > 0) {
                                    // Each successful response builds a fresh adapter over the
                                    // returned list and replaces whatever the RecyclerView was
                                    // showing.
                                    notificationAdapter = new NotificationAdapter(NotificationActivity.this, handle.getNotifications_list());
                                    dashboard_recylerview.setAdapter(notificationAdapter);
                                    no_data_text.setVisibility(View.GONE);
                                } else {
                                    no_data_text.setVisibility(View.VISIBLE);

                                }
                            } else {
                                no_data_text.setVisibility(View.VISIBLE);
                                CommonUtils.showToast(NotificationActivity.this, "No Notifications for user..");
                            }
                        } else {
                            // A false status shows the empty state along with the server's
                            // message.
                            no_data_text.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(NotificationActivity.this, handle.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        // Any error shows the empty state and the exception message as a toast.
                        no_data_text.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(NotificationActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Also covers a stream that completes without emitting, where onNext never
                        // hid the dialog.
                        CommonUtils.hideDialog();

                    }
                });
    }
}
