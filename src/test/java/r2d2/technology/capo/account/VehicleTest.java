/*
 * Walks a vehicle through being added and picked. An empty CarListActivity opened with no
 * from_action launches VehicleInfoActivity. The form rejects a missing manufacturer, then saves a
 * filled entry and confirms it with an alert. After the list resumes, tapping the new row finishes
 * the list with the vehicle's fields as its result. A second list opened with from_action
 * "profile_setup" shows the same row but stays open when it is tapped.
 */
package r2d2.technology.capo.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import r2d2.technology.capo.R;
import r2d2.technology.capo.TestBackend;
import r2d2.technology.capo.activity.CarListActivity;
import r2d2.technology.capo.activity.refurnish.VehicleInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Vehicles added through VehicleInfoActivity, listed and picked in CarListActivity. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

    /**
     * Runs once before the class's tests so TestBackend.server() has been called before any screen
     * starts.
     */
    @BeforeClass
    public static void backend() {
        TestBackend.server();
    }

    @Test
    public void anAddedVehicleIsListedAndATapHandsItToTheRide() throws Exception {
        String userId = TestBackend.signIn("+919800000201");
        // Opened for a result, as CreateRideActivity does: no from_action.
        ActivityController<CarListActivity> controller = Robolectric.buildActivity(CarListActivity.class).setup();
        CarListActivity list = controller.get();
        ListView rows = list.findViewById(R.id.vehicle_list);
        // The count is read only after waitFor sees an adapter, because checking earlier could hit
        // a null adapter.
        TestBackend.waitFor(() -> rows.getAdapter() != null);
        // A freshly signed-in user has no vehicles, so the list starts empty.
        assertEquals(0, rows.getAdapter().getCount());

        list.findViewById(R.id.add_vehicle).performClick();
        // The add button's started intent is replayed into a new VehicleInfoActivity, so the form
        // gets whatever extras the list passed.
        Intent add = shadowOf(list).getNextStartedActivity();
        VehicleInfoActivity info = Robolectric.buildActivity(VehicleInfoActivity.class, add).setup().get();
        // Submitting the untouched form fails on the manufacturer field first, as the toast shows.
        info.findViewById(R.id.ok).performClick();
        assertEquals("Please Enter or Select Manufacturer Name", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.et_gender)).setText("Honda");
        ((EditText) info.findViewById(R.id.vehicleName)).setText("City");
        ((EditText) info.findViewById(R.id.carNo)).setText("mh12ab1234");
        // With manufacturer, name and number filled in, the form submits.
        info.findViewById(R.id.ok).performClick();
        // confirmSweetAlert returns the alert it confirmed, and the next assertion expects the
        // form to be finishing afterwards.
        assertEquals("Vehicle is added", AccountTestSupport.confirmSweetAlert().getContentText());
        assertTrue(info.isFinishing());

        // Pausing and resuming the same list lets it load again, so the new row appears without
        // building a new activity.
        controller.pause().resume();
        TestBackend.waitFor(() -> rows.getAdapter().getCount() == 1);
        // The id is read from the backend's own list so the result extra can be compared with it.
        String vehicleId = TestBackend.post("vehicles.php", "action", "list", "user_id", userId)
                .getAsJsonArray("vehicle_data").get(0).getAsJsonObject().get("id").getAsString();
        // Without from_action, tapping row 0 picks that vehicle for the caller.
        rows.performItemClick(null, 0, 0);

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent picked = shadowOf(list).getResultIntent();
        assertEquals(vehicleId, picked.getStringExtra("vehicle_id"));
        // The number was typed as "mh12ab1234" and comes back upper-cased.
        assertEquals("MH12AB1234", picked.getStringExtra("rgNo"));
        // No seating capacity was entered, so the result carries "0".
        assertEquals("0", picked.getStringExtra("seatingCapacity"));
        assertEquals("City", picked.getStringExtra("vehicleName"));

        // Opened from the profile, the list only shows the vehicles.
        CarListActivity fromProfile = Robolectric.buildActivity(CarListActivity.class,
                new Intent(list, CarListActivity.class).putExtra("from_action", "profile_setup")).setup().get();
        ListView profileRows = fromProfile.findViewById(R.id.vehicle_list);
        // Both the adapter and its single row must exist before the tap, or performItemClick would
        // act on nothing.
        TestBackend.waitFor(() -> profileRows.getAdapter() != null && profileRows.getAdapter().getCount() == 1);
        profileRows.performItemClick(null, 0, 0);
        // In profile_setup mode a tap neither finishes the list nor returns a result.
        assertFalse(fromProfile.isFinishing());
    }
}
