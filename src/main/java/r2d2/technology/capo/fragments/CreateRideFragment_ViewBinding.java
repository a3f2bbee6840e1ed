/*
 * Binds the fourteen @BindView fields of CreateRideFragment to views in the inflated layout and
 * sets them back to null on unbind. ButterKnife.bind in onCreateView creates this object, and the
 * fragment keeps it as the Unbinder it calls from onDestroyView.
 */
package r2d2.technology.capo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import r2d2.technology.capo.R;

public class CreateRideFragment_ViewBinding implements Unbinder {
  private CreateRideFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted field
   * name appears in that error. Views the fragment finds by hand, such as nested_scroll_view, are
   * not set here.
   */
  public CreateRideFragment_ViewBinding(CreateRideFragment target, View source) {
    this.target = target;

    target.origin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'origin'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'destination'", TextView.class);
    target.datePick = Utils.findRequiredViewAsType(source, R.id.bt_date_pick, "field 'datePick'", Button.class);
    target.startTimePick = Utils.findRequiredViewAsType(source, R.id.bt_start_time_pick, "field 'startTimePick'", Button.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'startTime'", TextView.class);
    target.createRide = Utils.findRequiredViewAsType(source, R.id.create_ride, "field 'createRide'", Button.class);
    target.musicFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_music, "field 'musicFilter'", Chip.class);
    target.womenFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_women, "field 'womenFilter'", Chip.class);
    target.petFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_pet, "field 'petFilter'", Chip.class);
    target.smokingFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_smoking, "field 'smokingFilter'", Chip.class);
    target.radioAlgorithms = Utils.findRequiredViewAsType(source, R.id.radioAlgorithms, "field 'radioAlgorithms'", RadioGroup.class);
    target.not_perform_action = Utils.findRequiredViewAsType(source, R.id.not_perform_action, "field 'not_perform_action'", TextView.class);
    target.help_line = Utils.findRequiredViewAsType(source, R.id.help_line, "field 'help_line'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    CreateRideFragment target = this.target;
    // target doubles as the bound flag, so unbind works once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the fragment must not touch these fields after
    // onDestroyView.
    target.origin = null;
    target.destination = null;
    target.datePick = null;
    target.startTimePick = null;
    target.date = null;
    target.startTime = null;
    target.createRide = null;
    target.musicFilter = null;
    target.womenFilter = null;
    target.petFilter = null;
    target.smokingFilter = null;
    target.radioAlgorithms = null;
    target.not_perform_action = null;
    target.help_line = null;
  }
}
