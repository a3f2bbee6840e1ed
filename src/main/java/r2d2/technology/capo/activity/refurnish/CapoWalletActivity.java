/*
 * Lists the signed-in user's payments. onCreate reads the stored user id and, when online,
 * getTransactions sends a "list" request off the main thread and handles the reply on it. A reply
 * with rows sets a TransactionsAdapter and hides the empty text. An empty or failed reply, or an
 * error, shows the empty text instead.
 */
package r2d2.technology.capo.activity.refurnish;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.Adapter.TransactionsAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * The user's payments from transactions.php, one TransactionsAdapter row each. no_data_text shows
 * when there are none.
 */
public class CapoWalletActivity extends AppCompatActivity {

    String user_id_stored;
    RecyclerView recycler_view;
    TextView no_data_text;
    private Disposable disposable;
    private MainRepository mainRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capo_wallet);
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.capo_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        no_data_text = findViewById(R.id.no_data_text);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // When offline, only a toast shows, and the list and empty text stay as the layout defines
        // them.
        if (CommonUtils.isConnectedToInternet(this)) {
            getTransactions();
        } else {
            CommonUtils.showToast(this, "No Internet Connection");
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getTransactions() {
        // The dialog is hidden in onNext, onError and onComplete, so it closes on every outcome.
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getTransactionList("list", user_id_stored)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        CommonUtils.hideDialog();
                        if (handle.isStatus()) {
                            // A null list and an empty one both count as no data; for example,
                            // status true with zero transactions shows no_data_text and sets no
                            // adapter.
                            if (handle.getTransactions() != null && handle.getTransactions().size() > 0) {
                                recycler_view.setAdapter(new TransactionsAdapter(CapoWalletActivity.this, handle.getTransactions()));
                                no_data_text.setVisibility(View.GONE);
                            } else {
                                no_data_text.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A failed status shows the empty text, plus the server's message as a
                            // toast.
                            no_data_text.setVisibility(View.VISIBLE);
                            CommonUtils.showToast(CapoWalletActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        // A failed request arrives here instead of onNext, and the screen falls
                        // back to the empty text.
                        no_data_text.setVisibility(View.VISIBLE);
                        CommonUtils.showToast(CapoWalletActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }
}
