package r2d2.technology.capo.older;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.gson.Gson;

import io.reactivex.Completable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import r2d2.technology.Utils.ImagePickerActivity;
import r2d2.technology.capo.api.SessionUser;

import static org.robolectric.Shadows.shadowOf;

/** Steps the older-screen and session tests share. */
public final class OlderSupport {

    private OlderSupport() {
    }

    /**
     * Writes a session as LoginUser does with the "data" of a login answer (persist is package-private
     * and never signals completion), then reads it back as a new process would.
     */
    public static SessionUser persistAndReadBack(String json) throws Exception {
        Method persist = SessionUser.class.getDeclaredMethod("persist");
        persist.setAccessible(true);
        ((Completable) persist.invoke(new Gson().fromJson(json, SessionUser.class))).subscribe();
        return readBack();
    }

    /** Drops the session SessionUser holds and reads the persisted one back as a new process would, once it is written. */
    public static SessionUser readBack() throws Exception {
        Field cached = SessionUser.class.getDeclaredField("user");
        cached.setAccessible(true);
        cached.set(null, null);
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(50)) {
            try {
                return SessionUser.getInstance().blockingGet();
            } catch (RuntimeException notYetWritten) {
                if (System.currentTimeMillis() > end) throw notYetWritten;
            }
        }
    }

    /** Picks "Choose from gallery" in the picker dialog the screen shows, runs the picker with a picture from the gallery app and hands its result back. */
    static File pickFromGallery(Activity screen) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickerIntent).setup().get();
        Intent asked = shadowOf(picker).getNextStartedActivity();
        File picture = new File(picker.getFilesDir(), "gallery.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(pickerIntent, Activity.RESULT_OK, result);
        return new File(((Uri) result.getParcelableExtra("path")).getPath());
    }
}
