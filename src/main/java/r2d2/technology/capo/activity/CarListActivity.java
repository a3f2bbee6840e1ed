/*
 * onCreate sets up the toolbar, the add button and the row taps. onResume fetches the list through
 * the main repository, with the request on the io scheduler and the result on the main thread.
 * onNext replaces the vehicles list and the ListView adapter together, so a tapped position always
 * indexes the list the rows were built from. The subscription is disposed in onDestroy.
 */
package r2d2.technology.capo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.refurnish.VehicleInfoActivity;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.VechicleListData;

/**
 * The user's vehicles (vehicles.php list). Opened without "from_action" (CreateRideActivity, for
 * a result) a tap hands the vehicle back; from the profile screens it only lists them.
 */
public class CarListActivity extends AppCompatActivity {

    private ListView vehicleList;
    private TextView noVehicle;
    /**
     * The list the shown rows were built from, indexed by position in the click handler. It starts
     * empty until the first response arrives.
     */
    private List<VechicleListData> vehicles = new ArrayList<>();
    /**
     * The latest subscription. Each resume overwrites it, so onDestroy disposes only the most
     * recent request.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Vehicles");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        vehicleList = findViewById(R.id.vehicle_list);
        noVehicle = findViewById(R.id.no_vehicle);
        // Only the absence of the extra picks for a ride; any value of "from_action", even an
        // empty string, makes the screen list-only.
        boolean pickForRide = getIntent().getStringExtra("from_action") == null;

        // Not started for a result; the reload in onResume shows the new vehicle when the user
        // comes back.
        findViewById(R.id.add_vehicle).setOnClickListener(view -> startActivity(new Intent(this, VehicleInfoActivity.class)));
        vehicleList.setOnItemClickListener((parent, view, position, id) -> {
            if (pickForRide) {
                VechicleListData vehicle = vehicles.get(position);
                Intent result = new Intent();
                // The caller reads these keys: vehicle_id, rgNo, seatingCapacity and vehicleName.
                result.putExtra("vehicle_id", vehicle.getId());
                result.putExtra("rgNo", vehicle.getVehicle_number());
                result.putExtra("seatingCapacity", vehicle.getSeaters());
                result.putExtra("vehicleName", vehicle.getName());
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a vehicle just added in VehicleInfoActivity shows up.
        if (CommonUtils.isConnectedToInternet(this)) getVehicles();
        else CommonUtils.showToast(this, "No Internet Connection");
    }

    private void getVehicles() {
        // The id of the signed-in user, stored under "USER_ID".
        String userId = SharedPreference.getInstance().getString(this, "USER_ID");
        App.getApp().getMainRepository().getVehicleList("list", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle value) {
                        // A failed status or null vehicle data becomes an empty list, which shows
                        // the no_vehicle view; on failure the server's message is also toasted.
                        vehicles = value.isStatus() && value.getVehicle_data() != null ? value.getVehicle_data() : new ArrayList<>();
                        List<String> rows = new ArrayList<>();
                        for (VechicleListData v : vehicles) {
                            // Each row has two lines: the name, then the manufacturer and number
                            // separated by two spaces, e.g. "Name\nMaker  Number".
                            rows.add(v.getName() + "\n" + v.getManufacturer() + "  " + v.getVehicle_number());
                        }
                        // A new adapter is built on each response instead of changing the old one,
                        // which keeps it matched to the new vehicles list.
                        vehicleList.setAdapter(new ArrayAdapter<>(CarListActivity.this, android.R.layout.simple_list_item_1, rows));
                        noVehicle.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                        if (!value.isStatus()) CommonUtils.showToast(CarListActivity.this, value.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error only a toast is shown; the rows and vehicles list stay as
                        // they were.
                        CommonUtils.showToast(CarListActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a late response from reaching the views of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
