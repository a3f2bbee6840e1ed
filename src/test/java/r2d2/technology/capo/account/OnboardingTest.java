/*
 * Checks where the two account hubs lead without opening any target screen: after each click the
 * test reads the intent Robolectric recorded as started. The selection-process hub must open
 * personal details, documents and the vehicle list tagged with its origin. The profile screen must
 * show the stored user's name, phone and email and open the same screens plus bank details.
 * Pressing back on the profile screen must finish it.
 */
package r2d2.technology.capo.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.CarListActivity;
import r2d2.technology.capo.activity.refurnish.AddBankDetails;
import r2d2.technology.capo.activity.refurnish.DocumentScreen;
import r2d2.technology.capo.activity.refurnish.ProfileSetupActivity;
import r2d2.technology.capo.activity.refurnish.SelectionProcessActivity;
import r2d2.technology.capo.activity.refurnish.UserPresonalDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The beginner hub and the profile overview lead to the account screens. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    /**
     * getNextStartedActivity returns and removes the oldest intent not yet read, so clicks are
     * checked in order. A click that starts nothing gives null and fails at getComponent.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theHubLeadsToDetailsDocumentsAndVehicles() throws Exception {
        TestBackend.signIn("+919800000601");
        SelectionProcessActivity hub = Robolectric.buildActivity(SelectionProcessActivity.class).setup().get();
        assertEquals(UserPresonalDetail.class.getName(), click(hub, R.id.personal_detail_card).getComponent().getClassName());
        assertEquals(DocumentScreen.class.getName(), click(hub, R.id.document_card).getComponent().getClassName());
        Intent vehicles = click(hub, R.id.vehicle_card);
        assertEquals(CarListActivity.class.getName(), vehicles.getComponent().getClassName());
        // The vehicle list is told where it was opened from; the profile screen sends
        // profile_setup instead.
        assertEquals("selection_process", vehicles.getStringExtra("from_action"));
    }

    @Test
    public void theProfileShowsTheStoredUserAndLinksToEachScreen() throws Exception {
        String id = TestBackend.signIn("+919800000602");
        // The server holds the name and email only after this biggner post, so the details answer
        // that follows carries them.
        TestBackend.post("users.php", "action", "biggner", "id", id, "name", "Asha Rao", "email", "asha@example.com");
        // Stored as the personal-details screen stores the server's answer.
        SharedPreference.getInstance().storeObjectUserData(RuntimeEnvironment.getApplication(),
                TestBackend.post("users.php", "action", "details", "id", id).getAsJsonObject("data").toString());

        // The profile reads its fields at setup from the stored user data, so unlike the
        // server-loaded screens it needs no wait.
        ProfileSetupActivity profile = Robolectric.buildActivity(ProfileSetupActivity.class).setup().get();
        assertEquals("Asha Rao", text(profile, R.id.user_name));
        assertEquals("+919800000602", text(profile, R.id.phone_nmbr));
        assertEquals("asha@example.com", text(profile, R.id.user_email));
        assertEquals(UserPresonalDetail.class.getName(), click(profile, R.id.personal_id).getComponent().getClassName());
        assertEquals(DocumentScreen.class.getName(), click(profile, R.id.verification_doc).getComponent().getClassName());
        // Only the extra is checked here, not the target class.
        assertEquals("profile_setup", click(profile, R.id.add_car).getStringExtra("from_action"));
        assertEquals(AddBankDetails.class.getName(), click(profile, R.id.bank_info_cardview).getComponent().getClassName());
        profile.findViewById(R.id.back_action).performClick();
        // Back finishes the activity rather than starting another.
        assertTrue(profile.isFinishing());
    }
}
