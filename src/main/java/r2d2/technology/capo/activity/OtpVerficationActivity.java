/*
 * Shows the OTP verification layout; tapping the validateOtp button opens
 * ProfileImageUploadActivity and closes this screen.
 */
package r2d2.technology.capo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import r2d2.technology.capo.R;

public class OtpVerficationActivity extends AppCompatActivity {

    @BindView(R.id.validateOtp)
    Button validateOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otp_verification);
        // On API 19 and above, FLAG_LAYOUT_NO_LIMITS lets the window extend under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        ButterKnife.bind(this);

        validateOtp.setOnClickListener(view -> {

            Intent intent = new Intent(OtpVerficationActivity.this,ProfileImageUploadActivity.class);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back on the next
            // screen does not return here.
            finish();
        });
    }
}
