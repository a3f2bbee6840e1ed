/*
 * A single button builds an ACTION_VIEW intent for the chat send URL with prefilled text,
 * restricts it to that app's package, and starts it only if something resolves it.
 */
package r2d2.technology.capo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

import r2d2.technology.capo.R;

/**
 * Contact page: the button opens a WhatsApp chat with the admin, as HomeDrawerActivity's
 * contact-admin dialog does.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.contact_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.contact_admin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                try {
                    // The prefilled text is URL-encoded so it fits the query string; encode
                    // declares UnsupportedEncodingException, which is one reason for the
                    // surrounding try.
                    String url = "https://api.whatsapp.com/send?phone=+915550100123&text=" + URLEncoder.encode("Hi", "UTF-8");
                    // Restricting to the package means a browser never opens the URL instead; if
                    // the app is absent, resolveActivity returns null and the tap does nothing
                    // visible.
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    // The chat opens only when WhatsApp resolves the intent.
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back.
        onBackPressed();
        return true;
    }
}
