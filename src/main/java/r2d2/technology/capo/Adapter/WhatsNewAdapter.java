/*
 * Binds each WhatsNewModel's title and created_at text into a row. A tap calls
 * WhatsNewActivity.banner with the row's current adapter position, which the activity resolves
 * against its own data.
 */
package r2d2.technology.capo.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.refurnish.WhatsNewActivity;
import r2d2.technology.capo.main.model.WhatsNewModel;

/**
 * Lists the what's-new entries by title and date. Tapping one opens the activity's banner for the
 * same position, so the activity must index the list given here.
 */
public class WhatsNewAdapter extends RecyclerView.Adapter<WhatsNewAdapter.MyViewHolder> {

    /**
     * Typed as WhatsNewActivity rather than Context because the click handler calls its banner
     * method.
     */
    WhatsNewActivity context;
    List<WhatsNewModel> whats_new_list;

    public WhatsNewAdapter(WhatsNewActivity context, List<WhatsNewModel> whats_new_list) {
        this.context = context;
        this.whats_new_list = whats_new_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.whats_new_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        WhatsNewModel model = whats_new_list.get(position);
        holder.whats_new_title.setText(model.getTitle());
        // created_at is shown exactly as received; it is not passed through a date formatter.
        holder.whats_new_date.setText(model.getCreated_at());
        // A new listener is set on every bind and replaces the one from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // reflects inserts or removals since binding. While the list is changing it can be
                // RecyclerView.NO_POSITION, which is passed on as is.
                context.banner(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of the list passed to the constructor, which the adapter keeps rather than
        // copying.
        return whats_new_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView whats_new_title, whats_new_date;

        public MyViewHolder(View view) {
            super(view);
            whats_new_title = (TextView) view.findViewById(R.id.whats_new_title);
            whats_new_date = (TextView) view.findViewById(R.id.whats_new_date);
        }
    }
}
