/*
 * Shows one offer passed in through Intent extras and lets the user claim it with a code. Tapping
 * generate_code makes a random six-digit code and sends it with the stored user id and the
 * promotion id through MainRepository. On success, a dialog shows the code and then closes the
 * screen. On failure, a retry dialog and the server message appear. The request subscription is
 * disposed in onDestroy.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;

public class PromotionDetailActivity extends AppCompatActivity {
    /**
     * Filled from the launching Intent's extras in onCreate; genereted_nbr holds the last code
     * made.
     */
    String pro_id,image_,name_,address_,offer_,detail_,genereted_nbr;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.generate_code)
    TextView generate_code;
    @BindView(R.id.category_image)
    ImageView category_image;
    Intent intent;
    private MainRepository mainRepository;
    private Disposable disposable;
    String user_id_stored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        // Sent along with each code in submitCode.
        user_id_stored = SharedPreference.getInstance().getString(PromotionDetailActivity.this, "USER_ID");

        ButterKnife.bind(this);
        intent = getIntent();
        // Any missing extra comes back as null; pro_id is passed on as is with each code.
        pro_id=intent.getStringExtra("promotion_id");
        image_=intent.getStringExtra("image");
        name_=intent.getStringExtra("name");
        address_=intent.getStringExtra("address");
        offer_=intent.getStringExtra("offer");
        detail_=intent.getStringExtra("detail");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(name_);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The image URL is the uploads base URL followed by the passed file name.
        loadProfile(App.uploadsUrl() + image_);
        generate_code.setOnClickListener(view -> codeGenerate());
    }
    private void loadProfile(String image) {
        // When offline, no load starts and the image view keeps its layout content.
        if (CommonUtils.isConnectedToInternet(PromotionDetailActivity.this)) {
            Glide.with(this).load(image).into(category_image);
            category_image.setColorFilter(
                    ContextCompat.getColor(this, android.R.color.transparent));
        }
    }
    public void codeGenerate() {
        if (CommonUtils.isConnectedToInternet(this)) {
            // A new code is made on each tap, so a retry after a failure sends a different code.
            genereted_nbr=getRandomNumberString();
            submitCode(genereted_nbr);
        } else {
            CommonUtils.showToast(this, "No Internet Connection");
        }
    }

    public static String getRandomNumberString() {
        // Random number below 999999, zero-padded to 6 digits.
        SecureRandom rnd = new SecureRandom();
        // For example, 4207 formats as "004207"; the largest possible value is 999998.
        int number = rnd.nextInt(999999);
        return String.format("%06d", number);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /**
     * The code shown on success is the one passed in and captured by the observer, not a value
     * read back from the response.
     */
    private void submitCode(String Code) {
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.sendPermotionCode(Code,user_id_stored,pro_id)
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
                            // Confirming the success dialog closes both the dialog and the
                            // activity.
                            dialogSucses(Code);
                        } else {
                            // A failure shows the retry dialog and the server message together.
                            dialogFail();
                            CommonUtils.showToast(PromotionDetailActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors show only a toast, with no dialog.
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(PromotionDetailActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }
    public void dialogSucses(String code) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success!")
                .setContentText("Offer code is :"+code)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        finish();
                    }
                })
                .show();
    }
    public void dialogFail() {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText("Please try again genereate a code!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // cancel leaves the activity open, so the user can tap generate_code
                        // again.
                        sDialog.cancel();
                    }
                })
                .show();
    }

}
