/*
 * Looks up the activity's toolbar and list views by id, assigns them to its fields, and clears
 * them again on unbind.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class WhatsNewActivity_ViewBinding implements Unbinder {
  private WhatsNewActivity target;

  public WhatsNewActivity_ViewBinding(WhatsNewActivity target) {
    // Uses the window's decor view as the root to search, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WhatsNewActivity_ViewBinding(WhatsNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the string
    // names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.whats_new_recylerview = Utils.findRequiredViewAsType(source, R.id.whats_new_recylerview, "field 'whats_new_recylerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WhatsNewActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.whats_new_recylerview = null;
  }
}
