/*
 * Assigns JoinWhtasAppGroup's toolbar and add_action_card by looking up their ids in the view
 * tree, and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view, so it only works after setContentView. findRequiredViewAsType throws if an id is
 * missing or the view has another type.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class JoinWhtasAppGroup_ViewBinding implements Unbinder {
    private JoinWhtasAppGroup target;

    public JoinWhtasAppGroup_ViewBinding(JoinWhtasAppGroup target) {
        this(target, target.getWindow().getDecorView());
    }

    public JoinWhtasAppGroup_ViewBinding(JoinWhtasAppGroup target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.add_action_card = Utils.findRequiredViewAsType(source, R.id.expert_1, "field 'add_action_card'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        JoinWhtasAppGroup target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.add_action_card = null;
    }
}
