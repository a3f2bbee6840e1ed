package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

/**
 * Binds views for ProfileImageUploadActivity. Both capture and profile_image call
 * onProfileImageClick.
 */
public class ProfileImageUploadActivity_ViewBinding implements Unbinder {
  private ProfileImageUploadActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View captureClickView;

  private View profileImageClickView;

  public ProfileImageUploadActivity_ViewBinding(ProfileImageUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProfileImageUploadActivity_ViewBinding(final ProfileImageUploadActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.capture, "field 'capture' and method 'onProfileImageClick'");
    target.capture = Utils.castView(view, R.id.capture, "field 'capture'", Button.class);
    captureClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts a single picker
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProfileImageClick();
      }
    });
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", Button.class);
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profilePhoto' and method 'onProfileImageClick'");
    target.profilePhoto = Utils.castView(view, R.id.profile_image, "field 'profilePhoto'", ImageView.class);
    profileImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onProfileImageClick();
      }
    });
  }

  /**
   * Clears the fields and detaches both click listeners. A second call throws.
   */
  @Override
  public void unbind() {
    ProfileImageUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.capture = null;
    target.next = null;
    target.profilePhoto = null;

    captureClickView.setOnClickListener(null);
    captureClickView = null;
    profileImageClickView.setOnClickListener(null);
    profileImageClickView = null;
  }
}
