/*
 * Connects CreateRideActivity's view fields to the views of its inflated layout, and later
 * releases them. Creating a binding looks up every listed id under one root view and stores each
 * match on the activity, cast to that field's widget type. unbind reverses this by nulling the
 * same fields. The two steps must run in that order, and unbind may run only once, because the
 * binding forgets its activity on the first unbind.
 */
package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import r2d2.technology.capo.R;

public class CreateRideActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It stays set from construction until unbind clears it,
   * and a null value here is how a second unbind is detected.
   */
  private CreateRideActivity target;

  /**
   * Uses the window's decor view as the search root, so this must run after the activity's layout
   * has been set. If it runs earlier, the lookups find nothing and the first one throws.
   */
  public CreateRideActivity_ViewBinding(CreateRideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup searches source and its descendants for the id and casts the view to the named
   * class. A missing id, or a view of another type, raises IllegalStateException with the quoted
   * field text in its message. So a layout edit that drops or retypes a view fails here, at bind
   * time, rather than later as a null field.
   */
  public CreateRideActivity_ViewBinding(CreateRideActivity target, View source) {
    this.target = target;

    // Several fields are bound through ids with other names, such as noOfSeats from no_of_seat and
    // progressBar from progressBar2. The id and the quoted field name are kept separately on each
    // line, so renaming one side does not update the other.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
    target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageButton.class);
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageButton.class);
    target.noOfSeats = Utils.findRequiredViewAsType(source, R.id.no_of_seat, "field 'noOfSeats'", TextView.class);
    target.carSelect = Utils.findRequiredViewAsType(source, R.id.car_select_button, "field 'carSelect'", Button.class);
    target.priceET = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceET'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar'", ProgressBar.class);
    target.tv_qty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tv_qty'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.fab_qty_sub, "field 'sub'", FloatingActionButton.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.fab_qty_add, "field 'add'", FloatingActionButton.class);
    target.radioAlgorithms = Utils.findRequiredViewAsType(source, R.id.radioAlgorithms, "field 'radioAlgorithms'", RadioGroup.class);
    target.round_time_radio_group = Utils.findRequiredViewAsType(source, R.id.round_time_radio_group, "field 'round_time_radio_group'", RadioGroup.class);
    target.round_from_time_layout = Utils.findRequiredViewAsType(source, R.id.round_from_time_layout, "field 'round_from_time_layout'", LinearLayout.class);
    target.round_to_time_layout = Utils.findRequiredViewAsType(source, R.id.round_to_time_layout, "field 'round_to_time_layout'", LinearLayout.class);
    target.normal_payment_action = Utils.findRequiredViewAsType(source, R.id.normal_payment_action, "field 'normal_payment_action'", LinearLayout.class);
    target.round_date_layout = Utils.findRequiredViewAsType(source, R.id.round_date_layout, "field 'round_date_layout'", LinearLayout.class);
    target.acceptTC = Utils.findRequiredViewAsType(source, R.id.check_tc, "field 'acceptTC'", CheckBox.class);
    target.infoTC = Utils.findRequiredViewAsType(source, R.id.btn_tc, "field 'infoTC'", ImageButton.class);
    target.datePick = Utils.findRequiredViewAsType(source, R.id.bt_date_pick, "field 'datePick'", Button.class);
    target.date_ = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date_'", TextView.class);
    target.startTimePick = Utils.findRequiredViewAsType(source, R.id.bt_start_time_pick, "field 'startTimePick'", Button.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startTime'", TextView.class);
    target.to_time_button = Utils.findRequiredViewAsType(source, R.id.to_time_button, "field 'to_time_button'", Button.class);
    target.to_time_set = Utils.findRequiredViewAsType(source, R.id.to_time_set, "field 'to_time_set'", TextView.class);
    target.round_trip_fixed_layout = Utils.findRequiredViewAsType(source, R.id.round_trip_fixed_layout, "field 'round_trip_fixed_layout'", LinearLayout.class);
    target.round_from_time_button = Utils.findRequiredViewAsType(source, R.id.round_from_time_button, "field 'round_from_time_button'", Button.class);
    target.round_from_time_set = Utils.findRequiredViewAsType(source, R.id.round_from_time_set, "field 'round_from_time_set'", TextView.class);
    target.round_to_time_button = Utils.findRequiredViewAsType(source, R.id.round_to_time_button, "field 'round_to_time_button'", Button.class);
    target.round_to_time_set = Utils.findRequiredViewAsType(source, R.id.round_to_time_set, "field 'round_to_time_set'", TextView.class);
    target.round_time_pick = Utils.findRequiredViewAsType(source, R.id.round_time_pick, "field 'round_time_pick'", Button.class);
    target.round_trip_time = Utils.findRequiredViewAsType(source, R.id.round_trip_time, "field 'round_trip_time'", TextView.class);
    target.to_time_layout = Utils.findRequiredViewAsType(source, R.id.to_time_layout, "field 'to_time_layout'", LinearLayout.class);
    target.time_radio_group = Utils.findRequiredViewAsType(source, R.id.time_radio_group, "field 'time_radio_group'", RadioGroup.class);
    // viewVisible is the only field bound without a type check. Any kind of view with that id is
    // accepted and stored as a plain View.
    target.viewVisible = Utils.findRequiredView(source, R.id.viewVisible, "field 'viewVisible'");
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'userAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the view fields are nulled. A
    // second call therefore sees null and throws instead of running again.
    CreateRideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the same fields the constructor set drops the activity's references to its views. A
    // field added to the constructor but not listed here would keep its view reachable after
    // unbind.
    target.toolbar = null;
    target.ok = null;
    target.plus = null;
    target.minus = null;
    target.noOfSeats = null;
    target.carSelect = null;
    target.priceET = null;
    target.progressBar = null;
    target.tv_qty = null;
    target.sub = null;
    target.add = null;
    target.radioAlgorithms = null;
    target.round_time_radio_group = null;
    target.round_from_time_layout = null;
    target.round_to_time_layout = null;
    target.normal_payment_action = null;
    target.round_date_layout = null;
    target.acceptTC = null;
    target.infoTC = null;
    target.datePick = null;
    target.date_ = null;
    target.startTimePick = null;
    target.startTime = null;
    target.to_time_button = null;
    target.to_time_set = null;
    target.round_trip_fixed_layout = null;
    target.round_from_time_button = null;
    target.round_from_time_set = null;
    target.round_to_time_button = null;
    target.round_to_time_set = null;
    target.round_time_pick = null;
    target.round_trip_time = null;
    target.to_time_layout = null;
    target.time_radio_group = null;
    target.viewVisible = null;
    target.userAddress = null;
  }
}
