/*
 * Reports a screen event to the backend in the background. Each start intent carries the extras
 * "screen_action" and "screeen_detail". onHandleIntent reads the stored user id from
 * SharedPreference. Only if the device is online does sendAnalytics pass the action, the detail
 * and that user id to the repository's hitAnalysis call. The response is only logged, so the code
 * that started the service gets no result back.
 */
package r2d2.technology.capo.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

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

public class AnalyticsService extends IntentService {

    String TAG = "bgservice";
    VerifyResponseModel verifyResponseModel;


    String fcm_token;
    private Disposable disposable;
    private MainRepository mainRepository;

    String user_id_stored;
    public AnalyticsService() {
        super("AnalyticsService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        String screen_action = intent.getStringExtra("screen_action");
        String screeen_detail = intent.getStringExtra("screeen_detail");


        // Stored in a field rather than passed along, because sendAnalytics reads the user id from
        // here.
        user_id_stored = SharedPreference.getInstance().getString(AnalyticsService.this,"USER_ID");


        // With no connection the event is dropped, not queued, and nothing retries it later.
        if(CommonUtils.isConnectedToInternet(getApplication())) {


            sendAnalytics(screen_action, screeen_detail);

        }

    }



    private void sendAnalytics(String screen_action, String screeen_detail) {
        mainRepository = App.getApp().getMainRepository();
        // The request runs on the io scheduler and its result is delivered on the main thread.
        // "new" is passed as the first argument on every call.
        mainRepository.hitAnalysis("new",user_id_stored,screen_action, screeen_detail )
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
