/*
 * Launches ImagePickerActivity for a result and turns the path of the returned Uri into a File,
 * which it hands to an ImagePickerListener. The hosting Activity must call choose to start the
 * picker. It must also forward its own onActivityResult here, because the result is delivered to
 * that Activity and not to this object.
 */
package r2d2.technology.capo.activity.refurnish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ImagePickerDialog {
    /**
     * Request code shared by choose and onActivityResult; a result with any other code is ignored.
     */
    public static final int REQUEST_PICK_IMAGE = 1002;
    private ImagePickerListener mListener;
    /**
     * Holds the last picked file and stays null until a result succeeds.
     */
    File filePath = null;

    public ImagePickerDialog(Activity activity, ImagePickerListener mListener) {
        this.mListener = mListener;
    }

    /**
     * which is passed through unchanged as the "image_picker_option" extra; ImagePickerActivity
     * decides what each value means.
     */
    public void choose(Activity activity, int which) {
        activity.startActivityForResult(new Intent(activity, r2d2.technology.Utils.ImagePickerActivity.class).putExtra("image_picker_option", which), REQUEST_PICK_IMAGE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                try {
                    // If data or the "path" extra is null, the exception is swallowed below
                    // and the listener is not called.
                    String img_path = ((Uri) data.getParcelableExtra("path")).getPath();
                    filePath = new File(img_path);
                    mListener.getBitmapImageFromPhone(filePath);

                } catch (Exception e) {
                }

            }
        } else {
            try {
                System.out.println("Failed to load image");
            } catch (Exception e) {
            }
        }
    }
}
