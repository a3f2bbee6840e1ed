/*
 * Connects the ride detail screen's views to fields of RideDetailActivity, in the ButterKnife
 * binding style. A constructor finds each view by its layout ID under a root view, checks its type
 * and stores it in the matching activity field. unbind later sets every one of those fields back
 * to null. The single activity reference also records whether the fields are still bound, so the
 * constructor must run before the fields are used and unbind may run only once.
 */
package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.chip.ChipGroup;

import r2d2.technology.capo.R;

public class RideDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect that the bindings
   * were already cleared.
   */
  private RideDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so lookups cover the whole activity window.
   * The content view must already be set, or the required lookups below fail.
   */
  public RideDetailActivity_ViewBinding(RideDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing ID or a view of another class throws instead of leaving the
   * field null. The quoted field name goes into that exception's message.
   */
  public RideDetailActivity_ViewBinding(RideDetailActivity target, View source) {
    this.target = target;

    // The field name and the layout ID differ here (name1), so renaming either side means keeping
    // this pairing in step.
    target.hostNameTV =
        Utils.findRequiredViewAsType(source, R.id.name1, "field 'hostNameTV'", TextView.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'userInfo'", ImageView.class);
    target.image =
        Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.vehicleNameTV =
        Utils.findRequiredViewAsType(source, R.id.vehicleName, "field 'vehicleNameTV'", TextView.class);
    target.vehicleNumberTV =
        Utils.findRequiredViewAsType(source, R.id.vehicleNumber, "field 'vehicleNumberTV'", TextView.class);
    target.placeStartTV =
        Utils.findRequiredViewAsType(source, R.id.place_start, "field 'placeStartTV'", TextView.class);
    target.placeStartSubTV =
        Utils.findRequiredViewAsType(source, R.id.place_start_sub, "field 'placeStartSubTV'", TextView.class);
    target.placeEndTV =
        Utils.findRequiredViewAsType(source, R.id.place_end, "field 'placeEndTV'", TextView.class);
    target.placeEndSubTV =
        Utils.findRequiredViewAsType(source, R.id.place_end_sub, "field 'placeEndSubTV'", TextView.class);
    target.startDateTV =
        Utils.findRequiredViewAsType(source, R.id.startDate, "field 'startDateTV'", TextView.class);
    target.startTimeTV =
        Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTimeTV'", TextView.class);
    target.priceTV =
        Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTV'", TextView.class);
    target.totalSeatsTextTV =
        Utils.findRequiredViewAsType(source, R.id.total_seats, "field 'totalSeatsTextTV'", TextView.class);
    target.total_status =
        Utils.findRequiredViewAsType(source, R.id.total_status, "field 'total_status'", TextView.class);
    target.owner_ratting =
        Utils.findRequiredViewAsType(source, R.id.owner_ratting, "field 'owner_ratting'", TextView.class);
    // The action control is bound as a ripple layout rather than a Button, so the layout's view
    // with this ID must be that class.
    target.actionButton =
        Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", MaterialRippleLayout.class);
    target.actionTextTV =
        Utils.findRequiredViewAsType(source, R.id.action_text, "field 'actionTextTV'", TextView.class);
    target.byadmin =
        Utils.findRequiredViewAsType(source, R.id.byadmin, "field 'byadmin'", TextView.class);
    target.cardViewBookingList =
        Utils.findRequiredViewAsType(source, R.id.booking_list_view, "field 'cardViewBookingList'", CardView.class);
    target.call =
        Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", ImageButton.class);
    target.profileVerification = Utils.findRequiredViewAsType(source, R.id.profile_verification, "field 'profileVerification'", ImageView.class);
    // The list is bound under booking_list, while its enclosing card is bound separately under
    // booking_list_view.
    target.recyclerView =
        Utils.findRequiredViewAsType(source, R.id.booking_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar'", ProgressBar.class);
    target.kyc =
        Utils.findRequiredViewAsType(source, R.id.kyc, "field 'kyc'", TextView.class);
    // tags is bound as a plain LinearLayout and chips as a HorizontalScrollView; only chipGroup
    // has the ChipGroup type, so chip operations go through that field.
    target.tags =
        Utils.findRequiredViewAsType(source, R.id.chip_view, "field 'tags'", LinearLayout.class);
    target.chips =
        Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'chips'", HorizontalScrollView.class);
    target.chipGroup =
        Utils.findRequiredViewAsType(source, R.id.filter_chip_group, "field 'chipGroup'", ChipGroup.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and cleared before the fields are nulled, so a second
    // unbind hits the null check.
    RideDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, matching the constructor's
    // set of assignments one for one; a field added there needs a line here too.
    target.hostNameTV = null;
    target.userInfo = null;
    target.image = null;
    target.vehicleNameTV = null;
    target.vehicleNumberTV = null;
    target.placeStartTV = null;
    target.placeStartSubTV = null;
    target.placeEndTV = null;
    target.placeEndSubTV = null;
    target.startDateTV = null;
    target.startTimeTV = null;
    target.priceTV = null;
    target.totalSeatsTextTV = null;
    target.total_status = null;
    target.owner_ratting = null;
    target.actionButton = null;
    target.actionTextTV = null;
    target.byadmin = null;
    target.cardViewBookingList = null;
    target.call = null;
    target.profileVerification = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.kyc = null;
    target.tags = null;
    target.chips = null;
    target.chipGroup = null;
  }
}
