/*
 * Signs a user in and fills the bank form. It checks that a missing IFSC code blocks the save with
 * a toast, then saves and opens a fresh screen to see each field reloaded.
 */
package r2d2.technology.capo.account;

import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.refurnish.AddBankDetails;

import static org.junit.Assert.assertEquals;

/** Payment info saved on razorpays.php comes back when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class BankDetailsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    private static EditText field(AddBankDetails screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void savedBankDetailsComeBack() throws Exception {
        TestBackend.signIn("+919800000401");
        AddBankDetails screen = Robolectric.buildActivity(AddBankDetails.class).setup().get();
        field(screen, R.id.et_account_name).setText("Asha Rao");
        field(screen, R.id.et_bank_name).setText("State Bank");
        field(screen, R.id.et_account_number).setText("001234567890");
        // The first save leaves IFSC empty, so the screen's check must reject it with its toast.
        screen.findViewById(R.id.bt_save).performClick();
        assertEquals("Please Enter IFSC Code", ShadowToast.getTextOfLatestToast());
        field(screen, R.id.et_ifsc).setText("SBIN0001234");
        screen.findViewById(R.id.bt_save).performClick();
        // The save answer is handled on the main looper, so waitFor keeps running it until the
        // success toast shows.
        TestBackend.waitFor(() -> "Payment details saved".equals(ShadowToast.getTextOfLatestToast()));

        AddBankDetails again = Robolectric.buildActivity(AddBankDetails.class).setup().get();
        // The second screen fills its fields from the server's answer, so the test waits on the
        // account number before reading the rest.
        TestBackend.waitFor(() -> field(again, R.id.et_account_number).getText().toString().equals("001234567890"));
        // The test never touches the radio group, yet bank must be the mode checked on reopening.
        assertEquals(R.id.mode_bank, ((RadioGroup) again.findViewById(R.id.preferred_mode)).getCheckedRadioButtonId());
        assertEquals("Asha Rao", field(again, R.id.et_account_name).getText().toString());
        assertEquals("State Bank", field(again, R.id.et_bank_name).getText().toString());
        assertEquals("SBIN0001234", field(again, R.id.et_ifsc).getText().toString());
    }
}
