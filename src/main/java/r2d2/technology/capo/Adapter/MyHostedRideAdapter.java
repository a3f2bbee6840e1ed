/*
 * Shows the user's hosted rides as RecyclerView rows and runs the cancel flow for each row.
 * Binding fills a row from one HostedResponseData and reformats its start date. It also wires two
 * clicks: the card opens the ride detail screen, and the button starts cancellation. A yes/no
 * dialog comes first. After it, a ride whose secured flag is "1" goes through a server check on
 * cancel timing, which may ask for a second confirmation; any other ride goes straight to the
 * cancel request. A successful cancel removes the row from the list the caller passed in, so that
 * list and this adapter change together.
 */
package r2d2.technology.capo.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.RideDetailActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.HostedResponseData;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.notification.AnalyticsService;

public class MyHostedRideAdapter extends RecyclerView.Adapter<MyHostedRideAdapter.MyViewHolder> {

    /**
     * Kept by reference from the constructor, so removals after a successful cancel also change
     * the caller's list.
     */
    private List<HostedResponseData> hostRides;
    private Activity activity;
    /**
     * Holds the Disposable of the most recent request; each new check or cancel request overwrites
     * it.
     */
    private Disposable disposable;
    private MainRepository mainRepository;
    /**
     * User id read once from shared preferences in the constructor and sent with every cancel
     * request.
     */
    String user_id_stored;
    /**
     * Compared case-insensitively with "old" to hide the cancel button, and forwarded to the
     * detail screen as the "booking_fire" extra.
     */
    String action;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView hostName, vehicleName, seatsLeft, startPoint, endPoint, price, date,time_;
        public TextView trip_type;
        CardView cardView;
        Button cancel;
        LinearLayout grutee_layout;

        public MyViewHolder(View view) {
            super(view);
            hostName = (TextView) view.findViewById(R.id.hostName);
            vehicleName = (TextView) view.findViewById(R.id.vehicleName);
            seatsLeft = (TextView) view.findViewById(R.id.seatsAvailable);
            startPoint = (TextView) view.findViewById(R.id.startLocation);
            endPoint = (TextView) view.findViewById(R.id.endLocation);
            price = (TextView) view.findViewById(R.id.price);
            date = (TextView) view.findViewById(R.id.date);
            cancel = (Button) view.findViewById(R.id.ride_button);
            cardView = view.findViewById(R.id.card_view);
            grutee_layout=view.findViewById(R.id.grutee_layout);
            time_=view.findViewById(R.id.time_);
            trip_type=view.findViewById(R.id.trip_type);
        }
    }

    public MyHostedRideAdapter(List<HostedResponseData> options, Activity activity, String action) {
        this.hostRides = options;
        this.activity = activity;
        this.action = action;
        // Read only here, so a user id stored after the adapter is built is not picked up.
        user_id_stored = SharedPreference.getInstance().getString(activity, "USER_ID");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride_hosted, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        HostedResponseData hostRide = hostRides.get(position);
        // A round trip's label gets "(return)" when its round ride id is anything other than "0";
        // other trip types show the bare type.
        if(hostRide.getTrip_type().equalsIgnoreCase("round")){
            String round_trip_date = hostRide.getRound_trip_date();
            String[] start_at = round_trip_date.split(" ");
            String round_date = start_at[0];
            String[] finalDate = round_date.split("-");
            String reversedJDate_round = (finalDate[2] + '-' + finalDate[1] + '-' + finalDate[0]);

            if(hostRide.getRound_ride_id().equals("0")){
                holder.trip_type.setText("Trip Type : " + hostRide.getTrip_type()+"  ");
            }
            else {
                holder.trip_type.setText("Trip Type : " + hostRide.getTrip_type()+"   (return)");
            }
        }else
            holder.trip_type.setText("Trip Type : " + hostRide.getTrip_type());

        holder.time_.setText("Start Time :" + hostRide.getFlexible_time_at());
        holder.hostName.setText(hostRide.getHost_name());
        holder.vehicleName.setText(hostRide.getVehicle_name());
        holder.seatsLeft.setText("Seats Available- " + hostRide.getSeats());
        holder.startPoint.setText("Start- " + hostRide.getStart_loc());
        holder.endPoint.setText("End- " + hostRide.getEnd_loc());
        holder.price.setText("₨ " + hostRide.getContribution_per_seat());
        // Only "1" shows the guarantee layout. Both branches set visibility because a recycled
        // holder keeps the previous row's state.
        if(hostRide.getSecured().equalsIgnoreCase("1")){
            holder.grutee_layout.setVisibility(View.VISIBLE);
        }
        else
            holder.grutee_layout.setVisibility(View.GONE);
        // started_at is split at the first space, and its date part on "-" and reversed, so
        // "yyyy-MM-dd HH:mm:ss" shows as "dd-MM-yyyy". Fewer than three dash-separated parts
        // throws ArrayIndexOutOfBoundsException during binding.
        String chk_date_submit = hostRide.getStarted_at();
        String[] submit_arr = chk_date_submit.split(" ");
        String combine_submit_date = submit_arr[0];
        String[] submitDate = combine_submit_date.split("-");
        String reversedJDate_submit = (submitDate[2] + '-' + submitDate[1] + '-' + submitDate[0]);
        holder.date.setText("Date - " + reversedJDate_submit);
        // For "old" rides the button is INVISIBLE: it keeps its space in the row but receives no
        // taps, so the text set here is not seen.
        if (action.equalsIgnoreCase("old")) {
            holder.cancel.setVisibility(View.INVISIBLE);
            holder.cancel.setText("Reschdule Ride");
        } else {
            holder.cancel.setVisibility(View.VISIBLE);
            holder.cancel.setText("CANCEL RIDE");
        }


        // The analytics event is sent only when online. Connectivity is checked again below to
        // choose between the dialog and a "No Internet Connection" toast.
        holder.cancel.setOnClickListener(v -> {
            if (CommonUtils.isConnectedToInternet(activity)) {
                Intent serviceIntent = new Intent(activity, AnalyticsService.class);
                serviceIntent.putExtra("screen_action", "cancel-host-ride");
                serviceIntent.putExtra("screeen_detail", "user click on cancel hosted ride");
                activity.startService(serviceIntent);
            }
            String ride_id = hostRide.getRide_id();
            // rows are not rebound after a removal, so use the holder's current position
            int current = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) when RecyclerView cannot resolve the
            // holder's position; the position captured at bind time is then used.
            int pos = current != RecyclerView.NO_POSITION ? current : position;
            if (CommonUtils.isConnectedToInternet(activity)) {
                Log.d("cancel_ride", ride_id + "  call");
                // First confirmation. Its "check_ride_time" action makes "yes" either cancel at
                // once or, for secured rides, run checkCancelFirst.
                customDialog(pos, ride_id, "Are you sure you want to cancel?", "check_ride_time",hostRide.getSecured());
            } else
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
        });
        // Opening the detail screen passes host and ride ids, the origin "hostedRide" and this
        // list's action string.
        holder.cardView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, RideDetailActivity.class);
            intent.putExtra("host_id", hostRide.getHost_id());
            intent.putExtra("ride_id", hostRide.getRide_id());
            intent.putExtra("from", "hostedRide");
            intent.putExtra("booking_fire", action);
            activity.startActivity(intent);

        });

    }


    @Override
    public int getItemCount() {
        return hostRides.size();
    }

    /**
     * Sends the cancel request for ride_id under the stored user id. The action parameter shadows
     * the field, and every caller here passes "cancel". Work runs on the io scheduler and results
     * arrive on the main thread, so the callbacks can touch views and the list.
     */
    private void userDataSubmit(int position, String ride_id, String action) {
        Log.d("cancel_ride", ride_id + "  final" + position);

        // The progress dialog shown here is hidden by whichever of onNext, onError or onComplete
        // runs.
        CommonUtils.showProgressDialog(activity, activity.getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();
        mainRepository.cancelRide(user_id_stored, ride_id, action).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseHandle>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ResponseHandle s) {
                CommonUtils.hideDialog();
                if (s.isStatus()) {
                    new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("OK")
                            .setContentText("Ride is cancelled!")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.cancel();
                                }
                            })
                            .show();
                    // With several rows, notifyItemRemoved animates just that row away; for
                    // example, with 3 rows, cancelling index 1 moves the old index 2 to 1.
                    // Removing the only row refreshes the now-empty list with
                    // notifyDataSetChanged.
                    if (hostRides.size() != 1) {
                        hostRides.remove(position);
                        notifyItemRemoved(position);
                    } else {
                        hostRides.remove(position);
                        notifyDataSetChanged();
                    }

                } else {
                    // The server reported failure, so its message is shown and the list stays
                    // unchanged.
                    CommonUtils.showToast(activity, s.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.hideDialog();
                CommonUtils.showToast(activity, e.getMessage());
            }

            @Override
            public void onComplete() {
                CommonUtils.hideDialog();
            }
        });
    }

    /**
     * Pre-check for secured rides. It asks the server with "cancel_time" about ride_id. If the
     * reply is successful and its time is "yes", a second dialog shows the payment warning text
     * with the "perform_cancel" action. Any other successful reply cancels directly, and a failed
     * reply only shows its message.
     */
    private void checkCancelFirst(int position, String ride_id, String perfor_action,String chk_ride_secure) {

        CommonUtils.showProgressDialog(activity, activity.getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();
        mainRepository.checkCancelRideBooking("cancel_time",
                ride_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseHandle>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ResponseHandle s) {
                CommonUtils.hideDialog();
                if (s.isStatus()) {

                    /*condition if permission given*/
                    if (s.getTime().equalsIgnoreCase("yes")) {
                        customDialog(position, ride_id, activity.getResources().getString(R.string.payment_ridecancel),
                                "perform_cancel",chk_ride_secure);
                    } else {
                        // Connectivity is checked again before the cancel call. When offline, a
                        // toast is shown and nothing is cancelled.
                        if (CommonUtils.isConnectedToInternet(activity))
                            userDataSubmit(position, ride_id, "cancel");
                        else
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();

                    }


                } else {
                    CommonUtils.showToast(activity, s.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtils.hideDialog();
                CommonUtils.showToast(activity, e.getMessage());
            }

            @Override
            public void onComplete() {
                CommonUtils.hideDialog();
            }
        });
    }

    /**
     * Builds a confirmation from error_layout with the title "Alert!", the given text, and its two
     * action views relabelled "No" and "yes". perfrom_action selects what "yes" does:
     * "check_ride_time" routes on chk_ride_secure, and "perform_cancel" cancels at once. Any other
     * value only closes the dialog.
     */
    public void customDialog(int positon, String ride_id, String text, String perfrom_action,String chk_ride_secure) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and touches outside do not close it; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView title_ = (TextView) dialog.findViewById(R.id.title_);
        title_.setText("Alert!");
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText(text);

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel_action);
        cancel.setText("No");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        TextView genrate = (TextView) dialog.findViewById(R.id.genratepdf_action);
        genrate.setText("yes");


        genrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*chck_live_cancel_ride_and avail permission*/
                if (perfrom_action.equalsIgnoreCase("check_ride_time")) {
                    if (CommonUtils.isConnectedToInternet(activity)) {
                        // Only "1" counts as secured; null or any other value cancels without the
                        // timing check.
                        if(chk_ride_secure!=null && chk_ride_secure.equalsIgnoreCase("1"))
                            checkCancelFirst(positon, ride_id, "cancel",chk_ride_secure);
                        else
                        userDataSubmit(positon, ride_id, "cancel");
                    } else
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
                /* actual cancel live ride if permission given by server*/
                else if (perfrom_action.equalsIgnoreCase("perform_cancel")) {
                    if (CommonUtils.isConnectedToInternet(activity))
                        userDataSubmit(positon, ride_id, "cancel");
                    else
                        Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
                // Dismissed after whichever branch ran, offline ones included. A request already
                // started continues on its own and reports through its observer.
                dialog.dismiss();

            }
        });


        dialog.show();
    }

}
