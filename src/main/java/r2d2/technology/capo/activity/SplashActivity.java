package r2d2.technology.capo.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.activity.refurnish.PhoneNumberAuth;

/**
 * The launcher. A signed-in user (stored USER_ID and LOGED_IN_STATUS) goes to the home screen,
 * anyone else to the phone sign-in. A tapped notification arrives here with notification_type and
 * noti_message, which the home screen reads as not_title and not_msg.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user_id = SharedPreference.getInstance().getString(this, "USER_ID");
        String login_status = SharedPreference.getInstance().getString(this, "LOGED_IN_STATUS");
        Intent intent;
        if (!user_id.equals("") && !login_status.equals("")) {
            intent = new Intent(this, HomeDrawerActivity.class);
            if (getIntent().hasExtra("notification_type")) {
                intent.putExtra("not_title", getIntent().getStringExtra("notification_type"));
                intent.putExtra("not_msg", getIntent().getStringExtra("noti_message"));
            }
        } else {
            intent = new Intent(this, PhoneNumberAuth.class);
        }
        startActivity(intent);
        finish();
    }
}
