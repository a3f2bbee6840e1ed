/*
 * Exercises the personal-details screen and then reads what the server stored back through the
 * users.php details action. A new user fills the form, picks a birth date in the date picker and
 * takes a selfie through the confirm prompt and the camera picker, then submits. The screen must
 * confirm, move to documents, set the document status and send a computed age. Further cases pin
 * the age for a leap-year birthday, check that edit mode shows the server's fields, and check that
 * a missing name or email stops the submit with a toast.
 */
package r2d2.technology.capo.account;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.pedant.SweetAlert.SweetAlertDialog;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.refurnish.DocumentScreen;
import r2d2.technology.capo.activity.refurnish.UserPresonalDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal details, sign-up and edit, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailTest {

    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    private static void type(UserPresonalDetail activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(UserPresonalDetail activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the record straight from the backend, so the checks see what the screen sent rather
     * than what it shows.
     */
    private static JsonObject details(String userId) throws Exception {
        return TestBackend.post("users.php", "action", "details", "id", userId).getAsJsonObject("data");
    }

    @Test
    public void signUpStoresTheDetailsAndMovesToDocuments() throws Exception {
        String id = TestBackend.signIn("+919800000101");
        UserPresonalDetail activity = Robolectric.buildActivity(UserPresonalDetail.class).setup().get();
        // The phone field is already filled at setup from the number signIn saved.
        assertEquals("+919800000101", text(activity, R.id.et_phone_no));
        type(activity, R.id.et_user_name, "Asha Rao");
        type(activity, R.id.userEmailId, "asha@example.com");
        type(activity, R.id.et_gender, "Female");
        type(activity, R.id.et_comany_name, "Acme");
        // Born 28 years ago today (same leap-year cycle), picked through the date picker.
        Calendar dob = Calendar.getInstance();
        // Calendar.add keeps the month and day, and 28 is a multiple of 4, so a 29 February today
        // still exists 28 years back.
        dob.add(Calendar.YEAR, -28);
        activity.findViewById(R.id.et_dob).performClick();
        // The click on the date field opens a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets anything the date choice posted run before the next step.
        ShadowLooper.idleMainLooper();

        // A selfie through the prompt and the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the selfie button first shows a SweetAlert prompt, and only after it is
        // confirmed is the picker's start read.
        activity.findViewById(R.id.take_selfi).performClick();
        AccountTestSupport.confirmSweetAlert();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        // The 800 x 600 picture comes back as the screen's activity result and becomes the selfie
        // the submit uploads, which shows as the .jpg checked below.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, AccountTestSupport.runPicker(camera, 800, 600));

        activity.findViewById(R.id.bt_submit).performClick();
        // The submit ends in a second SweetAlert with the success text, and the start of the
        // documents screen is read after it is confirmed.
        SweetAlertDialog done = AccountTestSupport.confirmSweetAlert();
        assertEquals("User Detail Updated", done.getContentText());

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("document", SharedPreference.getInstance().getString(activity, SharedPreference.LOGED_IN_STATUS));
        JsonObject data = details(id);
        assertEquals("Asha Rao", data.get("name").getAsString());
        assertEquals("Acme", data.get("et_comany_name").getAsString());
        assertTrue(data.get("selfie_pic").getAsString().endsWith(".jpg"));
        // Only a selfie was given, so profile_pic stays an empty string on the server.
        assertEquals("", data.get("profile_pic").getAsString());
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(dob.getTime()), data.get("dob").getAsString());
        // The birthday is today, so the 28th year is complete.
        assertEquals("28 years", data.get("user_age").getAsString());
    }

    @Test
    public void aBirthdayTodayOfSomeoneBornInALeapYearCompletesTheYear() throws Exception {
        String id = TestBackend.signIn("+919800000111");
        UserPresonalDetail activity = Robolectric.buildActivity(UserPresonalDetail.class).setup().get();
        type(activity, R.id.et_user_name, "Asha Rao");
        type(activity, R.id.userEmailId, "asha@example.com");
        type(activity, R.id.et_gender, "Female");
        // Born on today's date in a leap year, about 28 years back: from March on, that day of the year is one
        // past today's in a common year.
        Calendar today = Calendar.getInstance();
        // Integer division drops the year to a multiple of 4, for example 1997 / 4 * 4 = 1996, so
        // the birth year lies 28 to 31 years back.
        int year = (today.get(Calendar.YEAR) - 28) / 4 * 4;
        activity.findViewById(R.id.et_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.bt_submit).performClick();
        AccountTestSupport.confirmSweetAlert();
        // The birthday falls today, so the expected age is the whole difference in years, even
        // though the day-of-year counts of leap and common years differ by one.
        assertEquals((today.get(Calendar.YEAR) - year) + " years", details(id).get("user_age").getAsString());
    }

    @Test
    public void editModeShowsWhatTheServerHolds() throws Exception {
        // The biggner post fills the server record, and the expert status set below opens the
        // screen in edit mode.
        String id = TestBackend.signIn("+919800000102");
        TestBackend.post("users.php", "action", "biggner", "id", id, "name", "Ravi Kumar", "email", "ravi@example.com",
                "gender", "Male", "dob", "05-Mar-1990", "et_comany_name", "Acme", "et_role", "Engineer", "address", "Pune");
        SharedPreference.getInstance().saveString(RuntimeEnvironment.getApplication(), SharedPreference.LOGED_IN_STATUS, "expert");

        UserPresonalDetail activity = Robolectric.buildActivity(UserPresonalDetail.class).setup().get();
        // In edit mode the fields fill only after the server answers, so the test waits on the
        // name first.
        TestBackend.waitFor(() -> text(activity, R.id.et_user_name).equals("Ravi Kumar"));
        assertEquals("Presonal Detail ", activity.getSupportActionBar().getTitle());
        assertEquals("ravi@example.com", text(activity, R.id.userEmailId));
        assertEquals("+919800000102", text(activity, R.id.et_phone_no));
        assertEquals("Male", text(activity, R.id.et_gender));
        assertEquals("05-Mar-1990", text(activity, R.id.et_dob));
        assertEquals("Engineer", text(activity, R.id.et_role));
        assertEquals("Pune", text(activity, R.id.et_address));
        // The record was saved without ratings, so the owner rating reads NA and the rider rating
        // view is hidden.
        assertEquals("Owner Rating : NA", text(activity, R.id.owner_ratting));
        assertEquals(View.GONE, activity.findViewById(R.id.rider_ratting).getVisibility());
    }

    @Test
    public void anEmptyNameOrEmailGivesItsMessageAndSendsNothing() throws Exception {
        String id = TestBackend.signIn("+919800000103");
        UserPresonalDetail activity = Robolectric.buildActivity(UserPresonalDetail.class).setup().get();
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_user_name, "Asha Rao");
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals("Please Enter Email Address", ShadowToast.getTextOfLatestToast());

        // No dialog at all shows the screen never reached its request, whose outcome would be a
        // SweetAlert.
        assertNull(ShadowDialog.getLatestDialog());
        // The server's record keeps an empty name, so nothing was saved.
        assertEquals("", details(id).get("name").getAsString());
    }
}
