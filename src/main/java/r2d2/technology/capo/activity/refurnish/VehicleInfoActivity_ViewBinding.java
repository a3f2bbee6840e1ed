/*
 * Generated ButterKnife binding for VehicleInfoActivity. The constructor finds each listed view by
 * id under the decor view or a given root, casts it, and assigns it to the activity's field.
 * unbind then nulls every one of them. A missing id or a wrong widget type makes the lookup fail
 * while the activity is being created.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class VehicleInfoActivity_ViewBinding implements Unbinder {
  private VehicleInfoActivity target;

  public VehicleInfoActivity_ViewBinding(VehicleInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VehicleInfoActivity_ViewBinding(VehicleInfoActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
    target.vehicleNameET = Utils.findRequiredViewAsType(source, R.id.vehicleName, "field 'vehicleNameET'", EditText.class);
    // The manufacturer field is bound from the et_gender id, so that id must exist in
    // activity_vehicle_info.
    target.manufacturerNameET = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'manufacturerNameET'", EditText.class);
    // The free-text manufacturer box must be present in the layout even though it starts hidden,
    // or this required lookup fails.
    target.manufctr_nm = Utils.findRequiredViewAsType(source, R.id.manufctr_nm, "field 'manufctr_nm'", EditText.class);
    target.vehicleNumberET = Utils.findRequiredViewAsType(source, R.id.carNo, "field 'vehicleNumberET'", EditText.class);
    target.noOfSeatsET = Utils.findRequiredViewAsType(source, R.id.noOfSeats, "field 'noOfSeatsET'", EditText.class);
    target.car_imag = Utils.findRequiredViewAsType(source, R.id.car_imag, "field 'car_imag'", ImageView.class);
    target.card_img_layout = Utils.findRequiredViewAsType(source, R.id.card_img_layout, "field 'card_img_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VehicleInfoActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields set in the constructor are released here, matching the assignments one to
    // one.
    target.toolbar = null;
    target.ok = null;
    target.vehicleNameET = null;
    target.manufacturerNameET = null;
    target.manufctr_nm = null;
    target.vehicleNumberET = null;
    target.noOfSeatsET = null;
    target.car_imag = null;
    target.card_img_layout = null;
  }
}
