/*
 * A tap on the capture button or the picture opens the options dialog, whose choice starts
 * ImagePickerActivity with a square crop. The returned file is decoded and shown in the image
 * view.
 */
package r2d2.technology.capo.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.capo.R;

/**
 * Opened after OtpVerficationActivity: the user takes or picks a profile picture, which is shown here.
 */
public class ProfileImageUploadActivity extends AppCompatActivity {

    /**
     * Request code that picks this screen's picker result out in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 100;

    @BindView(R.id.capture)
    Button capture;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.profile_image)
    ImageView profilePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image_upload);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.capture, R.id.profile_image})
    void onProfileImageClick() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                // 0 and 1 match ImagePickerActivity's REQUEST_IMAGE_CAPTURE and
                // REQUEST_GALLERY_IMAGE.
                launchPicker(0);
            }

            @Override
            public void onChooseGallerySelected() {
                launchPicker(1);
            }
        });
    }

    private void launchPicker(int option) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", option);
        // A locked 1:1 ratio gives a square picture. No max size extras are sent, so the cropped
        // image keeps its full size.
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns RESULT_CANCELED, so nothing is shown.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // "path" holds a file Uri, so getPath gives the file-system path that decodeFile
            // needs.
            Uri uri = data.getParcelableExtra("path");
            profilePhoto.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }
}
