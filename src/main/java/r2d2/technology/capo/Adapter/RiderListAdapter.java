/*
 * Shows a ride's participants as rows in a RecyclerView and lets the ride owner accept or decline
 * each booking, dial the participant, or open a WhatsApp chat with them. onBindViewHolder sets
 * which controls show, based on `from` and the booking status, and sends each click to a private
 * handler. Accept and decline first check connectivity, then open customDialog for confirmation,
 * then call seatAcceptReject. That method sends the request through MainRepository on an io thread
 * and handles the result on the main thread. A successful decline removes the row from the list
 * the activity passed in, and every successful reply ends with RideDetailActivity.refreshScreen
 * once the user dismisses the success alert.
 */
package r2d2.technology.capo.Adapter;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.List;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.RideDetailActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ParticipantModel;
import r2d2.technology.capo.main.model.ResponseHandle;

public class RiderListAdapter extends RecyclerView.Adapter<RiderListAdapter.MyViewHolder> {
    /**
     * Word shown in the success alert, set in onNext just before the message is built: "Decline"
     * for a rejection, otherwise the acceptReject value itself, e.g. "Accepted".
     */
    String acpt_rjct_new;
    private RideDetailActivity activity;
    private List<ParticipantModel> bookings;
    /**
     * Subscription of the most recent accept/decline request; each call to seatAcceptReject
     * overwrites it in onSubscribe.
     */
    private Disposable disposable;
    /**
     * Fetched from App each time seatAcceptReject runs, not in the constructor.
     */
    private MainRepository mainRepository;
    /**
     * A value of 0 hides the call, WhatsApp and accept/decline controls for every row; any other
     * value picks the controls by each booking's status.
     */
    private int from;

    /**
     * Keeps the caller's list reference, so bookings.remove in onNext changes the same list the
     * activity holds.
     */
    public RiderListAdapter(List<ParticipantModel> bookings, RideDetailActivity activity, int from) {
        this.bookings = bookings;
        this.activity = activity;
        this.from = from;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_rider, viewGroup, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        final ParticipantModel participantModel = this.bookings.get(position);
        if (this.from == 0) {
            myViewHolder.call.setVisibility(View.GONE);
            myViewHolder.whatsApp.setVisibility(View.GONE);
            myViewHolder.accept_reject_lyt.setVisibility(View.GONE);
        } else if (participantModel.getIs_accepted().equalsIgnoreCase("Review")) {
            myViewHolder.profile_action.setVisibility(View.GONE);
            myViewHolder.call.setVisibility(View.GONE);
            myViewHolder.whatsApp.setVisibility(View.GONE);
            myViewHolder.accept_reject_lyt.setVisibility(View.GONE);
            myViewHolder.accept_reject_lyt.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.profile_action.setVisibility(View.VISIBLE);
            myViewHolder.call.setVisibility(View.VISIBLE);
            myViewHolder.whatsApp.setVisibility(View.VISIBLE);
            myViewHolder.accept_reject_lyt.setVisibility(View.VISIBLE);
            myViewHolder.accept_reject_lyt.setVisibility(View.GONE);
        }
        // Both profile buttons open the same participant's detail; only the mode string differs
        // ("detail_hide" here, "detail_rider" below), and RideDetailActivity acts on it.
        myViewHolder.profile_action_new.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                RiderListAdapter.this.activity.callDetail(participantModel.getParticipant_id(), "detail_hide");
            }
        });
        myViewHolder.profile_action.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                RiderListAdapter.this.activity.callDetail(participantModel.getParticipant_id(), "detail_rider");
            }
        });
        myViewHolder.reject_action.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows rows that shifted after an earlier removal. RecyclerView returns
                // NO_POSITION (-1) for a holder that is no longer bound.
                RiderListAdapter.this.onRejectClick(participantModel, myViewHolder.getAdapterPosition(), view);
            }
        });
        myViewHolder.accept_action.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RiderListAdapter.this.onAcceptClick(participantModel, myViewHolder.getAdapterPosition(), view);
            }
        });
        myViewHolder.name.setText(participantModel.getParticipant_name());
        myViewHolder.noOfSeats.setText(participantModel.getBooked_seats());
        myViewHolder.call.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RiderListAdapter.this.onCallClick(participantModel, view);
            }
        });
        myViewHolder.whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                RiderListAdapter.this.onWhatsAppClick(participantModel, view);
            }
        });
    }

    /**
     * Sends "Rejected" with action "confirmation" and an empty reason through the confirmation
     * dialog; with no connection only a toast appears.
     */
    private void onRejectClick(ParticipantModel participantModel, int position, View view) {
        if (CommonUtils.isConnectedToInternet(this.activity)) {
            customDialog(position, "confirmation", participantModel.getBooking_id(), "Rejected", "", "Decline Booking?");
        } else {
            Toast.makeText(this.activity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void onAcceptClick(ParticipantModel participantModel, int position, View view) {
        if (CommonUtils.isConnectedToInternet(this.activity)) {
            // Same path as a decline, but with status "Accepted", which keeps the row in the list
            // after success.
            customDialog(position, "confirmation", participantModel.getBooking_id(), "Accepted", "", "Confirm Booking?");
        } else {
            Toast.makeText(this.activity, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    private void onCallClick(ParticipantModel participantModel, View view) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + participantModel.getParticipant_phone_number()));
        this.activity.startActivity(intent);
    }

    private void onWhatsAppClick(ParticipantModel participantModel, View view) {
        PackageManager packageManager = this.activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // URLEncoder.encode declares UnsupportedEncodingException, which is why this is inside
            // the try; the greeting "Hi" encodes to itself.
            String url = "https://api.whatsapp.com/send?phone=" + participantModel.getParticipant_phone_number() + "&text=" + URLEncoder.encode("Hi", "UTF-8");
            // Limiting the intent to the WhatsApp package makes resolveActivity return null when
            // the app is absent, and then the click does nothing.
            intent.setPackage("com.whatsapp");
            intent.setData(Uri.parse(url));
            if (intent.resolveActivity(packageManager) != null) {
                this.activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.bookings.size();
    }

    /**
     * Reuses the error_layout dialog as a yes/no prompt: the title shows the question and the
     * genratepdf_action button is relabeled "Confirm". Because the dialog cannot be cancelled,
     * only Cancel or Confirm closes it.
     */
    public void customDialog(final int position, final String action, final String bookingId, final String acceptReject, final String reason, String title) {
        final Dialog dialog = new Dialog(this.activity);
        // FEATURE_NO_TITLE must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        // setLayout runs after setContentView so the dialog spans the full width and wraps its
        // height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        ((TextView) dialog.findViewById(R.id.txt_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.cancel_action)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView textView = (TextView) dialog.findViewById(R.id.genratepdf_action);
        textView.setText("Confirm");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // Connectivity is checked again on Confirm because the network may drop while the
                // prompt is open.
                if (CommonUtils.isConnectedToInternet(RiderListAdapter.this.activity)) {
                    RiderListAdapter.this.seatAcceptReject(position, action, bookingId, acceptReject, reason);
                } else {
                    Toast.makeText(RiderListAdapter.this.activity, "No Internet Connection", Toast.LENGTH_LONG).show();
                }
                // The dialog closes whether or not the request was sent.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void seatAcceptReject(final int position, String action, String bookingId, final String acceptReject, String reason) {
        // The progress dialog is hidden by whichever callback comes first. After a successful
        // onNext, onComplete calls hideDialog a second time.
        CommonUtils.showProgressDialog(this.activity, this.activity.getResources().getString(R.string.please_wait));
        this.mainRepository = App.getApp().getMainRepository();
        // The network call runs on Schedulers.io(), and the callbacks arrive on the main thread,
        // where the adapter and the views can be changed.
        this.mainRepository.accptRejectUser(action, bookingId, acceptReject, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseHandle>() {
            @Override // io.reactivex.Observer
            public void onSubscribe(Disposable disposable) {
                RiderListAdapter.this.disposable = disposable;
            }

            @Override // io.reactivex.Observer
            public void onNext(ResponseHandle responseHandle) {
                CommonUtils.hideDialog();
                // When status is false the server's message is shown as a toast and the list is
                // left as it is.
                if (responseHandle.isStatus()) {
                    if (acceptReject.equalsIgnoreCase("Rejected")) {
                        RiderListAdapter.this.acpt_rjct_new = "Decline";
                        // Removes the row at the position captured when the button was clicked;
                        // notifyItemRemoved animates it out. Accepted rows stay and are redrawn by
                        // the refresh below.
                        RiderListAdapter.this.bookings.remove(position);
                        RiderListAdapter.this.notifyItemRemoved(position);
                    } else {
                        RiderListAdapter.this.acpt_rjct_new = acceptReject;
                    }
                    new SweetAlertDialog(RiderListAdapter.this.activity, SweetAlertDialog.SUCCESS_TYPE).setTitleText("OK").setContentText("Booking is " + RiderListAdapter.this.acpt_rjct_new + "!").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            // The activity reloads only after the user taps OK, so the alert stays
                            // visible over the current list until then.
                            RiderListAdapter.this.activity.refreshScreen();
                        }
                    }).show();
                    return;
                }
                CommonUtils.showToast(RiderListAdapter.this.activity, responseHandle.getMessage());
            }

            @Override // io.reactivex.Observer
            public void onError(Throwable throwable) {
                CommonUtils.hideDialog();
                // A network or parsing failure shows the throwable's message and leaves the list
                // unchanged.
                CommonUtils.showToast(RiderListAdapter.this.activity, throwable.getMessage());
            }

            @Override // io.reactivex.Observer
            public void onComplete() {
                CommonUtils.hideDialog();
            }
        });
    }

    /**
     * Looks up the list_rider views once per holder so binding a recycled row skips findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout accept_reject_lyt;
        public TextView accept_action;
        public ImageButton call;
        public TextView name;
        public TextView noOfSeats;
        public TextView profile_action;
        public TextView profile_action_new;
        public TextView reject_action;
        public ImageView whatsApp;

        public MyViewHolder(View view) {
            super(view);
            this.name = (TextView) view.findViewById(R.id.name);
            this.noOfSeats = (TextView) view.findViewById(R.id.seats);
            this.call = (ImageButton) view.findViewById(R.id.call);
            this.whatsApp = (ImageView) view.findViewById(R.id.whatsapp);
            this.accept_reject_lyt = (LinearLayout) view.findViewById(R.id.accept_reject_lyt);
            this.reject_action = (TextView) view.findViewById(R.id.reject_action);
            this.accept_action = (TextView) view.findViewById(R.id.accept_action);
            this.profile_action = (TextView) view.findViewById(R.id.profile_action);
            this.profile_action_new = (TextView) view.findViewById(R.id.profile_action_new);
        }
    }
}
