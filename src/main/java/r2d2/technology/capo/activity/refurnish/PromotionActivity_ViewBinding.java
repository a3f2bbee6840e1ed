/*
 * Binds and unbinds the four @BindView fields of PromotionActivity. The one-argument constructor
 * uses the window's decor view as the search root, and the two-argument one searches the given
 * view. Each lookup throws an exception naming the field when the id is missing or the view has
 * another type. unbind clears the fields and the target.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class PromotionActivity_ViewBinding implements Unbinder {
  private PromotionActivity target;

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.manufacturerNameET = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'manufacturerNameET'", EditText.class);
    target.brand_layout = Utils.findRequiredViewAsType(source, R.id.brand_layout, "field 'brand_layout'", RelativeLayout.class);
    target.press_ok = Utils.findRequiredViewAsType(source, R.id.press_ok, "field 'press_ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.manufacturerNameET = null;
    target.brand_layout = null;
    target.press_ok = null;
  }
}
