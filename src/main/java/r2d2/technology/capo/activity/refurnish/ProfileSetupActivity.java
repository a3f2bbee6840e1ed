/*
 * Shows the signed-in user's profile and acts as a hub that opens the personal details, documents,
 * car list and bank details screens. init looks the views up once in onCreate. setData refills
 * them on every onResume from the user JSON held in SharedPreference, so edits made on a child
 * screen show when the user returns. The parsed model sits in a static field. A network refresh
 * through MainRepository writes the same field, and onDestroy disposes its subscription.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.mikhaellopez.circularimageview.CircularImageView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.CarListActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VerifyResponseModel;

public class ProfileSetupActivity extends AppCompatActivity implements View.OnClickListener {
    CircularImageView profile_image;
    TextView user_name, user_email, phone_nmbr;
    LinearLayout back_action;
    CardView personal_id, verification_doc, add_car, bank_info_cardview;
    Intent move_intent;
    private MainRepository mainRepository;
    private Disposable disposable;
    /**
     * Public and static, so the last parsed profile outlives this activity instance and can be
     * reached from other classes; setData and userDataSubmit both overwrite it.
     */
    public static VerifyResponseModel verifyResponseModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setup);
        init();
    }

    /**
     * Must run after setContentView, since each findViewById searches the inflated layout. One
     * listener (this) serves all five clickable views, and onClick tells them apart by id.
     */
    public void init() {
        profile_image = findViewById(R.id.profile_image);
        user_name = findViewById(R.id.user_name);
        phone_nmbr = findViewById(R.id.phone_nmbr);
        user_email = findViewById(R.id.user_email);
        back_action = findViewById(R.id.back_action);
        personal_id = findViewById(R.id.personal_id);
        verification_doc = findViewById(R.id.verification_doc);
        add_car = findViewById(R.id.add_car);
        bank_info_cardview = findViewById(R.id.bank_info_cardview);
        bank_info_cardview.setOnClickListener(this);

        back_action.setOnClickListener(this);
        personal_id.setOnClickListener(this);
        verification_doc.setOnClickListener(this);
        add_car.setOnClickListener(this);
    }

    /**
     * Called from onResume rather than onCreate, so the fields are refilled each time the screen
     * comes back to the front. If Gson yields null, as it does for a null or empty stored string,
     * no view is touched and the old texts stay.
     */
    public void setData() {
        String stored_user_json = SharedPreference.getInstance().getStoreObjectUserData(this);
        verifyResponseModel = new Gson().fromJson(stored_user_json, VerifyResponseModel.class);
        if (verifyResponseModel != null) {
            // Picture choice: an uploaded profile_pic wins and is prefixed with App.uploadsUrl().
            // Only when it is null or empty is the social reference URL used as is. With neither
            // set, the image view keeps whatever it showed.
            if(verifyResponseModel.getProfile_pic()!=null && !verifyResponseModel.getProfile_pic().equalsIgnoreCase("")){
                loadProfile(App.uploadsUrl() + verifyResponseModel.getProfile_pic());
            }
            else if(verifyResponseModel.getSocial_refrence_url()!=null && !verifyResponseModel.getSocial_refrence_url().equalsIgnoreCase("")){
                loadProfile(verifyResponseModel.getSocial_refrence_url());
            }

            user_name.setText(verifyResponseModel.getName());
            phone_nmbr.setText(verifyResponseModel.getPhone_number());
            user_email.setText(verifyResponseModel.getEmail());

        }
    }

    /**
     * Glide loads the image asynchronously into the circular view. The transparent color filter
     * replaces any earlier filter, so the photo is drawn untinted.
     */
    public void loadProfile(String image) {
        Glide.with(this).load(image).into(profile_image);
        profile_image.setColorFilter(
                ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    public void onClick(View view) {
        // Each card starts a new activity on top and leaves this one on the back stack, so
        // onResume reloads the data on return; only back_action closes this screen.
        switch (view.getId()) {
            case R.id.back_action:
                finish();
                break;

            case R.id.personal_id:
                move_intent = new Intent(this, UserPresonalDetail.class);
                startActivity(move_intent);
                break;

            case R.id.verification_doc:
                move_intent = new Intent(this, DocumentScreen.class);
                startActivity(move_intent);
                break;

            case R.id.add_car:
                move_intent = new Intent(this, CarListActivity.class);
                // Marks the launch source as profile_setup for the car list screen.
                move_intent.putExtra("from_action", "profile_setup");
                startActivity(move_intent);
                break;

            case R.id.bank_info_cardview:
                move_intent = new Intent(this, AddBankDetails.class);
                startActivity(move_intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Fetches details from the server and writes the result both into the static model and
     * straight into the views. Unlike setData, it checks profile_pic only for null and has no
     * social URL fallback.
     */
    private void userDataSubmit() {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.getDetails("details","1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel a request still running when the activity
                        // goes away.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        // The dialog is hidden in onNext, onError and onComplete alike, so it
                        // closes whatever the outcome.
                        CommonUtils.hideDialog();
                        if (handle.isStatus()) {
                            verifyResponseModel = handle.getData();
                            if(verifyResponseModel.getProfile_pic()!=null) {
                                Glide.with(ProfileSetupActivity.this).load(App.uploadsUrl() + verifyResponseModel.getProfile_pic()).into(profile_image);
                                profile_image.setColorFilter(
                                        ContextCompat.getColor(ProfileSetupActivity.this, android.R.color.transparent));
                            }

                            user_name.setText(verifyResponseModel.getName());
                            phone_nmbr.setText(verifyResponseModel.getPhone_number());
                            user_email.setText(verifyResponseModel.getEmail());

                        } else {
                            CommonUtils.showToast(ProfileSetupActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(ProfileSetupActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no request was ever subscribed.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
