/*
 * Lists the user's hosted rides so one of them can be offered to a particular ride request. Each
 * row shows ride details and an Invite button. Tapping the button while online sends a "create"
 * invitation that links the request id, the current user, the row's ride id and the requester's
 * user id. On success a dialog confirms, and its button opens HomeDrawerActivity and finishes the
 * current activity; a failure shows a toast.
 */
package r2d2.technology.capo.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.HostedResponseData;
import r2d2.technology.capo.main.model.ResponseHandle;

public class MyHostedRideAdapterForInvitation extends RecyclerView.Adapter<MyHostedRideAdapterForInvitation.MyViewHolder> {

    private List<HostedResponseData> hostRides;
    private Activity activity;

    /**
     * Holds the Disposable of the latest invitation request; each send overwrites it.
     */
    private Disposable disposable;
    private MainRepository mainRepository;
    String TAG="sendInvite";
    /**
     * Sent with every invitation, together with requestId; both are fixed for the adapter's
     * lifetime.
     */
    String requester_user_id;
    String requesterId;
    String user_id_stored;
    String requestId;


    public MyHostedRideAdapterForInvitation(List<HostedResponseData> options, Activity activity,
                                            String requesterId, String requestId, String requester_user_id) {
        this.hostRides=options;
        this.activity=activity;
        this.requester_user_id=requester_user_id;
        this.requesterId=requesterId;
        this.requestId=requestId;
        // Current user id, read once from shared preferences and sent as the inviting user.
        user_id_stored= SharedPreference.getInstance().getString(activity, "USER_ID");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride_hosted_for_invitation,parent,false);

        return new MyViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        HostedResponseData request =hostRides.get(position);
        holder.hostName.setText(request.getHost_name());
        holder.vehicleName.setText(request.getVehicle_name());
        holder.seatsLeft.setText("Seats Available- "+request.getSeats());
        holder.startPoint.setText("Start- "+ request.getStart_loc());
        holder.endPoint.setText("End- "+request.getEnd_loc());
        holder.price.setText("₨ "+request.getContribution_per_seat());

        // The same date handling as the hosted list. The part before the first space is split on
        // "-" and reversed, so "yyyy-MM-dd HH:mm:ss" shows as "dd-MM-yyyy". Fewer than three parts
        // throws during binding.
        String chk_date_submit = request.getStarted_at();
        String[] submit_arr = chk_date_submit.split(" ");
        String combine_submit_date = submit_arr[0];
        String[] submitDate = combine_submit_date.split("-");
        String reversedJDate_submit = (submitDate[2] + '-' + submitDate[1] + '-' + submitDate[0]);
        holder.date.setText("Date - "+reversedJDate_submit);

        // The lambda captures this row's item, so the invitation names that ride. When offline, a
        // toast is shown and nothing is sent.
        holder.invite.setOnClickListener(v -> {
            if (CommonUtils.isConnectedToInternet(activity))
                sendInvitationTo("create",requestId,user_id_stored,request.getRide_id());
            else
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();

        });
    }

    /**
     * action is passed through unchanged, and the only caller uses "create". The request runs on
     * the io scheduler and its callbacks run on the main thread, so they can show dialogs and
     * start activities.
     */
    private void sendInvitationTo(String action, String request_id, String user_id,String ride_id) {

        // Hidden again by whichever of onNext, onError or onComplete runs.
        CommonUtils.showProgressDialog(activity, activity.getResources().getString(R.string.please_wait));

        mainRepository = App.getApp().getMainRepository();
        mainRepository.sendInvitation(action,request_id,user_id,ride_id,requester_user_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseHandle>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ResponseHandle s) {
                CommonUtils.hideDialog();
                if (s.isStatus()) {
                    new SweetAlertDialog(activity,SweetAlertDialog.SUCCESS_TYPE)
                            .setTitleText("Success!")
                            .setContentText("Invitation has been sent")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    // Confirming leaves this screen: home is started and the
                                    // hosting activity is finished, so the list is never updated
                                    // in place.
                                    sDialog.dismissWithAnimation();
                                        Intent sendInvitation=new Intent(activity,HomeDrawerActivity.class);
                                        activity.startActivity(sendInvitation);
                                        activity.finish();
                                }
                            })
                            .show();

                } else {
                    // The server reported failure, so its message is shown and the user stays on
                    // this screen.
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

    @Override
    public int getItemCount() {
        return hostRides.size();
    }

    /**
     * Row views from list_ride_hosted_for_invitation. cardView is looked up, but binding attaches
     * a click only to the invite button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView hostName, vehicleName, seatsLeft, startPoint, endPoint, price, date;
        Button invite;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            hostName = view.findViewById(R.id.hostName);
            vehicleName = view.findViewById(R.id.vehicleName);
            seatsLeft = view.findViewById(R.id.seatsAvailable);
            startPoint = view.findViewById(R.id.startLocation);
            endPoint = view.findViewById(R.id.endLocation);
            price = view.findViewById(R.id.price);
            date = view.findViewById(R.id.date);
            invite = view.findViewById(R.id.invite_button);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
