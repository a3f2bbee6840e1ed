/*
 * Lists a user's seat bookings in a RecyclerView and lets each row open the ride detail screen,
 * cancel the booking, or pay for it. onBindViewHolder picks which buttons a row shows from the
 * list mode given at construction and from the booking's acceptance, secured and transaction
 * fields. Cancelling always starts with the confirmation dialog built by customDialog; for secured
 * bookings checkCancelFirst first asks the server about the cancel time and may show a second
 * dialog before cancelBooking removes the row. Paying goes from customDialog to
 * getChecksumFromServer, which creates a server transaction and hands off to Razorpay
 * (startPayment) or Paytm (callPaytmNew), and a successful Paytm result is reported back through
 * hitTransactionApi. Every repository call subscribes on the io scheduler, delivers on the main
 * thread and shows the shared progress dialog until it ends.
 */
package r2d2.technology.capo.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.RideDetailActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.GetBookingData;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.notification.AnalyticsService;

/**
 * Binds GetBookingData rows to booking_booked_row views and runs the network and payment flows
 * started from them, all against the single Context given at construction.
 */
public class MyBookingRideAdapter extends RecyclerView.Adapter<MyBookingRideAdapter.MyViewHolder> {

    String TAG = "booking adapter";

    /**
     * Stored by reference as passed in, so the removals done in cancelBooking also change the
     * caller's list.
     */
    private List<GetBookingData> bookingRides;

    private MainRepository mainRepository;
    /**
     * Overwritten by each subscription in this class, so it only ever holds the most recent one;
     * nothing here disposes it.
     */
    private Disposable disposable;
    /**
     * Used for dialogs, toasts, intents and services; startPayment casts it to Activity, so
     * Razorpay payments need an Activity here.
     */
    private Context activity_;
    /**
     * The user id is read once when the adapter is built; action_fire equal to "old" in any case
     * hides all row actions and is forwarded to the detail screen as booking_fire.
     */
    String user_id_stored, action_fire;

    /**
     * Shared by every dialog this adapter opens: it starts as "paytm", is changed only by the
     * radio listener in customDialog and is not reset when a new dialog opens, so a later payment
     * keeps the previous choice.
     */
    String selected_payment_method = "paytm";

    public MyBookingRideAdapter(List<GetBookingData> bookingRides, Context activity_, String action_fire) {
        this.bookingRides = bookingRides;
        this.activity_ = activity_;
        this.action_fire = action_fire;
        // Later changes to the stored USER_ID are not seen by this adapter instance.
        user_id_stored = SharedPreference.getInstance().getString(activity_, "USER_ID");
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_booked_row, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Looks up the row's views once per inflated row so each rebind of a recycled row skips
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView hostName, vehicleName, date, startPoint, endPoint, message_show;
        Button cancel, pay_button;
        View space_view;
        CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            hostName = (TextView) view.findViewById(R.id.hostName);
            startPoint = (TextView) view.findViewById(R.id.startLocation);
            endPoint = (TextView) view.findViewById(R.id.endLocation);
            date = (TextView) view.findViewById(R.id.date);
            cancel = (Button) view.findViewById(R.id.ride_button);
            space_view = view.findViewById(R.id.space_view);
            pay_button = (Button) view.findViewById(R.id.pay_button);
            cardView = (CardView) view.findViewById(R.id.card_view);
            message_show = (TextView) view.findViewById(R.id.message_show);
        }
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Final so the click listeners below capture the booking bound in this pass.
        final GetBookingData bookingRide = bookingRides.get(position);
        holder.hostName.setText(bookingRide.getHost_name());
        holder.startPoint.setText("Start- " + bookingRide.getStart_loc());
        holder.endPoint.setText("End- " + bookingRide.getEnd_loc());
        // Reformats created_at from "YYYY-MM-DD hh:mm:ss" to "DD-MM-YYYY": split on the space
        // keeps "YYYY-MM-DD", split on '-' gives year, month, day, shown in reverse. A value with
        // fewer than three dash parts throws ArrayIndexOutOfBoundsException.
        String ary[] = bookingRide.getCreated_at().split(" ");
        String day = ary[0];
        String aray_[] = day.split("-");
        holder.date.setText("Date - " + aray_[2] + "-" + aray_[1] + "-" + aray_[0]);

        // Sets the baseline for this mode; "old" rows stay without buttons, because the only
        // branch below that shows the pay button also checks the mode.
        if(action_fire.equalsIgnoreCase("old")){
            holder.cancel.setVisibility(View.GONE);
            holder.space_view.setVisibility(View.GONE);
            holder.pay_button.setVisibility(View.GONE);
        }else{
            holder.cancel.setText("Cancel Booking");
            holder.cancel.setVisibility(View.VISIBLE);
            // a recycled row may still show a payment; it is shown again below where one is due
            holder.space_view.setVisibility(View.GONE);
            holder.pay_button.setVisibility(View.GONE);
        }

        // Review and Rejected rows show a status line and keep the pay button hidden from the
        // baseline; a null is_accepted throws here.
        if(bookingRide.getIs_accepted().equalsIgnoreCase("Review")){
            holder.message_show.setVisibility(View.VISIBLE);
            holder.message_show.setText("Booking confirmation pending");
        }else if(bookingRide.getIs_accepted().equalsIgnoreCase("Rejected")){
            holder.message_show.setVisibility(View.VISIBLE);
            holder.message_show.setText("Booking Rejected");
        }else{
            holder.message_show.setVisibility(View.GONE);
            // A null secured value leaves the baseline, so the pay button stays hidden.
            if(bookingRide.getSecured() != null) {

                if (bookingRide.getSecured().equalsIgnoreCase("1")) {
                    holder.space_view.setVisibility(View.GONE);
                    holder.pay_button.setVisibility(View.GONE);
                } else {
                    holder.space_view.setVisibility(View.VISIBLE);
                    if(bookingRide.getTransaction_id() != null ) {
                        // The pay button shows only for an unsecured, accepted booking whose
                        // transaction id is present with length 0 in a non-"old" list; for example
                        // secured "0", transaction id of length 0, mode "new" shows it, while any
                        // recorded transaction id hides it.
                        if (bookingRide.getTransaction_id().length() == 0 && !action_fire.equalsIgnoreCase("old")) {
                            holder.space_view.setVisibility(View.VISIBLE);
                            holder.pay_button.setVisibility(View.VISIBLE);
                        } else {
                            holder.space_view.setVisibility(View.GONE);
                            holder.pay_button.setVisibility(View.GONE);
                        }
                    }else{
                        holder.space_view.setVisibility(View.GONE);
                        holder.pay_button.setVisibility(View.GONE);
                    }
                }
            }
        }


        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bound position goes stale once earlier rows are removed
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The click is sent to AnalyticsService only when online; the extra keys are read
                // under these exact spellings.
                if(CommonUtils.isConnectedToInternet(activity_)) {
                    Intent intent = new Intent(activity_, AnalyticsService.class);
                    intent.putExtra("screen_action", "cancel-booking");
                    intent.putExtra("screeen_detail", "user click on cancel booked seat");
                    activity_.startService(intent);
                }
               if(CommonUtils.isConnectedToInternet(activity_)) {
                   // The booking id goes into customDialog's ride_id slot and the ride id into
                   // ride_id_pass; the amount slot is unused for a cancel.
                   customDialog(currentPosition, bookingRide.getBooking_id(), "Are you sure you want to cancel?", "cancel_booking", bookingRide.getSecured(), bookingRide.getRide_id(), "", bookingRide.getHost_id());
               }else{
                   Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
               }
            }
        });

        holder.pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(CommonUtils.isConnectedToInternet(activity_)) {
                   // The payment amount string is passed through; customDialog parses it only for
                   // the "payment" action.
                   customDialog(position, bookingRide.getBooking_id(), "Please note that a nominal convenience fee of 5% will be charged.", "payment", bookingRide.getSecured(), bookingRide.getRide_id(), bookingRide.getPayment_amount(), bookingRide.getHost_id());
               }else{
                   Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
               }
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets host, ride and booking ids, a "from" marker and the list
                // mode, so it can tell which list opened it.
                Intent intent = new Intent(activity_, RideDetailActivity.class);
                intent.putExtra("host_id", bookingRide.getHost_id());
                intent.putExtra("ride_id", bookingRide.getRide_id());
                intent.putExtra("booking_id", bookingRide.getBooking_id());
                intent.putExtra("from", "myBookings");
                intent.putExtra("booking_fire", action_fire);
                activity_.startActivity(intent);
            }
        });
    }

    /**
     * Sends the cancel with the stored user id, booking id, action and host id; on a true status
     * it shows a success alert and removes the row at position, otherwise it toasts the server
     * message. position must still index bookingRides when the response arrives.
     */
    private void cancelBooking(int position, String booking_id, String hostId, String action) {
        Log.d(TAG, "check ride id :- 4" + booking_id);
        CommonUtils.showProgressDialog(activity_, activity_.getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.cancelBookingRide(user_id_stored, booking_id, action, hostId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        // The progress dialog is hidden in onNext, onError and onComplete, so it
                        // closes whichever way the call ends.
                        CommonUtils.hideDialog();
                        if (responseHandle.isStatus()) {

                              new SweetAlertDialog(activity_, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("OK")
                                    .setContentText("Booking is cancelled!")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.cancel();
                                        }
                                    })
                                    .show();

                            // With more than one row, notifyItemRemoved animates just that row:
                            // cancelling position 1 of 3 leaves 2 rows. Removing the only row
                            // calls notifyDataSetChanged, so the whole list rebinds as empty.
                            if (bookingRides.size() != 1) {
                                bookingRides.remove(position);
                                notifyItemRemoved(position);
                            } else {
                                bookingRides.remove(position);
                                notifyDataSetChanged();
                            }
                        } else {
                            CommonUtils.showToast(activity_, responseHandle.getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(activity_, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }


    /**
     * Shrinks after each successful cancel because it reads the same list cancelBooking edits.
     */
    @Override
    public int getItemCount() {
        return bookingRides.size();
    }



    /**
     * The meaning of ride_id and ride_id_pass depends on the caller: from the row buttons ride_id
     * holds the booking id and ride_id_pass the ride id, while checkCancelFirst passes them the
     * other way round. secure_ornot is read only for "cancel_booking" and paymeny_amt only for
     * "payment".
     */
    public void customDialog(int pos_,  String ride_id, String message,String action, String secure_ornot,String ride_id_pass, String paymeny_amt, String hostId)
    {
        final Dialog dialog = new Dialog(activity_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so only the No or yes button closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView title_=(TextView) dialog.findViewById(R.id.title_);
        title_.setText("Alert!");

        RadioGroup payment_group = (RadioGroup) dialog.findViewById(R.id.payment_group);
        LinearLayout payment_layout = (LinearLayout) dialog.findViewById(R.id.payment_layout);

        // The payment choices appear only for a payment; for the cancel actions the radio group is
        // hidden and the stored method goes unused.
        if(action.equalsIgnoreCase("payment")){
            payment_layout.setVisibility(View.VISIBLE);
        }else{
            payment_layout.setVisibility(View.GONE);
        }
        // The button's label decides the gateway: "paytm" in any case selects paytm, and any other
        // label selects razor, writing the shared adapter field.
        payment_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) payment_group.findViewById(checkedId);
                String data = radioButton.getText().toString();
                if(data.equalsIgnoreCase("paytm")){
                    selected_payment_method = "paytm";
                }else{
                    selected_payment_method = "razor";
                }
            }
        });

        TextView msg=(TextView) dialog.findViewById(R.id.txt_title);
        msg.setText(message);

        TextView cancel_action=(TextView) dialog.findViewById(R.id.cancel_action);
        cancel_action.setText("No");
        cancel_action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The yes button dispatches on the action; any action other than the three handled below
        // only dismisses the dialog.
        TextView genratepdf_action=(TextView) dialog.findViewById(R.id.genratepdf_action);
        genratepdf_action.setText("yes");
        genratepdf_action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                if(action.equalsIgnoreCase("payment")){
                    if (CommonUtils.isConnectedToInternet(activity_)) {
                        if (selected_payment_method.equalsIgnoreCase("paytm")) {
                            // Paytm adds 3% to the amount: "200" gives 200.0 + 6.0 = "206.0".
                            // Integer.valueOf throws NumberFormatException for a non-integer
                            // amount such as "200.5".
                            double amount = Integer.valueOf(paymeny_amt);
                            String new_ = String.valueOf(amount + amount * 3 / 100);
                            getChecksumFromServer(ride_id, ride_id_pass, new_, selected_payment_method);
                        } else {
                            double amount = Integer.valueOf(paymeny_amt);
                            // Razorpay adds 5%: "200" gives 200.0 + 10.0 = "210.0", which goes on
                            // with the booking and ride ids and the chosen gateway.
                            String new_ = String.valueOf(amount + amount * 5 / 100);
                            getChecksumFromServer(ride_id, ride_id_pass, new_, selected_payment_method);
                        }
                    }else{
                        Toast.makeText(activity_,"Error Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }else if(action.equalsIgnoreCase("cancel_booking")){

                    // Secured bookings ("1") first get a server cancel-time check; others are
                    // cancelled at once using the booking id from the ride_id slot. A null
                    // secure_ornot throws here.
                    if(secure_ornot.equalsIgnoreCase("1")){
                        // check the cancel time first
                        if(CommonUtils.isConnectedToInternet(activity_)) {
                            checkCancelFirst(pos_, ride_id_pass, ride_id, hostId);
                        }else{
                            Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
                        }

                    }else{
                        if(CommonUtils.isConnectedToInternet(activity_)) {
                            Log.d(TAG, "check ride id :- 3" + ride_id_pass);
                            cancelBooking(pos_, ride_id, hostId, "cancel");
                        }else{
                            Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                }else if(action.equalsIgnoreCase("perform_cancel")){
                    if(CommonUtils.isConnectedToInternet(activity_)) {
                        // Reached only from the second dialog built in checkCancelFirst, where
                        // ride_id_pass carries the booking id.
                        cancelBooking(pos_, ride_id_pass, hostId,"cancel");
                    }else{
                        Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }



                // Runs after every branch, including the offline ones, so the dialog always closes
                // on yes.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server with "cancel_time" and the ride id. On a true status, a time of "yes" opens
     * a second confirmation and any other time cancels at once; a false status toasts the server
     * message. A null time throws in the comparison.
     */
    private void checkCancelFirst(int position,   String ride_id, String booking_id, String hostId) {
        Log.d(TAG, "Error in starting Razorpay Checkout" + ride_id);
        CommonUtils.showProgressDialog(activity_, activity_.getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.checkCancelRideBooking("cancel_time", ride_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();
                        if (responseHandle.isStatus()) {
                            if (responseHandle.getTime().equalsIgnoreCase("yes")) {
                                // ask for confirmation before cancelling
                                Log.d(TAG, "check ride id :- 1" + ride_id);
                               // Passes the ride id as ride_id and the booking id as ride_id_pass;
                               // the secure flag and amount are left blank because the
                               // "perform_cancel" branch reads neither.
                               customDialog(position, ride_id, activity_.getResources().getString(R.string.payment_bookingcancel) + " Please note that a nominal convenience fee of 5% will be charged.", "perform_cancel","",booking_id,"", hostId);
                            } else {
                                // cancel directly
                                if(CommonUtils.isConnectedToInternet(activity_)) {
                                    Log.d(TAG, "check ride id :- 2" + ride_id);
                                    cancelBooking(position, booking_id, hostId, "cancel");
                                }else{
                                    Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            CommonUtils.showToast(activity_, responseHandle.getMessage());
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(activity_, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }


    // create order id and get check sum

    public void getChecksumFromServer(String booking_id, String rideId, String TXN_AMOUNT, String payment_gateway){
        // Sends "create_txn" with booking id, ride id, fee-included amount, user id and chosen
        // gateway. The gateway named in the response, not the argument, picks the checkout; a
        // response gateway that is neither "razor" nor "paytm" ends with nothing shown after the
        // progress dialog closes.
        CommonUtils.showProgressDialog(activity_, activity_.getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingChksum("create_txn", booking_id, rideId, TXN_AMOUNT, user_id_stored, payment_gateway).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();

                        if (responseHandle.isStatus()) {
                            if(CommonUtils.isConnectedToInternet(activity_)) {
                                responseHandle.getChecksum();
                                responseHandle.getOrder_id();
                                responseHandle.getPayment_gateway();

                                String selecetd_payment = responseHandle.getPayment_gateway();
                                if (selecetd_payment.equalsIgnoreCase("razor")) {
                                    Log.d(TAG, "call roazor pay initial ");
                                    if(CommonUtils.isConnectedToInternet(activity_)) {
                                        Checkout.preload(activity_);// preload checkout resources
                                        Log.d(TAG, "call roazor pay initial ");
                                        // These static fields on HomeDrawerActivity keep the order
                                        // id, booking id and amount beyond this call; each
                                        // Razorpay payment overwrites them.
                                        HomeDrawerActivity.roazorpay_order_id = responseHandle.getOrder_id();
                                        HomeDrawerActivity.booking_id = booking_id;
                                        HomeDrawerActivity.amount_id = TXN_AMOUNT;
                                        // The amount passed on is the fee-included string built in
                                        // customDialog, for example "210.0".
                                        startPayment(responseHandle.getOrder_id(), TXN_AMOUNT); // do payment
                                    }else{
                                        CommonUtils.showToast(activity_, "No Internet Connection");
                                    }
                                } else if (selecetd_payment.equalsIgnoreCase("paytm")) {
                                    if (CommonUtils.isConnectedToInternet(activity_)) {
                                        // Passes the requested gateway along, which
                                        // hitTransactionApi later sends as the payment mode.
                                        callPaytmNew(responseHandle.getOrder_id(), responseHandle.getChecksum(), TXN_AMOUNT, payment_gateway, booking_id);
                                    } else {
                                        CommonUtils.showToast(activity_, "No Internet Connection");
                                    }
                                }
                            }else{
                                Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            CommonUtils.showToast(activity_, responseHandle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(activity_, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    // start Razorpay checkout
    public void startPayment(String orderid, String payingAmount) {

        /**
         * You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        Log.d(TAG, "Error in starting Razorpay Checkout" + " enter in raozerpay");
        // Opens Razorpay checkout for a server-created order; any exception from building the
        // options or opening checkout is only logged, so the user sees nothing in that case.
        Checkout checkout = new Checkout();

        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");

        checkout.setImage(R.mipmap.ic_launcher2);

        // Outside the try, so a Context that is not an Activity throws ClassCastException to the
        // caller.
        final Activity activity = (Activity) activity_;

        try {
            JSONObject options = new JSONObject();
            options.put("name", "Acme Transit Co");
            options.put("description", "Reference No." + orderid);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", orderid);
            options.put("currency", "INR");
            // Sent as the string received, with currency INR and the order id that create_txn
            // returned.
            options.put("amount", payingAmount);

            checkout.open(activity, options);

        } catch(Exception e) {
            Log.d(TAG, "Error in starting Razorpay Checkout", e);
        }
    }

    // start Paytm transaction
    public void callPaytmNew(String orderId, String txn_id_token, String amount, String payment_type, String bokin_id){

        // Uses the Paytm production service and passes the user id as CUST_ID, the order id in
        // both ORDER_ID and the callback URL, and the amount unchanged.
        PaytmPGService Service = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String,String>();

        paramMap.put("MID", "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", user_id_stored);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", String.valueOf(amount));
        paramMap.put("WEBSITE", "WEBPROD");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);
        // txn_id_token is the checksum returned by create_txn, sent unchanged.
        paramMap.put("CHECKSUMHASH", txn_id_token);

        // The cast works because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);

        // Initialised with a null certificate before the transaction starts; the outcome arrives
        // only through the callback below.
        Service.initialize(Order, null);

        Service.startPaymentTransaction(activity_, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Some UI Error Occurred in Payment Gateway Activity.
                        // // This may be due to initialization of views in
                        // Payment Gateway Activity or may be due to //
                        // initialization of webview. // Error Message details
                        // the error occurred.
                        Log.d(TAG, "Error in paytm trasaction callback " + inErrorMessage);

                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {

                        Log.d(TAG, "response in paytm " + inResponse);

                        Log.d("LOG", "Payment Transaction is successful " + inResponse);

                        String STATUS_ = inResponse.getString("STATUS");

                        String RESPMSG_ = inResponse.getString("RESPMSG");

                        // Only STATUS TXN_SUCCESS with RESPCODE "01" is reported to the server;
                        // TXN_SUCCESS with any other code does nothing further, and any other
                        // status hides progress and shows RESPMSG in an error dialog. A missing
                        // STATUS throws here.
                        if (STATUS_.equalsIgnoreCase("TXN_SUCCESS")) {

                            String RESPCODE_ = inResponse.getString("RESPCODE");
                            if (RESPCODE_.equalsIgnoreCase("01")) {
                                String BANKNAME_ = inResponse.getString("BANKNAME");
                                String ORDERID_ = inResponse.getString("ORDERID");
                                String TXNAMOUNT_ = inResponse.getString("TXNAMOUNT");
                                String TXNDATE_ = inResponse.getString("TXNDATE");
                                String PAYMENTMODE_ = inResponse.getString("PAYMENTMODE");
                                String BANKTXNID_ = inResponse.getString("BANKTXNID");
                                String GATEWAYNAME_ = inResponse.getString("GATEWAYNAME");
                                inResponse.getString("CHECKSUMHASH");

                                // then update transaction details on the server
                                if (CommonUtils.isConnectedToInternet(activity_)) {
                                    // Forwards the response's bank, order, amount, date, mode,
                                    // bank transaction and gateway fields, plus the create_txn
                                    // checksum and the booking id.
                                    hitTransactionApi(payment_type, BANKNAME_, ORDERID_, TXNAMOUNT_, TXNDATE_, PAYMENTMODE_, BANKTXNID_, GATEWAYNAME_, txn_id_token, bokin_id);
                                } else {
                                    CommonUtils.hideDialog();
                                    CommonUtils.showToast(activity_, "No Internet Connection");
                                }
                            }
                        } else {
                            CommonUtils.hideDialog();
                            dialogFail("Paytm Transaction Fail", RESPMSG_);
                        }
                    }

                    // Network, authentication and page-load failures are only logged; the user
                    // gets no message from these callbacks.
                    @Override
                    public void networkNotAvailable() {
                        // If network is not
                        // available, then this
                        // method gets called.
                        Log.d(TAG, "response in paytm network error");
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // This method gets called if client authentication
                        // failed. // Failure may be due to following reasons //
                        // 1. Server error or downtime. // 2. Server unable to
                        // generate checksum or checksum response is not in
                        // proper format. // 3. Server failed to authenticate
                        // that client. That is value of payt_STATUS is 2. //
                        // Error Message describes the reason for failure.
                        Log.d(TAG, "response in paytm network authfailed " + inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {

                        // When Payment gateway has requested for blank page
                        // loading and had issues in loading it, then this
                        // method gets called.
                        Log.d(TAG, "response in paytm loading web error" + inErrorMessage);
                    }

                    // Back press and cancel only show a toast; the server is not told about the
                    // cancelled transaction.
                    @Override
                    public void onBackPressedCancelTransaction() {
                        Log.d(TAG, "response in paytm loading web error back press");
                        Toast.makeText(activity_, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {

                        Log.d(TAG, "response in paytm trans cancel " + inErrorMessage);
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(activity_, "Payment Transaction Failed ",
                                Toast.LENGTH_LONG).show();

                    }

                });
    }


    /**
     * Shows a SweetAlert error dialog whose confirm button closes it; used for failed Paytm
     * transactions.
     */
    public void dialogFail(String title, String message_) {
        new SweetAlertDialog(activity_, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message_)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }


    // after the transaction, update its details on the server

    public void hitTransactionApi(String payment_mode_, String BANKNAME_, String ORDERID_, String TXNAMOUNT_,String TXNDATE_, String PAYMENTMODE_, String BANKTXNID_,
                                  String GATEWAYNAME_, String CHECKSUMHASH_, String bokin_id){
        // Sends "update_transactions" with the gateway fields and booking id. A true status shows
        // nothing unless the device is now offline, a false status toasts and logs the server
        // message, and neither case changes bookingRides or refreshes a row.
        CommonUtils.showProgressDialog(activity_, activity_.getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingPaymentTransaction("update_transactions", payment_mode_, BANKNAME_, ORDERID_, TXNAMOUNT_, TXNDATE_, PAYMENTMODE_, BANKTXNID_,
                GATEWAYNAME_, CHECKSUMHASH_, bokin_id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();
                        if (responseHandle.isStatus()) {
                            if(!CommonUtils.isConnectedToInternet(activity_)) {
                                Toast.makeText(activity_,"No Internet Connection", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            CommonUtils.showToast(activity_, responseHandle.getMessage());
                            Log.d(TAG, "response in paytm trans cancel " + responseHandle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The exception is logged in full but only its message is toasted.
                        CommonUtils.hideDialog();
                        Log.d(TAG, "response in paytm trans api exception " + e);
                        CommonUtils.showToast(activity_, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

}
