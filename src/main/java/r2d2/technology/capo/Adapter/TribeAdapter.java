/*
 * Binds each TribeModel from the list passed in, by position. It keeps that same list object, so a
 * caller that changes the list must notify the adapter. Pictures load through Glide from
 * App.uploadsUrl() with the model's image name appended.
 */
package r2d2.technology.capo.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.model.TribeModel;

/**
 * Lists the tribes: picture, name, description and member count of each.
 */
public class TribeAdapter extends RecyclerView.Adapter<TribeAdapter.MyViewHolder> {

    /**
     * Passed to Glide.with, which ties the image loads to that context's lifecycle.
     */
    Context context;
    List<TribeModel> tribe_list;

    public TribeAdapter(List<TribeModel> tribe_list, Context context) {
        this.tribe_list = tribe_list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tribe_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        TribeModel model = tribe_list.get(position);
        // Rows whose model has no image name start no load.
        if (model.getImage() != null) {
            // The URL is the uploads base followed by the image name. centerCrop fills the view,
            // and the launcher icon shows until the load completes.
            Glide.with(context).load(App.uploadsUrl() + model.getImage())
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(holder.tribe_image);
        }
        holder.tribe_name.setText(model.getName());
        holder.tribe_description.setText(model.getDescription());
        // Prefixes the count, e.g. a count of 12 shows "Members :- 12".
        holder.tribe_members.setText("Members :- " + model.getMembers());
    }

    @Override
    public int getItemCount() {
        // The size of the list held since construction.
        return tribe_list.size();
    }

    /**
     * Looks up the row's four views once per inflated row, so binding a recycled row needs no
     * further findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView tribe_image;
        TextView tribe_name, tribe_description, tribe_members;

        public MyViewHolder(View view) {
            super(view);
            tribe_image = (ImageView) view.findViewById(R.id.tribe_image);
            tribe_name = (TextView) view.findViewById(R.id.tribe_name);
            tribe_description = (TextView) view.findViewById(R.id.tribe_description);
            tribe_members = (TextView) view.findViewById(R.id.tribe_members);
        }
    }
}
