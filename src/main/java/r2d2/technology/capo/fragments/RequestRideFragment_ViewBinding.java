/*
 * Looks up each bound view of RequestRideFragment by id in the inflated layout, assigns it to the
 * matching field, and clears the fields again on unbind. All lookups happen at once in the
 * constructor. findRequiredViewAsType fails, naming the field, if an id is missing or has the
 * wrong view type. unbind may run only once, because it drops its target first.
 */
package r2d2.technology.capo.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import r2d2.technology.capo.R;

public class RequestRideFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null.
   */
  private RequestRideFragment target;

  public RequestRideFragment_ViewBinding(RequestRideFragment target, View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter, but every id must exist in the
    // layout passed as source.
    target.datePick = Utils.findRequiredViewAsType(source, R.id.bt_date_pick, "field 'datePick'", Button.class);
    target.timePick = Utils.findRequiredViewAsType(source, R.id.bt_time_pick, "field 'timePick'", Button.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'time'", TextView.class);
    target.origin = Utils.findRequiredViewAsType(source, R.id.tv_origin, "field 'origin'", TextView.class);
    target.destination = Utils.findRequiredViewAsType(source, R.id.tv_destination, "field 'destination'", TextView.class);
    target.createRequest = Utils.findRequiredViewAsType(source, R.id.create_request, "field 'createRequest'", MaterialRippleLayout.class);
    target.searchRequest = Utils.findRequiredViewAsType(source, R.id.search_request, "field 'searchRequest'", MaterialRippleLayout.class);
    target.tv_qty = Utils.findRequiredViewAsType(source, R.id.tv_qty, "field 'tv_qty'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.fab_qty_sub, "field 'sub'", FloatingActionButton.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.fab_qty_add, "field 'add'", FloatingActionButton.class);
    target.not_perform_action = Utils.findRequiredViewAsType(source, R.id.not_perform_action, "field 'not_perform_action'", TextView.class);
  }

  @Override
  public void unbind() {
    RequestRideFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the fragment's references to the destroyed view hierarchy.
    target.datePick = null;
    target.timePick = null;
    target.date = null;
    target.time = null;
    target.origin = null;
    target.destination = null;
    target.createRequest = null;
    target.searchRequest = null;
    target.tv_qty = null;
    target.sub = null;
    target.add = null;
    target.not_perform_action = null;
  }
}
