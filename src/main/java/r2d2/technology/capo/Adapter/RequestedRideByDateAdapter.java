/*
 * Lists requested rides from SearchDataResponse entries, showing the seats, start date and places,
 * and lets the user invite the requester or open the requester's profile. Rows are never removed
 * from the list: onBindViewHolder hides any ride with GONE when its host is the given user_id or
 * its available seats fall short of noOfSeatsNeed, and getItemCount still counts those hidden
 * rows. The invite action starts InviteRequestedRideUserActivity with the ride's details as
 * extras. The profile tap hands the host id to the owning activity's callProfile.
 */
package r2d2.technology.capo.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.InviteRequestedRideUserActivity;
import r2d2.technology.capo.activity.RequestRideByDateListActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.SearchDataResponse;

public class RequestedRideByDateAdapter extends RecyclerView.Adapter<RequestedRideByDateAdapter.MyViewHolder> {

    private List<SearchDataResponse> myRequestRide;

    private Disposable disposable;
    private MainRepository mainRepository;
    private RequestRideByDateListActivity activity;
    String user_id_stored, user_id;
    /**
     * The number of seats a ride must offer, as a numeric string; the constructor argument
     * replaces this default.
     */
    String noOfSeatsNeed = "0";

    public RequestedRideByDateAdapter(List<SearchDataResponse> myRequestRide, RequestRideByDateListActivity activity, String user_id, String noOfSeatsNeed) {
        this.myRequestRide = myRequestRide;
        this.activity = activity;
        this.user_id = user_id;
        this.noOfSeatsNeed = noOfSeatsNeed;
        // The stored user id is read from shared preferences under the key USER_ID, once, when the
        // adapter is created.
        user_id_stored =  SharedPreference.getInstance().getString(activity,"USER_ID");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_requested_ride, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SearchDataResponse currentRide = myRequestRide.get(position);
        // A row stays visible only if the ride's host differs from user_id and its available seats
        // are at least the seats needed. Example: with "2" needed and "1" available, 1 >= 2 fails
        // and the row is hidden; with "3" available, it is shown. Both counts go through
        // Integer.parseInt, which throws NumberFormatException for null or non-numeric text.
        if (!currentRide.getHost_id().equals(user_id)) {
            if (Integer.parseInt(currentRide.getAvailable_seats()) >= Integer.parseInt(noOfSeatsNeed)) {
                // Visibility is set in every branch because holders are recycled, so a row hidden
                // for one ride must be made visible again for the next.
                holder.parent_layout.setVisibility(View.VISIBLE);
                holder.noOfSeat.setText("" + currentRide.getAvailable_seats());
                String date = currentRide.getStarted_at();
                // started_at is expected as "YYYY-MM-DD time": the date part is reversed to
                // "DD-MM-YYYY" and the time is dropped. A value without two dashes before the
                // first space throws ArrayIndexOutOfBoundsException.
                String[] newString = date.split(" ");
                String[] date_ = newString[0].split("-");
                holder.date.setText(date_[2] + "-" + date_[1] + "-" + date_[0]);
                holder.startPlace.setText(currentRide.start_loc);
                holder.endPlace.setText(currentRide.end_loc);
                // Listeners are attached only in the visible branch. A hidden row keeps whatever
                // listeners it had before, but while it is GONE it cannot be tapped.
                holder.inviteUser.setOnClickListener(view -> {
                    Intent intent = new Intent(activity, InviteRequestedRideUserActivity.class);
                    // The ride's host id is sent as requesterID and its user id under a separate
                    // key. Every key name must match exactly what the invite screen reads.
                    intent.putExtra("requesterID", currentRide.getHost_id());
                    intent.putExtra("requestID", currentRide.getRide_id());
                    intent.putExtra("end_loc", currentRide.getEnd_loc());
                    intent.putExtra("trip_date", currentRide.getStarted_at());
                    intent.putExtra("requesetr_user_id", currentRide.getUser_id());
                    activity.startActivity(intent);
                });
                holder.user_detail.setOnClickListener(view -> {
                    activity.callProfile(currentRide.getHost_id());
                });
            } else {
                holder.parent_layout.setVisibility(View.GONE);
            }
        } else {
            holder.parent_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return myRequestRide.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView noOfSeat, date, startPlace, endPlace, invitation;
        MaterialRippleLayout inviteUser;
        public TextView user_detail;
        FrameLayout parent_layout;

        public MyViewHolder(View view) {
            super(view);

            noOfSeat = (TextView) view.findViewById(R.id.seats_num);
            date = (TextView) view.findViewById(R.id.date_num);
            startPlace = (TextView) view.findViewById(R.id.place_start);
            endPlace = (TextView) view.findViewById(R.id.place_end);
            invitation = (TextView) view.findViewById(R.id.invitation_text);
            inviteUser = (MaterialRippleLayout) view.findViewById(R.id.action_button);
            user_detail = (TextView) view.findViewById(R.id.user_detail);
            parent_layout = (FrameLayout) view.findViewById(R.id.parent_layout);
        }
    }
}
