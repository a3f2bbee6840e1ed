/*
 * Uploads the ratings a user gave to ride participants. onHandleIntent copies the ride id and the
 * participant list from static fields on HomeDrawerActivity and reads the stored user id.
 * callRatiingArray then walks the copied list. For each participant whose stored rating is not
 * "0", and while the device is online, submitRating sends one create request. Responses are only
 * logged.
 */
package r2d2.technology.capo.notification;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.NotificationParticipantsModel;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;

public class RattingUploadAPiService extends IntentService {

    String TAG = "rattingservice";
    VerifyResponseModel verifyResponseModel;
    /**
     * Replaced by a fresh copy on each intent, so it holds only the participants for the current
     * run.
     */
    public List<NotificationParticipantsModel> rating_array_service = new ArrayList<>();


    String ratting_ride_id;
    String fcm_token;
    private Disposable disposable;
    private MainRepository mainRepository;

    String user_id_stored;
    public RattingUploadAPiService() {
        super("Rattinguploadservice");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
         // HomeDrawerActivity must fill its static fields before starting the service, because the
         // service takes whatever values they hold at this moment.
         ratting_ride_id = HomeDrawerActivity.ratting_ride_id;
        rating_array_service.clear();
         // A copy of the activity's list, so the clear above empties only the service's own.
         rating_array_service = new ArrayList<>(HomeDrawerActivity.rating_array);
         user_id_stored = SharedPreference.getInstance().getString(RattingUploadAPiService.this,"USER_ID");


        callRatiingArray();

    }



    /**
     * Example: with three participants rated "4", "0" and "5", two requests are sent and the
     * participant rated "0" is skipped.
     */
    public void callRatiingArray()
    {

        for (NotificationParticipantsModel participant : rating_array_service)
        {

        String rating_number_store = participant.getRating_number_store();
        String participant_id = participant.getParticipant_id();
        String booking_id = participant.getBooking_id();
        String rating_number_store1 = participant.getRating_number_store();

        // The comparison ignores case, and a rating of exactly "0" sends nothing for that
        // participant.
        if (rating_number_store.equalsIgnoreCase("0"))
        {

        }
        else
            {

                // Connectivity is checked per participant, so if the connection drops midway, the
                // remaining ratings are skipped with no retry.
                if(CommonUtils.isConnectedToInternet(getApplication())) {
                    submitRating(participant_id, booking_id, ratting_ride_id, rating_number_store1);
                }else
                {


                }
        }

        }

    }

    private void submitRating(String participant_id, String booking_id, String ratting_ride_id, String rating_number_store1) {

        // A progress dialog is shown for each request. It is hidden in onNext and again in
        // onComplete.
        CommonUtils.showProgressDialog (RattingUploadAPiService.this,getResources ().getString (R.string.please_wait ));
        mainRepository = App.getApp().getMainRepository();
        // The fixed arguments are "create" as the action, an empty string in the sixth position
        // and "Owner" last. The user id, participant, booking, ride and rating fill the rest.
        mainRepository.giveRating("create",user_id_stored,participant_id,booking_id,ratting_ride_id,"",rating_number_store1,"Owner" )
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
                        CommonUtils.hideDialog();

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

                   CommonUtils.hideDialog();
                    }
                });
    }
}
