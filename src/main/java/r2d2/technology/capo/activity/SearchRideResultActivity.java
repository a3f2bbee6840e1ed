/*
 * Searches for offered rides between two places on a date and lists them, then runs a paid seat
 * booking through either the Paytm or the Razorpay gateway. onCreate reads the search input from
 * the intent extras and starts searchRide, which fills the RecyclerView or shows the no-result
 * view and the request-ride dialog. handlePayment stores the booking details in fields and lets
 * the user pick a gateway. getChecksumFromServerNew then creates a transaction on the server and
 * opens the gateway that the server names. A gateway success callback calls hitBookSeat, which
 * books the seat and on success returns to HomeDrawerActivity.
 */
package r2d2.technology.capo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.Utils.SharedPreference;
import r2d2.technology.Utils.Tools;
import r2d2.technology.capo.Adapter.SearchRideListAdapter;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.SearchDataResponse;

/**
 * Implements PaymentResultListener so that Razorpay Checkout reports its result back to this
 * activity through onPaymentSuccess and onPaymentError.
 */
public class SearchRideResultActivity extends AppCompatActivity implements PaymentResultListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.parent_view)
    ConstraintLayout parentView;

    String TAG = "SearchRideResult";
    /**
     * Filled once in onCreate from the intent extras "date", "seats", "start_loc" and "end_loc".
     * noOfSeats stays a string because it is handed to the list adapter as is.
     */
    String rideDate, noOfSeats,start_loc_,end_loc_;
    private MainRepository mainRepository;
    /**
     * Holds only the most recent subscription: searchRide, getChecksumFromServerNew and
     * hitBookSeat each overwrite it, so onDestroy can dispose only the last request started.
     */
    private Disposable disposable;
    int seats=0;
    /**
     * Read from SharedPreference under "USER_ID". It is sent with the search, transaction and
     * booking requests and is used as CUST_ID for Paytm.
     */
    String user_id_stored;
    @BindView(R.id.no_result_view)
    RelativeLayout noResultView;
    private ShimmerFrameLayout mShimmerViewContainer;
    private SearchRideListAdapter mAdapter;
    /**
     * Replaced by the server's list on a successful search and handed to the adapter.
     */
    List<SearchDataResponse> search_data_array = new ArrayList<>();

    // Razor Pay
    String raozer_pay_order_id;
    /**
     * Set from getBooking_txn_id() of the create_txn response. After a Paytm success it is sent to
     * the booking call as the payment reference.
     */
    String after_paymnt_booking_id;

    // Paytm And Razor Pay
    String selected_payment_method="paytm";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Read before the search runs because searchRide sends it with the request.
        user_id_stored= SharedPreference.getInstance().getString(SearchRideResultActivity.this, "USER_ID");
        ButterKnife.bind(this);
        initToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        rideDate = bundle.getString("date");
        noOfSeats = bundle.getString("seats");
        Log.d(TAG + "@@@@", rideDate + " " + noOfSeats);
        // Integer.parseInt throws NumberFormatException if the "seats" extra is missing or not a
        // whole number, and the activity then fails in onCreate.
        seats= Integer.parseInt(noOfSeats);
        start_loc_=bundle.getString("start_loc");
        end_loc_=bundle.getString("end_loc");
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        // With no connection no search is made. The shimmer placeholder keeps animating and the
        // user sees only the toast.
        if(CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)){
            searchRide("search",start_loc_,end_loc_,rideDate);
        }else {
            Toast.makeText(SearchRideResultActivity.this,"No Internet Connection",Toast.LENGTH_LONG).show();

        }


    }


    /**
     * Shows a blocking progress dialog and calls the repository on the io scheduler, delivering
     * the result on the main thread. The literal "Offer" goes with the action, places, date and
     * user id; the date is also passed to the adapter for each row.
     */
    private void searchRide(String action,String startpoint, String endpoint, String date) {
        CommonUtils.showProgressDialog(SearchRideResultActivity.this,getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.searchRide(action,startpoint,endpoint,date,"Offer",user_id_stored)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {



                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle bookingResponseHandler) {
                        CommonUtils.hideDialog();

                        // A false status leaves the shimmer in place and shows only the server
                        // message.
                        if (bookingResponseHandler.isStatus()) {
                            if (bookingResponseHandler.getSearch_data().size() > 0) {

                                // clear() empties the previous list object before the field is
                                // pointed at the new one from the response.
                                search_data_array.clear();
                                search_data_array=bookingResponseHandler.getSearch_data();
                                // A new adapter and layout manager are created on every successful
                                // response rather than updating an existing adapter.
                                mAdapter = new SearchRideListAdapter(search_data_array,
                                        SearchRideResultActivity.this,noOfSeats,
                                        user_id_stored,date);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                                mShimmerViewContainer.setVisibility(View.GONE);
                            } else {

                                mShimmerViewContainer.setVisibility(View.GONE);
                                noResultView.setVisibility(View.VISIBLE);
                                showRequestRide();

                            }
                        } else {
                            CommonUtils.showToast(SearchRideResultActivity.this,bookingResponseHandler.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideDialog is called from onNext, onError and onComplete alike, so the
                        // progress dialog is closed whichever way the stream ends.
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(SearchRideResultActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Needs the toolbar bound by ButterKnife, so onCreate calls it only after ButterKnife.bind.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Rides");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this, R.color.grey_5);
        Tools.setSystemBarLight(this);
    }

    /**
     * Shows a confirmation toast, opens HomeDrawerActivity and finishes this activity so it is not
     * left on the back stack.
     */
    void changeActivity() {
        Toast.makeText(getApplicationContext(), "Your request has been registered.", Toast.LENGTH_SHORT).show();


        Intent intent = new Intent(SearchRideResultActivity.this, HomeDrawerActivity.class);
        startActivity(intent);

        finish();
    }
    void showResult()
    {
        mShimmerViewContainer.setVisibility(View.GONE);

    }
    /**
     * Dialog shown when a search finds no rides. Closing it opens HomeDrawerActivity with the
     * extra action "request" and finishes this screen.
     */
    private void showRequestRide() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_what_is_request_ride);
        dialog.setCancelable(true);
        // The layout params are copied from the dialog window's own attributes, widened to full
        // width, and applied only after show().
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(dialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton bt_close = dialog.findViewById(R.id.bt_close);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SearchRideResultActivity.this, HomeDrawerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("action", "request");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lWindowParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The placeholder animates only while the activity is in the foreground; onPause stops it
        // again.
        mShimmerViewContainer.startShimmer();
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the last stored subscription if it is still active, so its callbacks do not
        // touch the views of a destroyed activity.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent(SearchRideResultActivity.this, HomeDrawerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("action", "create");
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
        return true;
    }

   /**
    * Copies of the handlePayment arguments. ride_id, nmbr_seats and price are read again later by
    * the confirm click and by the gateway success callbacks.
    */
   String action_;
   String user_id_;
   String ride_id;
   String nmbr_seats;
   String price;
   String cash_;
   String blnk;
   String booking_id_snd;

    /**
     * Entry point for paying for a seat. It stores the arguments in fields and shows a
     * non-cancelable payment dialog; nothing is sent until the user confirms.
     */
    public void handlePayment(String action,String user_id, String ride_id_,String nmbr_seats_,String price_,String cash,String blnk_,String booking_id) {

        Log.d("search_listadapter","inactivity booking id :- "+booking_id+" amount "+price_);

        action_=action;
        user_id_=user_id;
        ride_id=ride_id_;
        nmbr_seats=nmbr_seats_;
        price=price_;
        cash_=cash;
        blnk=blnk_;
        booking_id_snd=booking_id;



        final Dialog dialog = new Dialog(SearchRideResultActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the dialog closes only through cancel_action or genratepdf_action.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.error_layout);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        RadioGroup payment_group = dialog.findViewById(R.id.payment_group);
        LinearLayout payment_layout_ = dialog.findViewById(R.id.payment_layout);
        payment_layout_.setVisibility(View.VISIBLE);

        // Any checked button whose text is not "paytm" (case ignored) selects "razor". If the user
        // never touches the group, the default "paytm" from the field applies.
        payment_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton ops = payment_group.findViewById(checkedId);
                if (ops.getText().toString().equalsIgnoreCase("paytm")) {
                    selected_payment_method="paytm";
                }else{
                    selected_payment_method="razor";
                }

            }
        });

        TextView message = dialog.findViewById(R.id.txt_title);
        // Shows the stored price as given, before any convenience fee is added.
        message.setText("Please pay Rs "+price+". Please note that a nominal convenience fee of 5% will be charged and cancellation has to be done 3 hours before start time of journey otherwise contribution will be forfeited.");

        TextView cancel_action = dialog.findViewById(R.id.cancel_action);
        TextView genratepdf_action = dialog.findViewById(R.id.genratepdf_action);


        cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        // Confirm action: it closes the dialog, adds the gateway's fee to the price and starts the
        // server transaction.
        genratepdf_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if(CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)){
                    // paytm API: 3% convenience fee on top of the price
                    if(selected_payment_method.equalsIgnoreCase("paytm")){
                        // Integer.valueOf throws NumberFormatException for a price such as
                        // "200.5", and nothing here catches it. For "200", conv_p is 6.0 and the
                        // amount sent is "206.0".
                        int pr=Integer.valueOf(price);
                        double conv_p=((3*(double)pr)/100);
                        double total_price=(double)pr + conv_p;
                        Log.d("paytm_price","before conversion "+total_price);
                        String final_converted_price=String.valueOf(total_price);
                        Log.d("paytm_price","after conversion "+final_converted_price);
                        getChecksumFromServerNew(ride_id, final_converted_price,selected_payment_method);
                    }else{
                        // Razor Pay: 5% convenience fee on top of the price
                        int pr=Integer.valueOf(price);
                        double conv_p=((5*(double)pr)/100);
                        double total_price=(double)pr + conv_p;
                        String final_converted_price=String.valueOf(total_price);

                        getChecksumFromServerNew(ride_id, final_converted_price,selected_payment_method);
                    }




                }else {
                    Toast.makeText(SearchRideResultActivity.this,"Error Internet Connection",Toast.LENGTH_LONG).show();
                }


            }
        });






        dialog.show();
    }



    /**
     * Asks the server to create a transaction ("create_txn") for the ride with the fee-included
     * price and chosen gateway. The price parameter hides the price field, so inside this method
     * it is the fee-included amount.
     */
    public void getChecksumFromServerNew(String ride_id, String price,
                                         String payment_gateway) {

        Log.d("paytm_price","chk sm conversion "+price);
        CommonUtils.showProgressDialog(
                SearchRideResultActivity.this, getResources().getString(R.string.please_wait)
        );
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingChksmOrderId("create_txn", ride_id, price,user_id_stored
                ,payment_gateway).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {

                        CommonUtils.hideDialog();
                        if (handle.isStatus()) {
                            if(CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)){

                                String checksum = handle.getChecksum();
                                String orderId = handle.getOrder_id();
                                handle.getPayment_gateway();
                                // Kept in a field because the Paytm success callback needs it
                                // later for the booking call.
                                after_paymnt_booking_id =handle.getBooking_txn_id();

                                String paymnt_gateway_type=handle.getPayment_gateway();

                                // The gateway opened is the one named in the server response, not
                                // the local selection. Any value other than "razor" or "paytm"
                                // opens nothing.
                                if(paymnt_gateway_type.equalsIgnoreCase("razor")){

                                    Log.d(TAG,"call roazor pay initial ");
                                    if(CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)){
                                        // Preloads Checkout resources before startPayment opens
                                        // the checkout screen with the server's order id and the
                                        // fee-included price.
                                        Checkout.preload(SearchRideResultActivity.this);

                                        Log.d(TAG,"call roazor pay initial ");
                                        startPayment(handle.getOrder_id(),price);

                                    }else{
                                        CommonUtils.showToast(SearchRideResultActivity.this, "No Internet Connection");
                                    }

                                }else if(paymnt_gateway_type.equalsIgnoreCase("paytm")){

                                    if(CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)){

                                        // Passes the server's order id and checksum, which
                                        // callPaytmNew puts into the Paytm order parameters.
                                        callPaytmNew(orderId,checksum,price,payment_gateway);

                                    }else{

                                        CommonUtils.showToast(SearchRideResultActivity.this, "No Internet Connection");

                                    }

                                }



                            }else {
                                Toast.makeText(SearchRideResultActivity.this,"No Internet Connection",Toast.LENGTH_LONG).show();
                            }
                        } else {
                            CommonUtils.showToast(SearchRideResultActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(SearchRideResultActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Opens Razorpay Checkout for the server-created order; the result comes back to
     * onPaymentSuccess or onPaymentError. amo_ is placed in the options exactly as received.
     */
    public void startPayment(String order_id,String amo_) {

        Log.d(TAG,"Error in starting Razorpay Checkout enter in raozerpay");
        // Kept in a field so the order id remains available after checkout returns.
        raozer_pay_order_id=order_id;
        String apiKey = "YOUR_RAZORPAY_KEY_ID";
        Checkout checkout = new Checkout();
        checkout.setKeyID(apiKey);
        checkout.setImage(R.mipmap.ic_launcher2);

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", "Example Mobility Co.");
            options.put("description", "Reference No." + order_id);
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("order_id", order_id);
            options.put("currency", "INR");
            options.put("amount", amo_);

            checkout.open(activity, options);

        } catch (Exception e) {
            Log.d(TAG,"Error in starting Razorpay Checkout", e);
        }
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID) {
        try {
            Log.e(TAG,"Error in starting Razorpay payment success "+razorpayPaymentID);


            if (CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)) {

                int pr=Integer.valueOf(price);
                double conv_p=((5*(double)pr)/100);
                double total_price=(double)pr + conv_p;
                String final_converted_price=String.valueOf(total_price);

                // The literal "cash" is passed as the cash argument of the booking call.
                hitBookSeat("booking",user_id_stored,ride_id,nmbr_seats,final_converted_price,"cash",razorpayPaymentID);

            } else {
                CommonUtils.hideDialog();

                CommonUtils.showToast(SearchRideResultActivity.this, "Seat not confirmed,Error with internet connection");
            }


        } catch (Exception e) {
            CommonUtils.showToast(SearchRideResultActivity.this, "Please try again, not able to pay");
        }

    }

    @Override
    public void onPaymentError(int i, String s) {
        try {
            Log.e(TAG,"Error in starting Razorpay payment error "+s);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the Paytm order from the server's order id and checksum and the fee-included amount,
     * then starts the transaction on the production service. The results arrive in the callback
     * below on this activity.
     */
    public void callPaytmNew(String order_id,String checksum_hash,String amount,String payment_type) {

        Log.d("paytm_price","call paytm "+amount);
        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID", order_id);
        paramMap.put("CUST_ID", user_id_stored);
        paramMap.put("INDUSTRY_TYPE_ID", "Retail105");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("TXN_AMOUNT", amount);
        paramMap.put("WEBSITE", "WEBPROD");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + order_id);
        paramMap.put("CHECKSUMHASH", checksum_hash);

        // The cast succeeds because paramMap was created as a HashMap.
        PaytmOrder Order = new PaytmOrder((HashMap<String, String>) paramMap);

        Service.initialize(Order, null);


        // start payment service call here
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {

                        Log.d(TAG,"Error in paytm trasaction callback "+inErrorMessage);

                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d(TAG,"response in paytm "+inResponse);
                        Log.d("LOG", "Payment Transaction is successful " + inResponse);

                        // Bundle.getString returns null for a missing key, and equalsIgnoreCase on
                        // a null STATUS would throw.
                        String txn_status = inResponse.getString("STATUS");
                        String txn_resp_msg = inResponse.getString("RESPMSG");


                        // A seat is booked only when STATUS is "TXN_SUCCESS" and RESPCODE is "01".
                        // Any other response code under TXN_SUCCESS does nothing.
                        if (txn_status.equalsIgnoreCase("TXN_SUCCESS")) {
                            String respcode = inResponse.getString("RESPCODE");
                            if(respcode.equalsIgnoreCase("01")){

                                String banknm = inResponse.getString("BANKNAME");
                                String orderid = inResponse.getString("ORDERID");
                                String txnamnt = inResponse.getString("TXNAMOUNT");
                                String txndte = inResponse.getString("TXNDATE");
                                String paymnt_mod = inResponse.getString("PAYMENTMODE");

                                String banktxnid = inResponse.getString("BANKTXNID");
                                String gatwyname = inResponse.getString("GATEWAYNAME");
                                String checksmhash = inResponse.getString("CHECKSUMHASH");


                                if(CommonUtils.isConnectedToInternet(SearchRideResultActivity.this)){

                                    // Applies the 3% Paytm fee to the stored price field, so "200"
                                    // is sent to the booking call as "206.0".
                                    int pr=Integer.valueOf(price);
                                    double conv_p=((3*(double)pr)/100);
                                    double total_price=(double)pr + conv_p;
                                    String final_converted_price=String.valueOf(total_price);

                                    // The server transaction id kept from create_txn is sent as
                                    // the payment reference.
                                    hitBookSeat("booking",user_id_stored,ride_id,nmbr_seats,final_converted_price,"cash",after_paymnt_booking_id);

                                }else{

                                    CommonUtils.hideDialog();

                                    CommonUtils.showToast(SearchRideResultActivity.this, "No Internet Connection");

                                }
                            }

                        } else {
                            // A failed transaction closes any progress dialog and shows Paytm's
                            // RESPMSG in an error dialog.
                            CommonUtils.hideDialog();
                            // card fail or user cancel
                            dialogFail("Paytm Transaction Fail",txn_resp_msg);
                        }


                    }

                    @Override
                    public void networkNotAvailable() {
                        // If network is not
                        // available, then this
                        // method gets called.
                        Log.d(TAG,"response in paytm network error");
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Log.d(TAG,"response in paytm network authfailed "+inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Log.d(TAG,"response in paytm loading web error"+inErrorMessage);
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        Log.d(TAG,"response in paytm loading web error back press");
                        Toast.makeText(SearchRideResultActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage,
                                                    Bundle inResponse) {
                        Log.d(TAG,"response in paytm trans cancel "+inErrorMessage);
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(SearchRideResultActivity.this, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                });





    }









    /**
     * Shows an error dialog with the given title and text; confirming only cancels the dialog.
     */
    public void dialogFail(String title, String message) {

        new SweetAlertDialog(SearchRideResultActivity.this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
        
    }
    /**
     * Final booking request ("booking"), sent after a gateway reports success. The last argument
     * is the payment reference: the Razorpay payment id or the Paytm server transaction id.
     */
    private void hitBookSeat(String action, String user_id, String ride_id,String nmbr_seats, String price,
                                               String cash,String razropay_id) {

        Log.e(TAG,"Error in starting Razorpay payment success call "+razropay_id);
        CommonUtils.showProgressDialog(SearchRideResultActivity.this,getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingRide(action,user_id,ride_id,nmbr_seats,price,cash,razropay_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {



                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle handle) {
                        CommonUtils.hideDialog();

                        // On success the user must confirm the dialog, which opens
                        // HomeDrawerActivity with action "yes" and type "booking" and finishes
                        // this screen. A false status shows only the server message.
                        if (handle.isStatus()) {

                            new SweetAlertDialog(SearchRideResultActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Success!")
                                    .setContentText("Booking Request Sent")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();

                                            Intent intent = new Intent(SearchRideResultActivity.this, HomeDrawerActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("action", "yes");
                                            bundle.putString("type", "booking");
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    })
                                    .show();

                        } else {
                            CommonUtils.showToast(SearchRideResultActivity.this, handle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error closes the progress dialog and shows the
                        // throwable's message as a toast.
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(SearchRideResultActivity.this, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        CommonUtils.hideDialog();
                    }
                });
    }


}
