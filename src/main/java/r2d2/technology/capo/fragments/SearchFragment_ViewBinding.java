/*
 * Connects the fragment's thirteen annotated view fields to views in the inflated layout and later
 * clears them. The constructor looks up each view by id and casts it to the field's type.
 * findRequiredViewAsType fails with an exception naming the field when a view is missing or of the
 * wrong type. unbind nulls every field and may run only once per binding.
 */
package r2d2.technology.capo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import r2d2.technology.capo.R;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while the binding is live. It is set to null on unbind, and that null value
   * marks the binding as cleared.
   */
  private SearchFragment target;

  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // The quoted field names only appear in the error message when a lookup fails.
    target.origin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'origin'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'destination'", TextView.class);
    target.datePick = Utils.findRequiredViewAsType(source, R.id.bt_date_pick, "field 'datePick'", Button.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", Button.class);
    target.musicFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_music, "field 'musicFilter'", Chip.class);
    target.womenFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_women, "field 'womenFilter'", Chip.class);
    target.petFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_pet, "field 'petFilter'", Chip.class);
    target.smokingFilter = Utils.findRequiredViewAsType(source, R.id.filter_chip_smoking, "field 'smokingFilter'", Chip.class);
    target.tv_qty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tv_qty'", TextView.class);
    target.not_perform_action = Utils.findRequiredViewAsType(source, R.id.not_perform_action, "field 'not_perform_action'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.fab_qty_sub, "field 'sub'", FloatingActionButton.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.fab_qty_add, "field 'add'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.origin = null;
    target.destination = null;
    target.datePick = null;
    target.date = null;
    target.search = null;
    target.musicFilter = null;
    target.womenFilter = null;
    target.petFilter = null;
    target.smokingFilter = null;
    target.tv_qty = null;
    target.not_perform_action = null;
    target.sub = null;
    target.add = null;
  }
}
