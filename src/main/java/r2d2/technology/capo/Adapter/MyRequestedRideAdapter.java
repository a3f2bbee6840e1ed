/*
 * Shows the user's own ride requests as display-only rows with the seat count, the start date and
 * time, and the start and end places. The start timestamp is split at the first space. Its date
 * part is reversed to day-month-year, and its time part goes through convert24to12 to get a
 * 12-hour clock.
 */
package r2d2.technology.capo.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import r2d2.technology.capo.R;
import r2d2.technology.capo.main.model.HostedResponseData;

public class MyRequestedRideAdapter extends RecyclerView.Adapter<MyRequestedRideAdapter.MyViewHolder> {
    private List<HostedResponseData> myRequestRide;
    private Activity activity;
    String userId;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView noOfSeat, date, startPlace, endPlace,invitation;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            noOfSeat = (TextView) view.findViewById(R.id.seats_num);
            date = (TextView) view.findViewById(R.id.date_num);
            startPlace = (TextView) view.findViewById(R.id.place_start);
            endPlace = (TextView) view.findViewById(R.id.place_end);
            invitation=(TextView)view.findViewById(R.id.invitation_text);
            // Hidden as each holder is created. Binding never changes its visibility, so it stays
            // hidden on every row.
            invitation.setVisibility(View.INVISIBLE);
        }
    }


    public MyRequestedRideAdapter(List<HostedResponseData> options, Activity activity) {
        this.myRequestRide = options;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_my_request, parent, false);

        return new MyViewHolder(itemView);
    }
     /**
      * Parses "H:mm:ss" and reformats it as "hh:mm a"; for example, "14:05:00" becomes "02:05 PM",
      * with the AM/PM marker taken from the default locale. Input that does not parse returns an
      * empty string, so the row then shows only the date and a trailing space.
      */
     public String convert24to12(String request_time){
         try {
             final SimpleDateFormat sdf = new SimpleDateFormat("H:mm:ss");
             final Date dateObj = sdf.parse(request_time);
             request_time=new SimpleDateFormat("hh:mm a").format(dateObj);
         } catch (final ParseException ex) {
             ex.printStackTrace();
             request_time="";
         }

         return request_time;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HostedResponseData myRideRequest = myRequestRide.get(position);
        // Concatenating "" hands setText a String whatever type getSeats returns.
        holder.noOfSeat.setText(myRideRequest.getSeats() + "");
        // started_at needs a date with three dash-separated parts and a time after the first
        // space. Otherwise finalDate[2] or submit_arr[1] throws during binding.
        String chk_date_submit = myRideRequest.getStarted_at();
        String[] submit_arr = chk_date_submit.split(" ");
        String combine_submit_date = submit_arr[0];
        String[] finalDate = combine_submit_date.split("-");
        String  convertDateFormat=(finalDate[2] + '-' + finalDate[1] + '-' + finalDate[0]);

     String  request_time=convert24to12(submit_arr[1]);


        holder.date.setText(convertDateFormat+" "+request_time);
        holder.startPlace.setText(myRideRequest.getStart_loc());
        holder.endPlace.setText(myRideRequest.getEnd_loc());

        holder.invitation.setOnClickListener(v -> {
        });

    }


    @Override
    public int getItemCount() {
        return myRequestRide.size();
    }


}
