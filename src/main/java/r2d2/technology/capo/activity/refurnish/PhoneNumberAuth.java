/*
 * Signs a user in by phone. onCreate registers SMSReceiver for SMS Retriever broadcasts. Sending
 * prefixes the number with +91 and asks the server for an OTP; on success it reveals the OTP field
 * and starts the retriever. Verifying, by button or through onOTPReceived, sends the saved number
 * with the OTP. On success the user id, status, number and user data are stored, UploadFcmService
 * starts, and the user moves on. The number from the last send reaches verification through
 * phone_with_plus, so a send must come first.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;
import r2d2.technology.capo.notification.SMSReceiver;
import r2d2.technology.capo.notification.UploadFcmService;

/**
 * Phone sign-in: the number gets an OTP by SMS (sendsms.php), the OTP is typed or read by
 * SMSReceiver, and verify.php signs the user in. A new user ("bignner") goes on to the onboarding
 * hub, a known one to the home screen.
 */
public class PhoneNumberAuth extends AppCompatActivity implements SMSReceiver.OTPReceiveListener {

    /**
     * The permission that Play services holds when it broadcasts the retrieved SMS.
     */
    private static final String SMS_SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";
    String TAG = "PhoneNumberAuth";
    EditText phoneNumber, otpBox;
    LinearLayout otpLayout;
    /**
     * Set by each accepted send tap and read by verifyOtp; it is null until the first send.
     */
    String phone_with_plus;
    private SMSReceiver smsReceiver;
    private MainRepository mainRepository;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number_auth);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Sign In");
        phoneNumber = findViewById(R.id.phone_number);
        otpBox = findViewById(R.id.otp_box);
        otpLayout = findViewById(R.id.otp_layout);
        Button sendOtp = findViewById(R.id.send_otp);
        Button verifyOtp = findViewById(R.id.verify_otp);

        // The SMS Retriever broadcasts the OTP message to this receiver once it has been started.
        smsReceiver = new SMSReceiver();
        smsReceiver.setOTPListener(this);
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From Android 13 a receiver must state whether other apps may reach it. It is exported
        // because Play services sends the broadcast, and the permission argument admits only
        // senders that hold it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsReceiver, filter, SMS_SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(smsReceiver, filter, SMS_SEND_PERMISSION, null);
        }

        sendOtp.setOnClickListener((View v) -> {
            String number = phoneNumber.getText().toString().trim();
            if (number.equals("")) {
                CommonUtils.showToast(this, "Please enter your phone number");
            } else if (CommonUtils.isConnectedToInternet(this)) {
                // India's country code is prepended, so the user types the bare number; for
                // example, 9876543210 becomes +919876543210.
                phone_with_plus = "+91" + number;
                sendOtp();
            } else {
                CommonUtils.showToast(this, "No Internet Connection");
            }
        });
        verifyOtp.setOnClickListener((View v) -> {
            String otp = otpBox.getText().toString().trim();
            if (otp.equals("")) {
                CommonUtils.showToast(this, "Please enter the OTP");
            } else if (CommonUtils.isConnectedToInternet(this)) {
                verifyOtp(otp);
            } else {
                CommonUtils.showToast(this, "No Internet Connection");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate; a receiver left registered would
        // leak this activity.
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    private void sendOtp() {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // The request goes with content type application/json and a model built from the prefixed
        // number.
        mainRepository.signupApi("application/json", new OtpSendMsgModel(phone_with_plus))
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
                        // The server's message shows whether or not the send succeeded.
                        CommonUtils.showToast(PhoneNumberAuth.this, response.getMessage());
                        if (response.isStatus()) {
                            otpLayout.setVisibility(View.VISIBLE);
                            // The retriever starts only after the server accepts, so it waits for
                            // the SMS just sent. A start failure is only logged, and the OTP can
                            // still be typed.
                            SmsRetriever.getClient(PhoneNumberAuth.this).startSmsRetriever()
                                    .addOnFailureListener(e -> Log.d(TAG, "sms retriever not started " + e));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(PhoneNumberAuth.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * The OTP goes in the second argument, as MainRepository.otpVerify names it.
     */
    private void verifyOtp(String otp) {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.otpVerify(phone_with_plus, otp, "android")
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
                            VerifyResponseModel user = response.getData();
                            SharedPreference.getInstance().saveString(PhoneNumberAuth.this, "USER_ID", user.getId());
                            // SplashActivity treats the user as signed in only when both USER_ID
                            // and LOGED_IN_STATUS are non-empty, so both are saved before leaving.
                            SharedPreference.getInstance().saveString(PhoneNumberAuth.this, "LOGED_IN_STATUS", response.getUser_status());
                            SharedPreference.getInstance().saveString(PhoneNumberAuth.this, "PHONE_NUMBER_WithPlus", phone_with_plus);
                            SharedPreference.getInstance().storeObjectUserData(PhoneNumberAuth.this, new Gson().toJson(user));
                            startService(new Intent(PhoneNumberAuth.this, UploadFcmService.class));
                            // bignner, matched in any case, marks a new user, who goes to
                            // SelectionProcessActivity; any other status opens the home screen.
                            if (response.getUser_status().equalsIgnoreCase("bignner")) {
                                startActivity(new Intent(PhoneNumberAuth.this, SelectionProcessActivity.class));
                            } else {
                                startActivity(new Intent(PhoneNumberAuth.this, HomeDrawerActivity.class));
                            }
                            // Finishing removes sign-in from the back stack, so pressing back on
                            // the next screen does not return here.
                            finish();
                        } else {
                            // A rejected OTP leaves the screen as it is, so the user can try
                            // again.
                            CommonUtils.showToast(PhoneNumberAuth.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(PhoneNumberAuth.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    public void onOTPReceived(String otp) {
        otpBox.setText(otp);
        // Verifies at once, without the empty and connection checks that the verify button makes.
        verifyOtp(otp);
    }

    @Override
    public void onOTPTimeOut() {
        // After a timeout the OTP can still be typed and verified by hand.
        Log.d(TAG, "sms retriever timed out");
    }

    @Override
    public void onOTPReceivedError(String error) {
        CommonUtils.showToast(this, error);
    }
}
