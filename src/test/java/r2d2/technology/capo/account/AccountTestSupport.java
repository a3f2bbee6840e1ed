package r2d2.technology.capo.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.io.OutputStream;

import cn.pedant.SweetAlert.SweetAlertDialog;
import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share: the camera or gallery app's part, and the success dialogs. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Runs the picker the app started and plays the camera or gallery app with a width x height picture; returns the picker's result. */
    public static Intent runPicker(Intent pickerIntent, int width, int height) throws Exception {
        // FileProvider keeps its roots in a static cache, but each Robolectric test has new app dirs.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent asked = shadowOf(picker).getNextStartedActivity();
        Intent answer = null;
        File picture;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) {
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture = new File(new File(picker.getExternalCacheDir(), "camera"), out.getLastPathSegment());
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            picture = new File(picker.getFilesDir(), "gallery-" + System.nanoTime() + ".jpg");
            answer = new Intent().setData(Uri.fromFile(picture));
        }
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, answer);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent();
    }

    /** Waits for the success or error dialog the screen shows after its request and confirms it. */
    static SweetAlertDialog confirmSweetAlert() {
        TestBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof SweetAlertDialog && d.isShowing();
        });
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        return dialog;
    }
}
