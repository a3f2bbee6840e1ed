package r2d2.technology.capo.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import r2d2.technology.capo.api.SessionUser;

/**
 * A screen of the signed-in user. user is filled from the stored session once it has been read;
 * it stays null while it is being read and when there is no session.
 */
public class UserActivity extends AppCompatActivity {

    SessionUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionUser.getInstance().subscribe(sessionUser -> user = sessionUser,
                e -> Log.d("UserActivity", "No session: " + e.getMessage()));
    }
}
