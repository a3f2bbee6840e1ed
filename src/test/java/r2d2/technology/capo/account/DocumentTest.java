/*
 * Drives the document screen for a user past personal details. The list starts empty, and upload
 * is refused first without a type and then without both sides. The front then comes from the
 * camera and the back from the gallery through the real picker. After upload both sides are listed
 * as pending and the stored status becomes expert.
 */
package r2d2.technology.capo.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.refurnish.DocumentScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Both sides of a document, picked through the picker, go up and are listed. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    @Test
    public void uploadedDocumentsAreListed() throws Exception {
        String id = TestBackend.signIn("+919800000301");
        // Signed up: personal details in, documents next.
        TestBackend.post("users.php", "action", "biggner", "id", id, "name", "Asha Rao");
        SharedPreference.getInstance().saveString(RuntimeEnvironment.getApplication(), SharedPreference.LOGED_IN_STATUS, "document");
        // With both permissions granted, the screen's checks pass and no system prompt stands
        // before the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DocumentScreen screen = Robolectric.buildActivity(DocumentScreen.class).setup().get();
        ListView rows = screen.findViewById(R.id.documents_list);
        // The adapter appears once the screen's first list request is answered on the main looper,
        // and a count of zero means the new user has no documents.
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getCount());

        screen.findViewById(R.id.bt_upload).performClick();
        assertEquals("Please Select Document Type", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_document_type)).setText("Driving Licence");
        screen.findViewById(R.id.bt_upload).performClick();
        assertEquals("Please add both sides of the document", ShadowToast.getTextOfLatestToast());

        // option starts at 1 and drops after each click, so the front takes item 1 of the chooser
        // and the back item 0.
        int option = 1;
        for (int side : new int[]{R.id.doc_front, R.id.doc_back}) {
            screen.findViewById(side).performClick();
            // The front from the camera, the back from the gallery.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option--);
            Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
            // The picker's result is handed back as the screen's activity result, as the system
            // would do on return, and each side carries a 1600 x 1200 JPEG.
            shadowOf(screen).receiveResult(pickerIntent, Activity.RESULT_OK, AccountTestSupport.runPicker(pickerIntent, 1600, 1200));
        }
        screen.findViewById(R.id.bt_upload).performClick();

        // Upload answers arrive asynchronously, so the test waits for both rows, listed front then
        // back.
        TestBackend.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertEquals("Driving Licence (doc_front): pending", rows.getAdapter().getItem(0));
        assertEquals("Driving Licence (doc_back): pending", rows.getAdapter().getItem(1));
        // A successful upload leaves the stored sign-up status at expert.
        assertEquals("expert", SharedPreference.getInstance().getString(screen, SharedPreference.LOGED_IN_STATUS));
    }
}
