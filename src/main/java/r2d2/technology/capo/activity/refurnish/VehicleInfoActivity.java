/*
 * Form screen for adding a vehicle: name, manufacturer, number and an optional photo, sent to the
 * repository as a multipart request. Tapping the manufacturer field opens a single-choice dialog.
 * Choosing "Other" reveals a free-text field, whose text the OK handler uses in place of the
 * choice. Tapping the image area first checks camera and storage permissions through Dexter, then
 * starts ImagePickerActivity. onActivityResult stores the returned Uri and previews it. The OK
 * handler checks the fields in a fixed order, checks the connection, and calls userDataSubmit. The
 * reply opens a success dialog that closes the screen, or an error dialog that leaves the form
 * open for another try.
 */
package r2d2.technology.capo.activity.refurnish;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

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

public class VehicleInfoActivity extends AppCompatActivity implements ImagePickerListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.ok)
    Button ok;

    @BindView(R.id.vehicleName)
    EditText vehicleNameET;

    /**
     * Bound to R.id.et_gender, which is the field the manufacturer dialog writes into and the OK
     * handler reads.
     */
    @BindView(R.id.et_gender)
    EditText manufacturerNameET;


    @BindView(R.id.carNo)
    EditText vehicleNumberET;

    @BindView(R.id.noOfSeats)
    EditText noOfSeatsET;

    @BindView(R.id.car_imag)
    ImageView car_imag;
    @BindView(R.id.card_img_layout)
    LinearLayout card_img_layout;

    private Disposable disposable;
    private MainRepository mainRepository;

    String vehicleName;
    /**
     * The starting value is never sent; the OK handler overwrites it from manufacturerNameET
     * before submitting.
     */
    String manufacturerName = "Tata";
    String vehicleNumber;
    String noOfSeats;

    Bitmap bitmap;
    /**
     * Set only by a successful picker result. While it is null, userDataSubmit sends an empty
     * picture part.
     */
    Uri uri;
    /**
     * Read once in onCreate from the "USER_ID" preference and sent as the user id part of the
     * upload.
     */
    String user_id_stored;
    /**
     * The request code that onActivityResult matches to recognise the picker's reply.
     */
    public static final int REQUEST_IMAGE = 100;
    private static final String TAG = VehicleInfoActivity.class.getSimpleName();
    Boolean profilePicChanged = false;
    /**
     * Hidden unless "Other" is chosen in the manufacturer dialog.
     */
    @BindView(R.id.manufctr_nm)
    EditText manufctr_nm;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_info);
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Turns typed letters into capitals as they are entered, so "ab12" is stored as "AB12".
        vehicleNumberET.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        findViewById(R.id.et_gender).setOnClickListener(view -> {
            showManufacturerDialog(view);
        });

        card_img_layout.setOnClickListener((View view) -> {
            onProfileImageClick();
        });

        // Fields are checked in order: manufacturer, then name, then number. Only the first empty
        // one is reported. For example, choosing "Other" and leaving the free-text box blank gives
        // an empty manufacturer and the "Please Enter or Select Manufacturer Name" toast.
        ok.setOnClickListener((View view) -> {
            vehicleName = vehicleNameET.getText().toString();
            manufacturerName = manufacturerNameET.getText().toString();
            vehicleNumber = vehicleNumberET.getText().toString();

            // The check ignores case, so "Other" from the dialog matches and the free-text entry
            // replaces it.
            if (manufacturerName.equalsIgnoreCase("other")) {
                manufacturerName = manufctr_nm.getText().toString();
            }

            if (manufacturerName.length() == 0) {
                CommonUtils.showToast(this, "Please Enter or Select Manufacturer Name");
            } else
            if (vehicleName.length() == 0) {
                CommonUtils.showToast(this, "Please Enter vehicle Name");
            } else
            if (vehicleNumber.length() == 0) {
                CommonUtils.showToast(this, "Please Enter vehicle Number ");
            } else {
                if (CommonUtils.isConnectedToInternet(this)) {
                    // The seats value sent is always the literal "0".
                    String seats = "0";
                    userDataSubmit(vehicleName, manufacturerName, vehicleNumber, seats);
                } else {
                    CommonUtils.showToast(this, "No Internet Connection");
                }
            }

        });

    }


    private void showManufacturerDialog(View v) {
        // The last entry, "Other", is the one that reveals the free-text manufacturer field.
        final String carsCompanies[] = {"Maruti Suzuki", "Tata Motors", "Mahindra & Mahindra", "Ford India", "Honda", "Hyundai Motor", "Renault Nissan", "Toyota", "Volkswagen", "MG Motor", "Kia Motors", "Isuzu", "Force Motors", "Other"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Manufacturer");
        // -1 opens the list with nothing pre-selected; a tap both picks and closes, because
        // onClick dismisses the dialog.
        builder.setSingleChoiceItems(carsCompanies, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) v).setText(carsCompanies[which]);

                // Switching visibility on every pick hides the free-text field again if the user
                // changes away from "Other".
                if (carsCompanies[which].equalsIgnoreCase("other"))
                    manufctr_nm.setVisibility(View.VISIBLE);
                else
                    manufctr_nm.setVisibility(View.GONE);


                dialog.dismiss();
            }
        });
        builder.show();
    }


    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Vehicle Info");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Used when a permission is permanently denied and the system will not ask again. The positive
     * button sends the user to this app's details page in system settings.
     */
    private void showSettingsDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();

    }

    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 is not handled in onActivityResult, so coming back from settings
        // changes nothing until the image area is tapped again.
        startActivityForResult(intent, 101);
    }

    @Override
    public void getBitmapImageFromPhone(File imgFile) {

    }

    /**
     * Both permissions must be granted before the picker starts. The permanent-denial check runs
     * on its own, so a partial grant with one permanent denial still opens the settings dialog.
     */
    void onProfileImageClick() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            launchCameraIntent();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing the user an
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Asks ImagePickerActivity for option 2, a locked 1:1 crop and at most 1000 by 1000 pixels.
     * The result comes back through onActivityResult under REQUEST_IMAGE.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 2);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the upload callbacks from reaching a destroyed activity; disposable is null if
        // nothing was ever submitted.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    /**
     * Glide loads the Uri string into the preview, and a transparent color filter replaces any
     * tint the view had.
     */
    private void loadProfile(String url) {
        Log.d(TAG, "Image cache path: " + url);
        Glide.with(this).load(url)
                .into(car_imag);
        car_imag.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves uri and the preview as they were.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            profilePicChanged = true;
            // The picker returns the chosen image as a Uri in the "path" extra.
            uri = data.getParcelableExtra("path");

            Log.d("imag_path", uri + "   check    " + uri.getPath());
            // loading profile image
            try {
                // If decoding throws, loadProfile is skipped, so the preview stays unchanged while
                // uri is still set and will be uploaded.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                loadProfile(uri.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a ".jpeg" name from the current day, month, year, hour, minute and second, joined by
     * dashes.
     */
    private String getImageName() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss");
        String currentDateandTime = sdf.format(new Date());
        String fileName = currentDateandTime + ".jpeg";
        return fileName;
    }


    /**
     * Wraps every value as a multipart body. The constant "insert" is the first part, and the
     * picture always travels under the part name "picture".
     */
    private void userDataSubmit(String vehicleName, String manufacturerName, String vehicleNumber, String seats) {
        RequestBody insert;
        MultipartBody.Part file;
        RequestBody userIdBody;
        RequestBody nameBody;
        RequestBody manufacturerBody;
        RequestBody numberBody;
        RequestBody seatsBody;
        if (uri != null) {
            // The upload reads the file found at the Uri's path component.
            File pictureFile = new File(uri.getPath());
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), pictureFile);
            file = MultipartBody.Part.createFormData("picture", pictureFile.getName(), requestFile);

        } else {
            // Without a photo, an empty text part with an empty file name still fills the
            // "picture" slot, so the request always carries the same set of parts.
            RequestBody attachmentEmpty = RequestBody.create(MediaType.parse("text/plain"), "");
            file = MultipartBody.Part.createFormData("picture", "", attachmentEmpty);
        }

        insert = RequestBody.create(MediaType.parse("multipart/form-data"), "insert");
        userIdBody = RequestBody.create(MediaType.parse("multipart/form-data"), user_id_stored);
        nameBody = RequestBody.create(MediaType.parse("multipart/form-data"), vehicleName);
        manufacturerBody = RequestBody.create(MediaType.parse("multipart/form-data"), manufacturerName);
        numberBody = RequestBody.create(MediaType.parse("multipart/form-data"), vehicleNumber);
        seatsBody = RequestBody.create(MediaType.parse("multipart/form-data"), seats);


        // Hidden again by whichever of onNext, onError or onComplete runs.
        CommonUtils.showProgressDialog(this, getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.addCar(insert, userIdBody, nameBody, manufacturerBody, numberBody, seatsBody, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();
                        // A true status leads to the success dialog, whose confirm button closes
                        // the screen. A false status leads to the error dialog, which keeps the
                        // entered data.
                        if (responseHandle.isStatus()) {
                            dialogSucses();
                        } else {
                            dialogFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(VehicleInfoActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }


    public void dialogSucses() {
        new SweetAlertDialog(VehicleInfoActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Success!")
                .setContentText("Vehicle is added")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        // Closing the activity after confirmation returns to the previous screen.
                        finish();
                    }
                })
                .show();
    }

    public void dialogFail() {
        new SweetAlertDialog(VehicleInfoActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText("Error adding vehicle!")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Only closes the dialog; the form stays filled so the user can correct it
                        // and submit again.
                        sDialog.cancel();
                    }
                })
                .show();
    }


}
