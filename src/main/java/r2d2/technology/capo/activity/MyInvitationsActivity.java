/*
 * Invitations screen. ButterKnife binds the toolbar, parent layout, list and no-result view to the
 * fields once the layout is set; of these, only the toolbar is set up here.
 */
package r2d2.technology.capo.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import r2d2.technology.capo.R;

public class MyInvitationsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.parent_view)
    ConstraintLayout parentView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.no_result_view)
    RelativeLayout noResultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitations);
        // Must follow setContentView, because it looks the views up in the inflated layout; until
        // it runs, every bound field is null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen.
        finish();
        return true;
    }
}
