/*
 * Connects MyInvitationsActivity's toolbar, parent layout, list and no-result view fields to views
 * in its layout. The one-argument constructor searches the window's decor view, and unbind clears
 * all four fields.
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

public class MyInvitationsActivity_ViewBinding implements Unbinder {
    private MyInvitationsActivity target;

    public MyInvitationsActivity_ViewBinding(MyInvitationsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyInvitationsActivity_ViewBinding(MyInvitationsActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is absent or the view is of
        // another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.parentView = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'parentView'", ConstraintLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.noResultView = Utils.findRequiredViewAsType(source, R.id.no_result_view, "field 'noResultView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyInvitationsActivity target = this.target;
        // Unbinding twice throws, because target is already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.parentView = null;
        target.recyclerView = null;
        target.noResultView = null;
    }
}
