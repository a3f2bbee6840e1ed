package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

/**
 * Binds the toolbar and result container of RequestRideResultActivity by id. Unbinding twice
 * throws.
 */
public class RequestRideResultActivity_ViewBinding implements Unbinder {
  private RequestRideResultActivity target;

  public RequestRideResultActivity_ViewBinding(RequestRideResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RequestRideResultActivity_ViewBinding(RequestRideResultActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.resultView = Utils.findRequiredViewAsType(source, R.id.result_view, "field 'resultView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RequestRideResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.resultView = null;
  }
}
