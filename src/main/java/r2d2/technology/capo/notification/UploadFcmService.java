/*
 * Fetches the device's Firebase instance ID token and registers it with the backend under the
 * stored user id. onHandleIntent reads the user id, then getFcmId asks FirebaseInstanceId for the
 * token asynchronously. The completion listener saves the token to SharedPreference as
 * "FCM_TOKEN". When the token is non-empty and the device is online, uploadFcmToken sends it
 * through the repository's updateFcm call. Failures are only logged.
 */
package r2d2.technology.capo.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;

public class UploadFcmService extends IntentService {


    String TAG = "bgservice";
    VerifyResponseModel verifyResponseModel;
    String fcm_token;
    private Disposable disposable;
    private MainRepository mainRepository;

    String user_id_stored;

    public UploadFcmService() {
        super("UploadFcmService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        // Kept in a field so that uploadFcmToken, called later from the completion listener, can
        // read it.
        user_id_stored = SharedPreference.getInstance().getString(UploadFcmService.this,"USER_ID");
        getFcmId();

    }

    public void getFcmId() {



            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    // A failed task returns before saving, so any previously stored FCM_TOKEN is
                    // left unchanged.
                    if (!task.isSuccessful()) {
                        Log.d(TAG, "getInstanceId failed", task.getException());
                        return;
                    }

                    // Get new Instance ID token
                    String token = task.getResult().getToken();


                    Log.d(TAG,"fcm token"+ token);

                    // Saved before the length check, so even an empty token overwrites the stored
                    // value.
                    SharedPreference.getInstance().saveString (getApplicationContext(), "FCM_TOKEN", token);

                    // An empty token starts another getFcmId request. This repeats until a
                    // non-empty token arrives or a request fails.
                    if (token.length()==0)
                    {
                        getFcmId();
                    }
                    else
                    {
                        if (CommonUtils.isConnectedToInternet(getApplication())) {

                            uploadFcmToken(token);

                        }

                    }

                    Log.d(TAG, token);

                }
            });

    }


    private void uploadFcmToken(String token) {

        mainRepository = App.getApp().getMainRepository();
        // The action argument is always "updates", and the response is only logged.
        mainRepository.updateFcm("updates",user_id_stored,token )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle value) {

                        Log.d(TAG,value.isStatus() +value.getMessage()+  "");


                        if (value.isStatus()) {

                        } else {



                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.d(TAG,e +"  error");

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }



}
