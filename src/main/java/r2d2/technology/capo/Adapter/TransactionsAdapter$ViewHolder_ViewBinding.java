/*
 * Fills a transaction row holder's six view fields from its inflated view, and clears them again
 * on unbind. ButterKnife.bind in TransactionsAdapter.ViewHolder reaches this class, so its ids
 * must match the holder's @BindView annotations.
 */
package r2d2.technology.capo.Adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class TransactionsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private TransactionsAdapter.ViewHolder target;

    public TransactionsAdapter$ViewHolder_ViewBinding(TransactionsAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each id must exist in source with the stated type; otherwise findRequiredViewAsType
        // throws and the holder is not built.
        target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
        target.timestamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timestamp'", TextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
        target.orderItems = Utils.findRequiredViewAsType(source, R.id.order_items, "field 'orderItems'", TextView.class);
        target.trans_layout = Utils.findRequiredViewAsType(source, R.id.trans_layout, "field 'trans_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TransactionsAdapter.ViewHolder target = this.target;
        // target is cleared before the fields, so a repeated unbind throws instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.orderId = null;
        target.timestamp = null;
        target.price = null;
        target.orderStatus = null;
        target.orderItems = null;
        target.trans_layout = null;
    }
}
