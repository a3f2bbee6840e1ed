/*
 * Binds and unbinds the three @BindView fields of PromotionDetailActivity: toolbar, generate_code
 * and category_image. A missing id or a wrong view type throws with the field name in the message.
 * unbind clears the fields and the target, so a second call throws IllegalStateException.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class PromotionDetailActivity_ViewBinding implements Unbinder {
  private PromotionDetailActivity target;

  @UiThread
  public PromotionDetailActivity_ViewBinding(PromotionDetailActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the search root,
    // so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionDetailActivity_ViewBinding(PromotionDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.generate_code = Utils.findRequiredViewAsType(source, R.id.generate_code, "field 'generate_code'", TextView.class);
    target.category_image = Utils.findRequiredViewAsType(source, R.id.category_image, "field 'category_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.generate_code = null;
    target.category_image = null;
  }
}
