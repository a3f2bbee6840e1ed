/*
 * Loads and saves where a host wants to be paid. On opening, a "get" request for the stored user
 * id fills the form through showInfo. Save checks only the fields of the checked mode, then sends
 * every field with an "add" request. Both requests go through call, which shows a progress dialog,
 * handles the answer on the main thread and keeps the subscription so onDestroy can drop it. The
 * radio group's listener decides which inputs are visible.
 */
package r2d2.technology.capo.activity.refurnish;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.model.PaymentInfoModel;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Payment Info: where a host receives ride contributions (razorpays.php). The preferred mode is a
 * bank account, a UPI address or a wallet; the saved record is loaded back on opening.
 */
public class AddBankDetails extends AppCompatActivity {

    RadioGroup preferredMode;
    View bankLayout;
    /**
     * All six inputs keep their text while hidden, so a save sends the bank, UPI and wallet values
     * together whatever mode is checked.
     */
    EditText accountName, bankName, accountNumber, ifsc, upi, wallet;
    String user_id_stored;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferredMode = findViewById(R.id.preferred_mode);
        bankLayout = findViewById(R.id.bank_layout);
        accountName = findViewById(R.id.et_account_name);
        bankName = findViewById(R.id.et_bank_name);
        accountNumber = findViewById(R.id.et_account_number);
        ifsc = findViewById(R.id.et_ifsc);
        upi = findViewById(R.id.et_upi);
        wallet = findViewById(R.id.et_wallet);
        // The stored user id keys both the load and the save; it is read once here.
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");

        // Each mode shows only its own inputs; for example, checking mode_upi shows the UPI field
        // and hides the bank block and the wallet field.
        preferredMode.setOnCheckedChangeListener((group, checkedId) -> {
            bankLayout.setVisibility(checkedId == R.id.mode_bank ? View.VISIBLE : View.GONE);
            upi.setVisibility(checkedId == R.id.mode_upi ? View.VISIBLE : View.GONE);
            wallet.setVisibility(checkedId == R.id.mode_wallet ? View.VISIBLE : View.GONE);
        });
        findViewById(R.id.bt_save).setOnClickListener(view -> save());

        // Without a connection nothing is loaded and the form stays empty until the user fills it.
        if (CommonUtils.isConnectedToInternet(this))
            call(App.getApp().getMainRepository().getPaymentInfo("get", user_id_stored), false);
        else CommonUtils.showToast(this, "No Internet Connection");
    }

    private void save() {
        int mode = preferredMode.getCheckedRadioButtonId();
        // Any id other than the UPI and wallet buttons maps to bank_account, including -1 when
        // nothing is checked; in that case none of the checks below match and the save goes ahead.
        String preffered_mode = mode == R.id.mode_upi ? "upi" : mode == R.id.mode_wallet ? "wallet" : "bank_account";
        // The checks run in order and stop at the first empty required field, so one tap shows at
        // most one toast.
        if (mode == R.id.mode_bank && accountName.getText().length() == 0)
            CommonUtils.showToast(this, "Please Enter Account Holder Name");
        else if (mode == R.id.mode_bank && accountNumber.getText().length() == 0)
            CommonUtils.showToast(this, "Please Enter Account Number");
        else if (mode == R.id.mode_bank && ifsc.getText().length() == 0)
            CommonUtils.showToast(this, "Please Enter IFSC Code");
        else if (mode == R.id.mode_upi && upi.getText().length() == 0)
            CommonUtils.showToast(this, "Please Enter UPI Address");
        else if (mode == R.id.mode_wallet && wallet.getText().length() == 0)
            CommonUtils.showToast(this, "Please Enter Wallet Number");
        else if (CommonUtils.isConnectedToInternet(this))
            call(App.getApp().getMainRepository().addPaymentInfo("add", user_id_stored, preffered_mode,
                    bankName.getText().toString(), accountNumber.getText().toString(), ifsc.getText().toString(),
                    accountName.getText().toString(), upi.getText().toString(), wallet.getText().toString(), "razorpay"), true);
        else CommonUtils.showToast(this, "No Internet Connection");
    }

    /**
     * saving tells a save from the opening load, and only a save shows the server's message.
     */
    private void call(Observable<ResponseHandle> request, boolean saving) {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle value) {
                        CommonUtils.hideDialog();
                        // A reply that carries payment_info refills the form, whichever request it
                        // answers, so the screen shows what the server returned.
                        if (value.isStatus() && value.getPayment_info() != null) showInfo(value.getPayment_info());
                        // On opening, "nothing saved yet" is no news.
                        if (saving) CommonUtils.showToast(AddBankDetails.this, value.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(AddBankDetails.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    private void showInfo(PaymentInfoModel info) {
        // Checking a button fires the listener set in onCreate, which updates visibility; a
        // missing or unknown mode falls back to the bank button.
        preferredMode.check("upi".equals(info.getPreffered_mode()) ? R.id.mode_upi
                : "wallet".equals(info.getPreffered_mode()) ? R.id.mode_wallet : R.id.mode_bank);
        accountName.setText(info.getName());
        bankName.setText(info.getBank_account());
        accountNumber.setText(info.getAccount_number());
        ifsc.setText(info.getIfsc());
        upi.setText(info.getUpi_address());
        wallet.setText(info.getWallet_address());
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a late reply from touching the views of a destroyed screen.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
