/*
 * Generated ButterKnife binding that fills TribeActivity's toolbar and recycler view from the
 * window's decor view, or from a given root view, and unbind clears them. findRequiredViewAsType
 * fails when an id is missing or has the wrong type.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class TribeActivity_ViewBinding implements Unbinder {
  private TribeActivity target;

  public TribeActivity_ViewBinding(TribeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TribeActivity_ViewBinding(TribeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TribeActivity target = this.target;
    // target is nulled on the first unbind, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
