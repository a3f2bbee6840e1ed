/*
 * Runs the image picker with a 1:1 aspect lock and reads the pixel size of the saved picture. A
 * camera photo must be cropped square and scaled to the asked maximum, and a gallery picture only
 * cropped.
 */
package r2d2.technology.capo.account;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.capo.TestBackend;

import static org.junit.Assert.assertEquals;

/** The picker's cropping and scaling, with the callers' extras, for the camera and the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /**
     * The tests pass 2 for the camera and 1 for the gallery; runPicker plays whichever app the
     * picker actually starts.
     */
    private static Intent picker(int option) {
        return new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("image_picker_option", option)
                .putExtra("lock_aspect_ratio", true)
                .putExtra("aspect_ratio_x", 1)
                .putExtra("aspect_ratio_Y", 1);
    }

    private static BitmapFactory.Options size(Intent result) {
        Uri path = result.getParcelableExtra("path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the JPEG header, filling outWidth and outHeight without
        // building the bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.getPath(), options);
        return options;
    }

    @Test
    public void aCameraPhotoIsCroppedToTheRatioAndScaledDownToTheMaximum() throws Exception {
        Intent camera = picker(2).putExtra("set_bitmap_max_width_height", true)
                .putExtra("max_width", 500).putExtra("max_height", 500);
        // 1200 x 800 cropped to 1:1 gives 800 x 800, and the 500 maximum then scales it to 500 x
        // 500.
        BitmapFactory.Options size = size(AccountTestSupport.runPicker(camera, 1200, 800));
        assertEquals(500, size.outWidth);
        assertEquals(500, size.outHeight);
    }

    @Test
    public void aGalleryPictureIsOnlyCroppedWhenNoMaximumIsAsked() throws Exception {
        // 200 x 300 cropped to 1:1 gives 200 x 200, and with no maximum extra nothing is scaled.
        BitmapFactory.Options size = size(AccountTestSupport.runPicker(picker(1), 200, 300));
        assertEquals(200, size.outWidth);
        assertEquals(200, size.outHeight);
    }
}
