package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

/**
 * Looks up each bound view of ProfileDetailActivity by id and assigns it to the matching field.
 */
public class ProfileDetailActivity_ViewBinding implements Unbinder {
  private ProfileDetailActivity target;

  public ProfileDetailActivity_ViewBinding(ProfileDetailActivity target) {
    // Views are looked up from the window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileDetailActivity_ViewBinding(ProfileDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the layout or has a different
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.soundSetting = Utils.findRequiredViewAsType(source, R.id.start_sound_switch, "field 'soundSetting'", SwitchCompat.class);
    target.llDL = Utils.findRequiredViewAsType(source, R.id.ll_dl, "field 'llDL'", LinearLayout.class);
    target.llID = Utils.findRequiredViewAsType(source, R.id.ll_ID, "field 'llID'", LinearLayout.class);
    target.imageViewDL = Utils.findRequiredViewAsType(source, R.id.iv_dl, "field 'imageViewDL'", ImageView.class);
    target.imageViewIDCard = Utils.findRequiredViewAsType(source, R.id.iv_id, "field 'imageViewIDCard'", ImageView.class);
    target.profilePic = Utils.findRequiredViewAsType(source, R.id.image, "field 'profilePic'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userCompanyRole = Utils.findRequiredViewAsType(source, R.id.prof_role, "field 'userCompanyRole'", TextView.class);
    target.companySector = Utils.findRequiredViewAsType(source, R.id.et_company_sector, "field 'companySector'", EditText.class);
  }

  /**
   * Clears the bound fields. A second call throws because target is already null.
   */
  @Override
  public void unbind() {
    ProfileDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.soundSetting = null;
    target.llDL = null;
    target.llID = null;
    target.imageViewDL = null;
    target.imageViewIDCard = null;
    target.profilePic = null;
    target.userName = null;
    target.userCompanyRole = null;
    target.companySector = null;
  }
}
