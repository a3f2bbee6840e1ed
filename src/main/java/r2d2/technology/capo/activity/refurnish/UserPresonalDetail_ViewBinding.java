/*
 * Generated ButterKnife binding for UserPresonalDetail. The constructor looks up each listed view
 * by its layout id and casts it, then stores it in the matching field of the target. unbind
 * releases those same references. Both the one-argument and the two-argument constructors end in
 * the same lookups; only the root view being searched differs.
 */
package r2d2.technology.capo.activity.refurnish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularimageview.CircularImageView;

import r2d2.technology.capo.R;

public class UserPresonalDetail_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the binding as spent.
   */
  private UserPresonalDetail target;

  public UserPresonalDetail_ViewBinding(UserPresonalDetail target) {
    // Uses the window's decor view as the search root, so the layout must already be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails when its id is missing from the layout or the view has a different type. The
   * field name text passed in is only used to describe the failure.
   */
  public UserPresonalDetail_ViewBinding(UserPresonalDetail target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Both picture fields expect the CircularImageView library type, so the layout must use that
    // widget for these ids.
    target.public_pic = Utils.findRequiredViewAsType(source, R.id.public_pic, "field 'public_pic'", CircularImageView.class);
    target.owner_ratting = Utils.findRequiredViewAsType(source, R.id.owner_ratting, "field 'owner_ratting'", TextView.class);
    target.rider_ratting = Utils.findRequiredViewAsType(source, R.id.rider_ratting, "field 'rider_ratting'", TextView.class);
    target.UserPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'UserPic'", CircularImageView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'submit'", Button.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'userName'", EditText.class);
    target.userEmailId = Utils.findRequiredViewAsType(source, R.id.userEmailId, "field 'userEmailId'", EditText.class);
    target.userPhoneNo = Utils.findRequiredViewAsType(source, R.id.et_phone_no, "field 'userPhoneNo'", EditText.class);
    // Field names and ids do not always match, as here with companyName and et_comany_name; the
    // mapping is kept exactly as the layout defines it.
    target.companyName = Utils.findRequiredViewAsType(source, R.id.et_comany_name, "field 'companyName'", EditText.class);
    target.role = Utils.findRequiredViewAsType(source, R.id.et_role, "field 'role'", EditText.class);
    target.companySectorOther = Utils.findRequiredViewAsType(source, R.id.et_company_sector_other, "field 'companySectorOther'", EditText.class);
    target.companySector = Utils.findRequiredViewAsType(source, R.id.et_company_sector, "field 'companySector'", EditText.class);
    target.userGender = Utils.findRequiredViewAsType(source, R.id.et_gender, "field 'userGender'", EditText.class);
    target.dateOfBirth = Utils.findRequiredViewAsType(source, R.id.et_dob, "field 'dateOfBirth'", EditText.class);
    target.dateOfAnniversary = Utils.findRequiredViewAsType(source, R.id.et_doa, "field 'dateOfAnniversary'", EditText.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'userAddress'", EditText.class);
    // The container is bound as a LinearLayout, so changing its root type in the layout breaks
    // this cast.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserPresonalDetail target = this.target;
    // Guards against a second unbind: target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity keeps no view references
    // after unbinding.
    target.toolbar = null;
    target.public_pic = null;
    target.owner_ratting = null;
    target.rider_ratting = null;
    target.UserPic = null;
    target.submit = null;
    target.userName = null;
    target.userEmailId = null;
    target.userPhoneNo = null;
    target.companyName = null;
    target.role = null;
    target.companySectorOther = null;
    target.companySector = null;
    target.userGender = null;
    target.dateOfBirth = null;
    target.dateOfAnniversary = null;
    target.userAddress = null;
    target.parentLayout = null;
  }
}
