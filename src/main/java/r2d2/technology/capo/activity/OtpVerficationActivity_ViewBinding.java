/*
 * Connects OtpVerficationActivity's validateOtp button to the view with that id, searching the
 * window's decor view when no source view is given. unbind clears the field, and a second call
 * throws IllegalStateException.
 */
package r2d2.technology.capo.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import r2d2.technology.capo.R;

public class OtpVerficationActivity_ViewBinding implements Unbinder {
    private OtpVerficationActivity target;

    public OtpVerficationActivity_ViewBinding(OtpVerficationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OtpVerficationActivity_ViewBinding(OtpVerficationActivity target, View source) {
        this.target = target;

        target.validateOtp = Utils.findRequiredViewAsType(source, R.id.validateOtp, "field 'validateOtp'", Button.class);
    }

    @Override
    public void unbind() {
        OtpVerficationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.validateOtp = null;
    }
}
