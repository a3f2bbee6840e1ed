/*
 * Shows one rating row for each NotificationParticipantsModel, with the participant's name,
 * booked-seat count, profile picture and a SmileRating control. The smile the user picks is
 * written back into that participant object. The list is held by reference, so the ratings picked
 * in the rows end up in the models of the caller's list.
 */
package r2d2.technology.capo.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hsalf.smilerating.SmileRating;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.util.List;

import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.model.NotificationParticipantsModel;

public class RattingGruopListAdapter extends RecyclerView.Adapter<RattingGruopListAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    Context ctx;
    List<NotificationParticipantsModel> participants;
    String TAG = "rattingadapter";

    public RattingGruopListAdapter(Context ctx, List<NotificationParticipantsModel> paricipant_array) {
        this.ctx = ctx;
        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(ctx);
        this.participants = paricipant_array;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ratting_row, parent, false);

        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final NotificationParticipantsModel participant = participants.get(position);
        holder.user_name.setText(participant.getParticipant_name());
        holder.user_seats_booked.setText("No. of booked seats :- " + participant.getBooked_seats());

        // An uploaded profile picture, joined to the uploads base URL, is used first; otherwise a
        // social picture is used as a full URL; otherwise the bundled default avatar is shown.
        // Null and empty strings both count as missing.
        if (participant.getParticipant_profile_pic() != null
                && !participant.getParticipant_profile_pic().equalsIgnoreCase("")) {
            loadProfile_(App.uploadsUrl() +
                    participant.getParticipant_profile_pic(), holder.persson_pic);

        } else if (participant.getParticipant_social_pic() != null
                && !participant.getParticipant_social_pic().equalsIgnoreCase("")) {
            loadProfile_(participant.getParticipant_social_pic(), holder.persson_pic);
        } else {
            holder.persson_pic.setImageResource(R.drawable.default_user);
        }

        // The listener is replaced on each bind, so it always writes into the participant
        // currently bound, and it stores the level as a string.
        holder.mSmileRating.setOnRatingSelectedListener(new SmileRating.OnRatingSelectedListener() {
            @Override
            public void onRatingSelected(int level, boolean reselected) {
                participant.setRating_number_store(String.valueOf(level));
                Log.i(TAG, "Rated as: " + level + " - " + reselected);

            }
        });
        // The stored level (1-5, "0" for none yet) is put back into the view, which a recycled
        // holder would otherwise show with the previous participant's smile.
        holder.mSmileRating.setSelectedSmile(Integer.parseInt(participant.getRating_number_store()) - 1);


    }

    @Override
    public int getItemCount() {
        return participants.size();
    }


    /**
     * Glide loads the URL into the round image view. A fully transparent colour filter is then
     * applied, which leaves the picture's colours as loaded.
     */
    private void loadProfile_(String url, CircularImageView imgProfilePic) {

        Log.d("car_image", "Image cache path: " + url);

        Glide.with(ctx).load(url)
                .into(imgProfilePic);
        imgProfilePic.setColorFilter(ContextCompat.getColor(ctx, android.R.color.transparent));

    }


    class MyViewHolder extends RecyclerView.ViewHolder {


        TextView user_name;
        SmileRating mSmileRating;
        TextView user_seats_booked;
        CircularImageView persson_pic;

        public MyViewHolder(View view) {
            super(view);

            user_name = (TextView) view.findViewById(R.id.user_name);
            mSmileRating = (SmileRating) view.findViewById(R.id.ratingView);
            user_seats_booked = (TextView) view.findViewById(R.id.user_seats_booked);
            persson_pic = (CircularImageView) view.findViewById(R.id.persson_pic);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });


        }
    }


}
