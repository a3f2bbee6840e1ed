/*
 * Runs one pick-and-process round, then finishes. onCreate reads the option extra and either
 * starts the gallery picker or starts the camera app, which writes into a fresh file in the
 * external cache shared through the FileProvider authority. onSaveInstanceState keeps that file's
 * path so a recreated activity can still read it back. onActivityResult decodes the image, runs it
 * through crop and then resize as the caller's extras ask, and writes the JPEG; every other
 * outcome ends with RESULT_CANCELED. showImagePickerOptions is a separate static dialog that
 * callers use to decide which option to send.
 */
package r2d2.technology.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo with the camera app or picks one from the gallery, crops it to the caller's
 * aspect ratio, scales it down to the caller's maximum size, writes it as a JPEG file in the cache
 * and returns RESULT_OK with the file's Uri in the Parcelable extra "path".
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Callback for showImagePickerOptions. Item 0 calls onTakeCameraSelected and any other item
     * calls onChooseGallerySelected; cancelling the dialog calls neither.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * Keys of the launching intent's extras, read by onCreate, crop and resize.
     * ProfileImageUploadActivity writes the same keys as string literals, so changing a value here
     * breaks it; the ratio Y key ends in a capital letter, which callers must match exactly.
     */
    public static final String INTENT_IMAGE_PICKER_OPTION = "image_picker_option";
    public static final String INTENT_LOCK_ASPECT_RATIO = "lock_aspect_ratio";
    public static final String INTENT_ASPECT_RATIO_X = "aspect_ratio_x";
    public static final String INTENT_ASPECT_RATIO_Y = "aspect_ratio_Y";
    public static final String INTENT_SET_BITMAP_MAX_WIDTH_HEIGHT = "set_bitmap_max_width_height";
    public static final String INTENT_BITMAP_MAX_WIDTH = "max_width";
    public static final String INTENT_BITMAP_MAX_HEIGHT = "max_height";
    /** The gallery option; callers pass 0 or 2 for the camera, so any other value takes a photo. */
    public static final int REQUEST_GALLERY_IMAGE = 1;
    /**
     * Also the default when the option extra is missing, so an intent without that extra takes a
     * photo.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 0;
    /**
     * Must match the authority of the app's declared FileProvider, and cameraFile must lie under a
     * path that provider shares; otherwise getUriForFile fails.
     */
    private static final String PROVIDER_AUTHORITY = "r2d2.technology.capo.provider";

    /**
     * The file the camera app is told to write into. It stays null for a gallery pick and is
     * restored from the saved state after recreation.
     */
    private File cameraFile;

    public static void showImagePickerOptions(Context context, PickerOptionListener listener) {
        String[] options = {"Take a picture", "Choose from gallery"};
        new AlertDialog.Builder(context)
                .setTitle("Add a picture")
                .setItems(options, (dialog, which) -> {
                    if (which == 0) listener.onTakeCameraSelected();
                    else listener.onChooseGallerySelected();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the request was already started before recreation. Returning here
        // keeps a second picker from being launched; the pending result still arrives in
        // onActivityResult.
        if (savedInstanceState != null) {
            // Back from the camera app after the system dropped this activity.
            String path = savedInstanceState.getString("camera_file");
            cameraFile = path == null ? null : new File(path);
            return;
        }
        // Only the value 1 picks from the gallery; a missing extra or any other value starts the
        // camera.
        if (getIntent().getIntExtra(INTENT_IMAGE_PICKER_OPTION, REQUEST_IMAGE_CAPTURE) == REQUEST_GALLERY_IMAGE) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE);
        } else {
            // The file name is the current time in milliseconds, so each run gets a new file in
            // the external cache's camera folder.
            File dir = new File(getExternalCacheDir(), "camera");
            dir.mkdirs();
            cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, cameraFile));
            // The grant flags let the camera app write through the content Uri; without them it
            // could not open EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) outState.putString("camera_file", cameraFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set to cancelled first, so every path that misses the RESULT_OK below returns
        // RESULT_CANCELED: the user backing out, data that does not decode, or an IOException.
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK) {
            // For the camera the image is read back from the file passed as EXTRA_OUTPUT; a
            // gallery result carries its content Uri in the data intent.
            Uri source = requestCode == REQUEST_IMAGE_CAPTURE ? Uri.fromFile(cameraFile) : data.getData();
            try (InputStream in = getContentResolver().openInputStream(source)) {
                // decodeStream returns null for content it cannot decode, which leads to the "Not
                // a picture" toast and a cancelled result.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    File dir = new File(getCacheDir(), "picked");
                    dir.mkdirs();
                    // The output goes to the internal cache's picked folder under a millisecond
                    // timestamp name, separate from the camera's raw file.
                    File picked = new File(dir, System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(picked)) {
                        // The crop runs before the resize, so the maximum size applies to the
                        // already cropped image; JPEG quality is 90.
                        resize(crop(bitmap)).compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    // Callers read "path" with getParcelableExtra and pass uri.getPath() to a file
                    // decoder, so it must stay a file Uri.
                    setResult(RESULT_OK, new Intent().putExtra("path", Uri.fromFile(picked)));
                } else {
                    CommonUtils.showToast(this, "Not a picture");
                }
            } catch (IOException e) {
                CommonUtils.showToast(this, e.getMessage());
            }
        }
        // Reached on success, cancellation and error alike, so the activity never stays on screen
        // after one result.
        finish();
    }

    /** Centre-crops to aspect_ratio_x : aspect_ratio_Y when lock_aspect_ratio is set. */
    private Bitmap crop(Bitmap bitmap) {
        // Missing ratio extras default to 1:1. For a 4000x3000 photo at 1:1, width*y=4000 is
        // greater than height*x=3000, so cropped=3000 and the left offset is (4000-3000)/2=500,
        // giving a centred 3000x3000 square. The long casts keep width*y from overflowing int.
        Intent intent = getIntent();
        if (!intent.getBooleanExtra(INTENT_LOCK_ASPECT_RATIO, false)) return bitmap;
        int x = intent.getIntExtra(INTENT_ASPECT_RATIO_X, 1), y = intent.getIntExtra(INTENT_ASPECT_RATIO_Y, 1);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if ((long) width * y > (long) height * x) {
            int cropped = (int) ((long) height * x / y);
            return Bitmap.createBitmap(bitmap, (width - cropped) / 2, 0, cropped, height);
        }
        // Reached when the image is taller than, or exactly at, the ratio. At an exact match
        // cropped equals height and the offset is 0, so the image keeps its full size.
        int cropped = (int) ((long) width * y / x);
        return Bitmap.createBitmap(bitmap, 0, (height - cropped) / 2, width, cropped);
    }

    /** Scales down, keeping the ratio, to fit max_width x max_height when set_bitmap_max_width_height is set. */
    private Bitmap resize(Bitmap bitmap) {
        // A missing max extra defaults to the bitmap's own side, which gives a factor of 1 so that
        // side sets no limit. For 2000x1000 with max 500x500 the factors are 0.25 and 0.5; the
        // minimum, 0.25, gives 500x250.
        Intent intent = getIntent();
        if (!intent.getBooleanExtra(INTENT_SET_BITMAP_MAX_WIDTH_HEIGHT, false)) return bitmap;
        float scale = Math.min((float) intent.getIntExtra(INTENT_BITMAP_MAX_WIDTH, bitmap.getWidth()) / bitmap.getWidth(),
                (float) intent.getIntExtra(INTENT_BITMAP_MAX_HEIGHT, bitmap.getHeight()) / bitmap.getHeight());
        // Images already within the limits are returned unchanged, so this never enlarges an
        // image.
        if (scale >= 1f) return bitmap;
        // Math.max(1, ...) keeps each side at least 1 pixel, so a very thin image never rounds to
        // a 0 size.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
