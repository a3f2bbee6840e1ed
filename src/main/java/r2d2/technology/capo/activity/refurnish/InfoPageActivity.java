/*
 * Shows a titled page of fixed text. Subclasses pass the title and body string resource ids
 * through the constructor, and onCreate applies them to the toolbar and the page text.
 */
package r2d2.technology.capo.activity.refurnish;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import r2d2.technology.capo.R;

/**
 * A plain page of the drawer: a toolbar with its title and up arrow over its text.
 */
public abstract class InfoPageActivity extends AppCompatActivity {

    private final int title;
    private final int text;

    /**
     * Android creates activities through a no-argument constructor, so each subclass needs one
     * that calls this with both ids.
     */
    protected InfoPageActivity(int title, int text) {
        this.title = title;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.page_text)).setText(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
