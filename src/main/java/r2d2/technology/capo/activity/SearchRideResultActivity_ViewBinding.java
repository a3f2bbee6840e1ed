/*
 * Connects four view fields of SearchRideResultActivity to the views with matching ids under a
 * root view, and clears them again. The one-argument constructor uses the activity window's decor
 * view as that root. Once unbind has run, a second call throws.
 */
package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

/**
 * Binds the toolbar, list, root layout and empty-result view of SearchRideResultActivity by id.
 */
public class SearchRideResultActivity_ViewBinding implements Unbinder {
  private SearchRideResultActivity target;

  public SearchRideResultActivity_ViewBinding(SearchRideResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchRideResultActivity_ViewBinding(SearchRideResultActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", ConstraintLayout.class);
    target.noResultView = Utils.findRequiredViewAsType(source, R.id.no_result_view, "field 'noResultView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Kept in a local because the field is cleared first, yet the activity's fields still need
    // nulling.
    SearchRideResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.parentView = null;
    target.noResultView = null;
  }
}
