/*
 * Lists ride search results and lets the user book a seat from a row's button. onBindViewHolder
 * hides rides hosted by the current user and rides with fewer free seats than were asked for. For
 * the other rides it fills the row, and uses compareDate against the searched date to choose how a
 * round trip is shown. The book button opens showSeatsDialog directly for a secured ride, or
 * showOfferDialog first for an unsecured one, which then opens the same seat dialog. There, the
 * plus and minus buttons change the adapter fields seatCount and cal through
 * calculateSeatContribution. Their values at the moment of tapping go to the activity's
 * handlePayment or to hitBookSeat.
 */
package r2d2.technology.capo.Adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import r2d2.technology.Utils.CommonUtils;
import r2d2.technology.capo.App;
import r2d2.technology.capo.R;
import r2d2.technology.capo.activity.HomeDrawerActivity;
import r2d2.technology.capo.activity.RideDetailActivity;
import r2d2.technology.capo.activity.SearchRideResultActivity;
import r2d2.technology.capo.main.MainRepository;
import r2d2.technology.capo.main.model.ResponseHandle;
import r2d2.technology.capo.main.model.SearchDataResponse;
import r2d2.technology.capo.notification.AnalyticsService;

public class SearchRideListAdapter extends RecyclerView.Adapter<SearchRideListAdapter.MyViewHolder> {

    private List<SearchDataResponse> dateRides;
    private SearchRideResultActivity activity;
    /**
     * Seats the user searched for, taken from the constructor string; rides with fewer available
     * seats are hidden.
     */
    int noOfSeatsNeed;
    private Disposable disposable;
    private MainRepository mainRepository;
    @BindView(R.id.radioAlgorithms)
    RadioGroup group;
    String search_date;
    /**
     * Replaced by the constructor argument. Rides whose host_id equals it are hidden, and it is
     * the booking user passed to handlePayment and hitBookSeat.
     */
    String userId = "01";
    /**
     * Seats chosen in the open seat dialog, kept between 1 and the ride's available seats by the
     * plus and minus handlers.
     */
    int seatCount = 1;
    /**
     * Last result of compareDate; it keeps that value when a later parse fails.
     */
    String date_check = "";
    /**
     * Read by the secured branch of the dialog's submit button; submit calls handlePayment only
     * while this is true.
     */
    boolean pay_amont = false;
    /**
     * Total from the last calculateSeatContribution call, seatCount times the per-seat
     * contribution, sent as the amount when booking or paying.
     */
    long cal = 0;

    @BindView(R.id.minus)
    ImageButton minus;
    @BindView(R.id.no_of_seat)
    TextView noOfSeats;
    @BindView(R.id.plus)
    ImageButton plus;

    /**
     * noOfSeats must be a decimal integer string, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    public SearchRideListAdapter(List<SearchDataResponse> dateRides, SearchRideResultActivity activity, String noOfSeats,String userId,String search_date) {
        this.search_date=search_date;
        this.dateRides = dateRides;
        this.activity = activity;
        this.noOfSeatsNeed = Integer.parseInt(noOfSeats);
        this.userId = userId;
    }

    @Override
    public SearchRideListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ride, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SearchRideListAdapter.MyViewHolder holder, int position) {
        final SearchDataResponse ride_new = dateRides.get(position);
        // Rides hosted by the current user keep their position in the list but get a GONE card, so
        // they take no space.
        if (!ride_new.getHost_id().equals(userId)) {
            // available_seats is parsed on every bind; e.g. with 2 seats needed, a ride showing
            // "1" is hidden and one showing "3" is shown.
            if (Integer.parseInt(ride_new.getAvailable_seats())>=noOfSeatsNeed){
                holder.cardView.setVisibility(View.VISIBLE);
                // started_at is cut at its first space and the date part is split on '-', so
                // "yyyy-MM-dd hh:mm" gives [yyyy, MM, dd], which is displayed as dd-MM-yyyy.
                String[] parts = ride_new.getStarted_at().split(" ");
                String date = parts[0]; // date
                String reversedDate[] = date.split("-");
                String finalDate=reversedDate[2]+"-"+reversedDate[1]+"-"+reversedDate[0];
                holder.date.setText("Date - "+finalDate);
                // The date is put back in year-first order so compareDate can parse it as
                // yyyy-MM-dd against search_date; check comes back as "before", "equal" or
                // "after".
                String check=compareDate(reversedDate[0]+"-"+reversedDate[1]+"-"+reversedDate[2],search_date);

                // If a round trip's outbound date is before the searched date, only the return leg
                // is relevant. The row then shows the return date as a single trip with no start
                // time. On "equal" or "after" it stays a round trip, with the return date in
                // brackets. The start time is shown first, as a recycled holder may have hidden it.
                holder.time_.setVisibility(View.VISIBLE);
                if (ride_new.getTrip_type().equalsIgnoreCase("round")){
                    if (check.equalsIgnoreCase("before")){
                        // round_trip_date is reversed for display in the same way as started_at.
                        String[] parts1 = ride_new.getRound_trip_date().split(" ");
                        String date1= parts1[0];
                        String reversedDate1[] = date1.split("-");
                        String finalDate1=reversedDate1[2]+"-"+reversedDate1[1]+"-"+reversedDate1[0];
                        holder.date.setText("Date - "+finalDate1);
                        holder.trip_type.setText("Trip Type : Single");
                        holder.time_.setVisibility(View.GONE);
                    }else {
                        String[] parts1 = ride_new.getRound_trip_date().split(" ");
                        String date1= parts1[0];
                        String reversedDate1[] = date1.split("-");
                        String finalDate1=reversedDate1[2]+"-"+reversedDate1[1]+"-"+reversedDate1[0];
                        holder.time_.setText("Start Time :"+ride_new.getFlexible_time_at());
                        holder.trip_type.setText("Trip Type : " + ride_new.getTrip_type()+"   ("+finalDate1+")");
                    }

                }else {

                    holder.time_.setText("Start Time :"+ride_new.getFlexible_time_at());
                    holder.trip_type.setText("Trip Type : " + ride_new.getTrip_type());
                }

                holder.hostName.setText(ride_new.getHost_name());
                holder.vehicleName.setText(ride_new.getVehicle_name());
                holder.seatsLeft.setText("Seats Available- "+ride_new.getAvailable_seats());
                holder.startPoint.setText("Start- "+ride_new.getStart_loc());
                holder.endPoint.setText("End- "+ride_new.getEnd_loc());
                holder.price.setText("₨ "+ride_new.getContribution_per_seat());
                // Any secured value other than "0" shows the guarantee layout. Both branches set
                // visibility, so a recycled holder never keeps the previous ride's state.
                if (ride_new.getSecured().equalsIgnoreCase("0")){
                    holder.grutee_layout.setVisibility(View.GONE);
                }else {
                    holder.grutee_layout.setVisibility(View.VISIBLE);
                }

                // Listeners are replaced on every bind, so a recycled holder acts on the ride now
                // bound to it.
                holder.ride.setOnClickListener(v -> {
                    // The analytics event is sent only when online; the booking dialogs open
                    // either way.
                    if (CommonUtils.isConnectedToInternet(activity)) {
                        Intent intent = new Intent(activity, AnalyticsService.class);
                        intent.putExtra("screen_action", "booking-ride");
                        intent.putExtra("screeen_detail", "user click on booking action");
                        activity.startService(intent);
                    }

                    if (!ride_new.getSecured().equalsIgnoreCase("0")){
                        showSeatsDialog(ride_new.getHost_id(),ride_new.getRide_id(),Integer.parseInt(ride_new.getAvailable_seats()),ride_new.getSecured(),ride_new);
                    }else {
                        showOfferDialog(ride_new.getSecured(),ride_new);
                    }
                });

                // Tapping the card, rather than the button, opens the ride's details with its host
                // id, ride id and "searchResult" as the origin.
                holder.cardView.setOnClickListener(view -> {
                    Log.d("pass_data", ride_new.getHost_id() + " host");
                    Log.d("pass_data", ride_new.getRide_id() + " ride");

                    Intent intent = new Intent(activity, RideDetailActivity.class);
                    intent.putExtra("host_id",ride_new.getHost_id());
                    intent.putExtra("ride_id",ride_new.getRide_id());
                    intent.putExtra("from","searchResult");
                    activity.startActivity(intent);
                });
            }else {
                holder.cardView.setVisibility(View.GONE);
            }

        }else {
            holder.cardView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every ride, including those whose card is hidden.
        return dateRides.size();
    }

    /**
     * Caches the row's views, found once by id when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView hostName, vehicleName, seatsLeft, startPoint, endPoint, price,date,time_,trip_type;
        Button ride;
        CardView cardView;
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
            ride=(Button)view.findViewById(R.id.ride_button);
            cardView = (CardView) view.findViewById(R.id.card_view);
            grutee_layout=(LinearLayout)view.findViewById(R.id.grutee_layout);
            time_=(TextView)view.findViewById(R.id.time_);
            trip_type=(TextView)view.findViewById(R.id.trip_type);

        }
    }

    /**
     * Builds the seat picker and payment choice for one ride. plus, minus, noOfSeats and group are
     * adapter fields, and here they are re-pointed at this dialog's views. seatCount is also an
     * adapter field; each dialog starts it again at the 1 that its counter shows.
     */
    private void showSeatsDialog(String host_id,String ride_id,int available_seat,String ride_security, SearchDataResponse ride_new) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.seat_selection_dialog);
        dialog.setCancelable(true);
        // lp starts as a copy of the dialog window's attributes, so only width and height change
        // when it is applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        plus = (ImageButton) dialog.findViewById(R.id.plus);
        minus = (ImageButton) dialog.findViewById(R.id.minus);
        noOfSeats = (TextView) dialog.findViewById(R.id.no_of_seat);
        group = (RadioGroup) dialog.findViewById(R.id.radioAlgorithms);
        TextView pay_amount = dialog.findViewById(R.id.pay_amount);
        seatCount = 1;

        plus.setOnClickListener(v -> {

            // At the cap seatCount stays where it is, the total is recomputed unchanged and a
            // toast names the limit; e.g. with 3 available, taps go 2, 3, then 3 with the toast.
            if (seatCount >= available_seat) {
                calculateSeatContribution(Integer.parseInt(ride_new.getContribution_per_seat()),pay_amount);
                Toast.makeText(activity, "Total " + available_seat + " seats available", Toast.LENGTH_LONG).show();
            } else {
                seatCount = seatCount + 1;
                noOfSeats.setText("" + seatCount);
                calculateSeatContribution(Integer.parseInt(ride_new.getContribution_per_seat()),pay_amount);
            }
        });

        // Both branches compute the one-seat total at once. A secured ride shows the tappable pay
        // total and hides submit; an unsecured one hides the total and shows submit.
        if (!ride_security.equalsIgnoreCase("0")){
            calculateSeatContribution(Integer.parseInt(ride_new.getContribution_per_seat()),pay_amount);
            pay_amount.setVisibility(View.VISIBLE);
            final AppCompatButton submit = dialog.findViewById(R.id.bt_submit);
            submit.setVisibility(View.GONE);
        }else {
            calculateSeatContribution(Integer.parseInt(ride_new.getContribution_per_seat()),pay_amount);
            pay_amount.setVisibility(View.GONE);
            final AppCompatButton submit = dialog.findViewById(R.id.bt_submit);
            submit.setVisibility(View.VISIBLE);
        }

        // Tapping the total pays for a secured ride. When online, the dialog closes and
        // handlePayment receives seatCount and cal as they stand, with "cash" as the method.
        pay_amount.setOnClickListener(view -> {
            if (!ride_security.equalsIgnoreCase("0")){
                pay_amount.setVisibility(View.VISIBLE);
                if (CommonUtils.isConnectedToInternet(activity)) {

                    dialog.dismiss();
                    activity.handlePayment("booking",userId, ride_new.getRide_id(), String.valueOf(seatCount),String.valueOf(cal),"cash","","");
                }
                else{
                    Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_LONG).show();
                }

            }else {
                pay_amount.setVisibility(View.GONE);
            }
        });

        // Mirrors plus. seatCount never drops below 1, and at 1 a tap only shows a toast and
        // recomputes the total.
        minus.setOnClickListener(view -> {
            if (seatCount == 1) {
                Toast.makeText(activity, "Minimum 1 seat need to book", Toast.LENGTH_LONG).show();
                calculateSeatContribution(Integer.parseInt(ride_new.getContribution_per_seat()),pay_amount);
            } else {
                seatCount = seatCount - 1;
                noOfSeats.setText("" + seatCount);
                calculateSeatContribution(Integer.parseInt(ride_new.getContribution_per_seat()),pay_amount);
            }
        });

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                group.getCheckedRadioButtonId();
            }
        });

        AppCompatButton skip = (AppCompatButton) dialog.findViewById(R.id.bt_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Looked up again here; this is the same view whose visibility was set above.
        AppCompatButton submit = (AppCompatButton) dialog.findViewById(R.id.bt_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unsecured ride: when online, the booking goes straight to the server through
                // hitBookSeat with the current seatCount and cal, and the dialog stays open while
                // the request runs.
                if (ride_security.equalsIgnoreCase("0")) {
                    if (CommonUtils.isConnectedToInternet(activity)) {

                        hitBookSeat("booking",userId, ride_new.getRide_id(), String.valueOf(seatCount),String.valueOf(cal),"cash","");

                    }else{
                        Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Secured ride: submit forwards to handlePayment only when pay_amont is true;
                    // otherwise a toast asks the user to pay first.
                    if (pay_amont){
                        if (CommonUtils.isConnectedToInternet(activity)) {

                            activity.handlePayment("booking",userId, ride_new.getRide_id(), String.valueOf(seatCount),String.valueOf(cal),"cash","","");

                        }else{
                            Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(activity,"This is secure ride please pay first .",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Multiplies in int and then widens the product into cal, before showing and returning it;
     * e.g. 3 seats at 150 gives cal 450 and the text "Pay total amount 450".
     */
    public double calculateSeatContribution(int contribution, TextView pay_amount) {
        cal = (seatCount * contribution);
        pay_amount.setText("Pay total amount "+(String.valueOf(cal)));
        return cal;
    }

    /**
     * Sends the booking on the io scheduler and handles the answer on the main thread. A progress
     * dialog stays up until onNext, onError or onComplete hides it.
     */
    private void hitBookSeat(String action,String id,String ride_id,String seats,String amount,String payment, String charges) {
        CommonUtils.showProgressDialog(activity, activity.getResources().getString(R.string.please_wait));
        mainRepository = App.getApp().getMainRepository();
        mainRepository.bookingRide(action,id,ride_id,seats,amount,payment,charges)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseHandle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Only the latest subscription is kept; a second booking replaces it.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseHandle responseHandle) {
                        CommonUtils.hideDialog();
                        // status true means the booking request was accepted; false shows the
                        // server's message instead.
                        if (responseHandle.isStatus()) {

                            new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText("Success!")
                                    .setContentText("Booking Request Sent")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismissWithAnimation();
                                            // On confirm the user goes to the home screen with
                                            // action "yes" and type "booking" in the extras, and
                                            // the search activity is finished so Back does not
                                            // return to it.
                                            Intent intent = new Intent(activity, HomeDrawerActivity.class);
                                            Bundle b = new Bundle();
                                            b.putString("action", "yes");  //key,value
                                            b.putString("type", "booking");  //key,value
                                            intent.putExtras(b);
                                            activity.startActivity(intent);
                                            activity.finish();
                                        }
                                    })
                                    .show();

                        } else {
                            CommonUtils.showToast(activity, responseHandle.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtils.hideDialog();
                        CommonUtils.showToast(activity, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // hideDialog runs again here after onNext has already hidden it.
                        CommonUtils.hideDialog();
                    }
                });
    }

    /**
     * Shown before the seat dialog for unsecured rides. Its submit opens showSeatsDialog with the
     * same ride and security value, then closes this dialog.
     */
    private void showOfferDialog(String ride_security, SearchDataResponse ride_new) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cupon_offer_dialog);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        AppCompatButton submit = dialog.findViewById(R.id.bt_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSeatsDialog(ride_new.getHost_id(),ride_new.getRide_id(),Integer.parseInt(ride_new.getAvailable_seats()),ride_security,ride_new);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Parses both strings as yyyy-MM-dd in Locale.US and reports where date1 falls relative to
     * date2. The result is also stored in date_check. If either parse fails, the stack trace is
     * printed and the previous date_check is returned unchanged.
     */
    public String compareDate(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);

            if (d1.compareTo(d2) > 0) {
                date_check="after";
                Log.i("app", "Date1 is after Date2");
            } else if (d1.compareTo(d2) < 0) {
                date_check="before";
                Log.i("app", "Date1 is before Date2");
            } else if (d1.compareTo(d2) == 0) {
                date_check="equal";
                Log.i("app", "Date1 is equal to Date2");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_check;
    }

}
