/*
 * Looks up the required TextView with id not_perform_action in the given view and stores it in the
 * target fragment's field, then sets that field back to null on unbind.
 */
package r2d2.technology.capo.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class MyRidesFragment_ViewBinding implements Unbinder {
  private MyRidesFragment target;

  public MyRidesFragment_ViewBinding(MyRidesFragment target, View source) {
    this.target = target;

    target.not_perform_action = Utils.findRequiredViewAsType(source, R.id.not_perform_action, "field 'not_perform_action'", TextView.class);
  }

  @Override
  public void unbind() {
    MyRidesFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.not_perform_action = null;
  }
}
