/*
 * Lets the rider report a ride, optionally with a picture, by sending a multipart form through
 * MainRepository.reportTaxi. A tap on the image opens the picker options, and launchPicker starts
 * ImagePickerActivity. onActivityResult stores the returned Uri in uri and shows it. On submit,
 * sendReport reads uri to decide whether to attach a file part, shows a progress dialog, sends on
 * the io scheduler and handles the reply on the main thread. A reply with status true closes the
 * screen; any other reply or an error only shows a toast, so the form stays open for another try.
 */
package r2d2.technology.capo.activity.refurnish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Reports a ride (extras ride_id_ and booking_id_) to reports.php with a reason, a comment and an
 * optional picture.
 */
public class ReportTexiActivity extends AppCompatActivity {

    /**
     * Ties the picker launch to its result, so onActivityResult ignores results that arrive under
     * other request codes.
     */
    private static final int REQUEST_IMAGE = 100;
    Spinner reason;
    EditText comment;
    ImageView reportImage;
    /**
     * Stays null until a picker result comes back with RESULT_OK, and sendReport then sends no
     * image part.
     */
    Uri uri;
    /**
     * Taken from the launching intent; if an extra is missing, text() sends an empty string in its
     * place.
     */
    String ride_id, booking_id;
    private MainRepository mainRepository;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_texi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Report Ride");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ride_id = getIntent().getStringExtra("ride_id_");
        booking_id = getIntent().getStringExtra("booking_id_");
        reason = findViewById(R.id.report_reason);
        comment = findViewById(R.id.report_comment);
        reportImage = findViewById(R.id.report_image);
        // The camera maps to picker option 2 and the gallery to option 1.
        reportImage.setOnClickListener((View v) -> ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchPicker(2);
            }

            @Override
            public void onChooseGallerySelected() {
                launchPicker(1);
            }
        }));
        findViewById(R.id.submit_report).setOnClickListener((View v) -> {
            // When offline nothing is sent, so no progress dialog is left open.
            if (CommonUtils.isConnectedToInternet(this)) {
                sendReport();
            } else {
                CommonUtils.showToast(this, "No Internet Connection");
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * option goes to the picker as image_picker_option, and the extras ask it to keep the bitmap
     * within 1000 by 1000.
     */
    private void launchPicker(int option) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", option);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves uri as it was, so a picture chosen earlier is still the one
        // sent.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker returns the picked image as a Uri under the key "path".
            uri = data.getParcelableExtra("path");
            Glide.with(this).load(uri).into(reportImage);
        }
    }

    /**
     * Turns each form value into a plain request part, mapping null to "" so every field is still
     * sent.
     */
    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), value == null ? "" : value);
    }

    private void sendReport() {
        // Without a picture no file part is sent.
        MultipartBody.Part image = null;
        if (uri != null) {
            // Reads the Uri's path as a local file path.
            File file = new File(uri.getPath());
            image = MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        // The form fields go in this order: the action "create", the stored USER_ID, the ride id,
        // the booking id, the text of the selected reason, the comment and the image part, which
        // may be null.
        mainRepository.reportTaxi(text("create"), text(SharedPreference.getInstance().getString(this, "USER_ID")), text(ride_id), text(booking_id),
                text(reason.getSelectedItem().toString()), text(comment.getText().toString()), image)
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
                        CommonUtils.showToast(ReportTexiActivity.this, response.getMessage());
                        // The server's message is shown in both cases, but only a successful reply
                        // closes the screen.
                        if (response.isStatus()) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(ReportTexiActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }
}
