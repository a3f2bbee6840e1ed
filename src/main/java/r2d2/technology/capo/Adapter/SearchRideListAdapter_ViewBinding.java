/*
 * Binds and clears the adapter's four view fields: plus, group, minus and noOfSeats. The
 * constructor looks up each one by id in source, and findRequiredViewAsType fails if a view is
 * absent or of another type.
 */
package r2d2.technology.capo.Adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class SearchRideListAdapter_ViewBinding implements Unbinder {
    private SearchRideListAdapter target;

    public SearchRideListAdapter_ViewBinding(SearchRideListAdapter target, View source) {
        this.target = target;

        target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", ImageButton.class);
        target.group = Utils.findRequiredViewAsType(source, R.id.radioAlgorithms, "field 'group'", RadioGroup.class);
        target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", ImageButton.class);
        target.noOfSeats = Utils.findRequiredViewAsType(source, R.id.no_of_seat, "field 'noOfSeats'", TextView.class);
    }

    @Override
    public void unbind() {
        SearchRideListAdapter target = this.target;
        // unbind may run once. It drops target before nulling each field it set, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.plus = null;
        target.group = null;
        target.minus = null;
        target.noOfSeats = null;
    }
}
