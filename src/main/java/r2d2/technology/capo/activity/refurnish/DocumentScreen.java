/*
 * Uploads the front and back pictures of one ID document and lists the user's documents. On
 * opening, a "list" request fills the list. Tapping a picture frame asks for camera and storage
 * permission and lets the user choose camera or gallery. The picture comes back in
 * onActivityResult, where the request code tells which side it belongs to. Upload needs a type and
 * both pictures and sends them as a multipart request. Both requests share call, which replaces
 * the list from the reply and, when the reply carries a user status, stores it as the sign-in
 * status.
 */
package r2d2.technology.capo.activity.refurnish;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.UploadDocumentData;

/**
 * Verification documents: the front and back pictures of one ID document go up to documents.php,
 * and the documents uploaded so far are listed below.
 */
public class DocumentScreen extends AppCompatActivity {

    /**
     * These request codes route a picked picture to the front or back frame in onActivityResult.
     */
    public static final int REQUEST_FRONT = 200;
    public static final int REQUEST_BACK = 201;
    EditText documentType;
    ImageView docFront, docBack;
    ListView documentsList;
    /**
     * Each is set only by a successful pick, and upload is refused while either is null.
     */
    Uri uri_front, uri_back;
    String user_id_stored;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Documents");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        documentType = findViewById(R.id.et_document_type);
        docFront = findViewById(R.id.doc_front);
        docBack = findViewById(R.id.doc_back);
        documentsList = findViewById(R.id.documents_list);
        user_id_stored = SharedPreference.getInstance().getString(this, "USER_ID");

        documentType.setOnClickListener(view -> showTypeDialog());
        docFront.setOnClickListener(view -> pickPicture(REQUEST_FRONT));
        docBack.setOnClickListener(view -> pickPicture(REQUEST_BACK));
        // The checks run in order: type, both pictures, then connection. The first failure stops
        // with a toast.
        findViewById(R.id.bt_upload).setOnClickListener(view -> {
            if (documentType.getText().length() == 0)
                CommonUtils.showToast(this, "Please Select Document Type");
            else if (uri_front == null || uri_back == null)
                CommonUtils.showToast(this, "Please add both sides of the document");
            else if (CommonUtils.isConnectedToInternet(this))
                uploadDocument();
            else CommonUtils.showToast(this, "No Internet Connection");
        });

        if (CommonUtils.isConnectedToInternet(this))
            call(App.getApp().getMainRepository().getDocumentData("list", user_id_stored));
        else CommonUtils.showToast(this, "No Internet Connection");
    }

    private void showTypeDialog() {
        // The chosen label is sent as the document type. The -1 below means no item starts
        // selected; a tap sets the field and closes the dialog.
        final String[] types = {"Driving Licence", "Aadhaar Card", "PAN Card", "Voter ID", "Passport"};
        new AlertDialog.Builder(this)
                .setTitle("Document Type")
                .setSingleChoiceItems(types, -1, (dialog, item) -> {
                    documentType.setText(types[item]);
                    dialog.dismiss();
                })
                .show();
    }

    private void pickPicture(int requestCode) {
        // Dexter asks for both permissions at once. The picker opens only if all are granted;
        // otherwise a toast explains why.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            ImagePickerActivity.showImagePickerOptions(DocumentScreen.this, new ImagePickerActivity.PickerOptionListener() {
                                @Override
                                public void onTakeCameraSelected() {
                                    launchPicker(requestCode, 2);
                                }

                                @Override
                                public void onChooseGallerySelected() {
                                    launchPicker(requestCode, 1);
                                }
                            });
                        } else {
                            CommonUtils.showToast(DocumentScreen.this, getString(R.string.dialog_permission_message));
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continuing without a rationale lets the system prompt appear; without
                        // this call the request would not go on.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void launchPicker(int requestCode, int option) {
        // Option 2 is passed for the camera choice and 1 for the gallery, and the picture is
        // capped at 1000 by 1000.
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", option);
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);
        // The request code comes back unchanged in onActivityResult, which ties the result to the
        // side that was tapped.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier picture and URI in place.
        if (resultCode != Activity.RESULT_OK) return;
        // The picker returns the picture's Uri under the path extra.
        Uri uri = data.getParcelableExtra("path");
        if (requestCode == REQUEST_FRONT) {
            uri_front = uri;
            Glide.with(this).load(uri).into(docFront);
        } else if (requestCode == REQUEST_BACK) {
            uri_back = uri;
            Glide.with(this).load(uri).into(docBack);
        }
    }

    private MultipartBody.Part picturePart(String name, Uri uri) {
        // uri.getPath() is read as a file path, so the Uri must point at a local file for the part
        // to be built.
        File file = new File(uri.getPath());
        // The part carries the file's own name under the form field name, doc_front or doc_back.
        return MultipartBody.Part.createFormData(name, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    private void uploadDocument() {
        MediaType text = MediaType.parse("multipart/form-data");
        // The text fields go as form parts (action upload, user id and the chosen type), followed
        // by the two pictures.
        call(App.getApp().getMainRepository().uploadDoc(RequestBody.create(text, "upload"),
                RequestBody.create(text, user_id_stored), RequestBody.create(text, documentType.getText().toString()),
                picturePart("doc_front", uri_front), picturePart("doc_back", uri_back)));
    }

    /** Both calls answer with the user's documents, which replace the list. */
    private void call(Observable<ResponseHandle> request) {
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
                        // On a failed status the message is shown and the current list is left as
                        // it was.
                        if (!value.isStatus()) {
                            CommonUtils.showToast(DocumentScreen.this, value.getMessage());
                            return;
                        }
                        // The upload answers with the user's new state, e.g. "expert" once documents are in.
                        if (value.getUser_status() != null) {
                            // The status is stored under the key SplashActivity checks, so it
                            // holds on the next start.
                            SharedPreference.getInstance().saveString(DocumentScreen.this, "LOGED_IN_STATUS", value.getUser_status());
                            CommonUtils.showToast(DocumentScreen.this, value.getMessage());
                        }
                        List<String> rows = new ArrayList<>();
                        // Each row reads type (file name): status; for example, type PAN Card,
                        // name p.jpg and status verified give PAN Card (p.jpg): verified. A reply
                        // without documents clears the list.
                        if (value.getDocuments() != null)
                            for (UploadDocumentData d : value.getDocuments())
                                rows.add(d.getType() + " (" + d.getDocument_name() + "): " + d.getStatus());
                        documentsList.setAdapter(new ArrayAdapter<>(DocumentScreen.this, android.R.layout.simple_list_item_1, rows));
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(DocumentScreen.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the latest subscription is kept here, and disposing it keeps a late reply from
        // reaching a destroyed screen.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
