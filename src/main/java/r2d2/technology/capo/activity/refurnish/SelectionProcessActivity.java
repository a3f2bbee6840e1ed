/*
 * Lists three cards that each open one step of completing the profile: personal details, documents
 * or the vehicle list. The activity is its own click listener, and onClick chooses the screen to
 * start from the id of the tapped card. It holds no state, so each tap starts a new screen.
 */
package r2d2.technology.capo.activity.refurnish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.CarListActivity;

/**
 * Hub for users still marked "bignner": leads to what they must still do, their personal
 * details, their documents and a vehicle.
 */
public class SelectionProcessActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_process);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Complete Your Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.personal_detail_card).setOnClickListener(this);
        findViewById(R.id.document_card).setOnClickListener(this);
        findViewById(R.id.vehicle_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the three cards registered in onCreate reach this switch, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.personal_detail_card:
                startActivity(new Intent(this, UserPresonalDetail.class));
                break;
            case R.id.document_card:
                startActivity(new Intent(this, DocumentScreen.class));
                break;
            case R.id.vehicle_card:
                // from_action tells CarListActivity that it was opened from this hub.
                startActivity(new Intent(this, CarListActivity.class).putExtra("from_action", "selection_process"));
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
