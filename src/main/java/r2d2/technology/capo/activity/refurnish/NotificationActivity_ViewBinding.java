/*
 * Assigns NotificationActivity's toolbar and no_data_text by looking up their ids in the view
 * tree, and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view, so it only works after setContentView. A missing id or a wrong view type makes
 * findRequiredViewAsType throw.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class NotificationActivity_ViewBinding implements Unbinder {
    private NotificationActivity target;

    public NotificationActivity_ViewBinding(NotificationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.no_data_text = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'no_data_text'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationActivity target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.no_data_text = null;
    }
}
