/*
 * Declares the app's HTTP API for Retrofit, which builds the implementation at runtime from the
 * annotations. Each method sends a POST to a path relative to the Retrofit base URL. The body is
 * one of three kinds: a serialized @Body, a form-urlencoded body built from @Field values, or a
 * multipart body built from @Part values and file parts. Every method returns an RxJava 2
 * Observable of ResponseHandle, so the Retrofit instance needs an RxJava 2 call adapter
 * registered, and nothing is sent until the Observable is subscribed. Several methods post to the
 * same script and differ only in their fields, most often the action value the caller supplies.
 */
package r2d2.technology.capo.main;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Fields and parts are written into the body in parameter order. Most parameters are String, so a
 * call that swaps two arguments still compiles and sends each value under the wrong key.
 */
public interface MainServices {

    /**
     * The model goes out as the raw body through the Retrofit converter. A non-null content_type
     * becomes the request's Content-Type and replaces the media type the converter would set.
     * Retrofit skips a null header, which leaves the converter's type in place.
     */
    @POST("sendsms.php")
    Observable<ResponseHandle> signupApi(@Header("Content-Type") String content_type,
                                         @Body OtpSendMsgModel otpSendMsgModel);

    //otp-varify
    @FormUrlEncoded
    @POST("verify.php")
    Observable<ResponseHandle> otpVerify(@Field("phone_number") String phone_number,
                                         @Field("fcm_token") String fcm_token,
                                         @Field("device_type") String device_type);

    /**
     * The multipart body holds the fifteen named text parts first, then the two unnamed file
     * parts, then age. Each file part carries its own form name and filename inside its
     * MultipartBody.Part. Retrofit skips a null RequestBody or a null file part, so optional
     * values such as anniversary, or either file, can be left out by passing null.
     */
    @Multipart
    @POST("users.php")
    Observable<ResponseHandle> bignnerDataUser(
            @Part("action") RequestBody action,
            @Part("name") RequestBody name,
            @Part("gender") RequestBody gender,
            @Part("profile_status") RequestBody profile_status,
            @Part("id") RequestBody id,
            @Part("email") RequestBody email,
            @Part("device_type") RequestBody device_type,
            @Part("fcm_token") RequestBody fcm_token,
            @Part("address") RequestBody address,
            @Part("dob") RequestBody dob,
            @Part("anniversary") RequestBody anniversary,
            @Part("et_comany_name") RequestBody et_comany_name,
            @Part("et_role") RequestBody et_role,
            @Part("et_company_sector") RequestBody et_company_sector,
            @Part("social_refrence_url") RequestBody social_refrence_url,
            @Part MultipartBody.Part fileDl,
            @Part MultipartBody.Part filePi,
            @Part("age") RequestBody age
    );

    /**
     * The user key is posted as id here, where the document, vehicle and ride lookups below post
     * it as user_id.
     */
    @POST("users.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getDetails(@Field("action") String action,
                                                @Field("id") String id);


  /**
   * The user goes under user_id, with a type text part and up to two image parts. Each image part
   * names its own form field, so the order of image_dl and image_pd only sets their position in
   * the body.
   */
  @Multipart
    @POST("documents.php")
    Observable<ResponseHandle>uploadDoc(
            @Part("action") RequestBody action,
            @Part("user_id") RequestBody u_id,
            @Part("type") RequestBody type,
            @Part MultipartBody.Part image_dl,
            @Part MultipartBody.Part image_pd

    );


    /**
     * The second argument is named id but is posted under the key user_id.
     */
    @POST("documents.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getDocumentData(@Field("action") String action,
                                                @Field("user_id") String id);


    /**
     * Five text parts and one image part. seaters is text, so a count such as 4 must already be a
     * RequestBody holding "4".
     */
    @Multipart
    @POST("vehicles.php")
    Observable<ResponseHandle>addCar(
            @Part("action") RequestBody action,
            @Part("user_id") RequestBody user_id,
            @Part("name") RequestBody name,
            @Part("manufacturer") RequestBody manufacturer,
            @Part("vehicle_number") RequestBody vehicle_number,
            @Part("seaters") RequestBody seaters ,
            @Part MultipartBody.Part file


    );


    /**
     * Same shape as getDocumentData: id is posted as user_id, and only the path separates the two
     * requests.
     */
    @POST("vehicles.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getVehicleList(@Field("action") String action,
                                              @Field("user_id") String id);


    /**
     * The widest form in the interface, with 26 fields. seats, secured and back_seats are Integer,
     * so Retrofit writes them with toString (seats 3 becomes seats=3) and drops any that are null.
     * The String values are URL-encoded as given. txn_amt is posted under the key TXN_AMOUNT, next
     * to EMAIL, MOBILE_NO and payment_gateway.
     */
    @FormUrlEncoded
    @POST("rides.php")
    Observable<ResponseHandle>createRide(
            @Field("action") String action,
            @Field("user_id") String user_id,
            @Field("start_loc") String start_loc,
            @Field("end_loc") String end_loc,
            @Field("start_lat") String start_lat,
            @Field("start_lng") String start_lng,
            @Field("end_lat") String end_lat,
            @Field("end_lng") String end_lng,
            @Field("started_at") String started_at,
            @Field("flexible_time_at") String flexible_time_at,
            @Field("luggage") String luggage,
            @Field("seats") Integer seats,
            @Field("contribution_per_seat") String contribution_per_seat,
            @Field("vehicle_id") String vehicle_id,
            @Field("trip_type") String trip_type,
            @Field("round_trip_date") String round_trip_date,
            @Field("details") String details,
            @Field("secured") Integer secured,
            @Field("secured_amount") String secured_amount,
            @Field("tag_list") String tag_list,
            @Field("back_seats") Integer back_seats,
            @Field("ride_type") String ride_type,
            @Field("EMAIL") String EMAIL,
            @Field("MOBILE_NO") String MOBILE_NO,
            @Field("TXN_AMOUNT") String txn_amt,
            @Field("payment_gateway") String payment_gateway

    );

    /**
     * ride_type comes before started_at here, the reverse of createRide's order, so callers must
     * follow this signature and not createRide's.
     */
    @FormUrlEncoded
    @POST("rides.php")
    Observable<ResponseHandle>createRequest(
            @Field("action") String action,
            @Field("user_id") String user_id,
            @Field("start_loc") String start_loc,
            @Field("end_loc") String end_loc,
            @Field("start_lat") String start_lat,
            @Field("start_lng") String start_lng,
            @Field("end_lat") String end_lat,
            @Field("end_lng") String end_lng,
            @Field("ride_type") String ride_type,
                @Field("started_at") String started_at

    );


    /**
     * hostedData, getRequestHostedDataHistory and this method all send action and user_id to
     * rides.php. On the wire, only the action value tells them apart.
     */
    @POST("rides.php")
    @FormUrlEncoded
    Observable<ResponseHandle> hostedData(@Field("action") String action,
                                          @Field("user_id") String id);


    /**
     * Adds ride_type to the hostedData fields. With a null ride_type the field is dropped, and the
     * request has the same shape as hostedData.
     */
    @POST("rides.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getRequestHostedData(@Field("action") String action,
                                          @Field("user_id") String id,
                                          @Field("ride_type") String ride_type);


    /**
     * The second parameter is named id but is posted under the key filter.
     */
    @POST("promotions.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getPermotionData(@Field("action") String action,
                                          @Field("filter") String id);

    /**
     * No action field is sent, only the code with the user and promotion ids.
     */
    @POST("generate-promotion-code.php")
    @FormUrlEncoded
    Observable<ResponseHandle> sendPermotionCode(@Field("code") String code,
                                                 @Field("user_id") String user_id,
                                                 @Field("promotions_id") String promotions_id);

    /**
     * bookings.php is also the target of the cancellation, accept/reject and bookingRide calls
     * below.
     */
    @POST("bookings.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getBookings(@Field("action") String action,
                                           @Field("user_id")String user_id);


    /**
     * action is the third parameter, not the first. A call written in the usual action-first order
     * would post the action value as user_id.
     */
    @POST("bookings.php")
    @FormUrlEncoded
    Observable<ResponseHandle> cancelBookingRide(@Field("user_id") String user_id,
                                                 @Field("booking_id") String booking_id,
                                                 @Field("action") String action,
                                                 @Field("host_id") String host_id);



    /**
     * Here too action comes last, after the user id (posted as user_id) and ride_id.
     */
    @POST("rides.php")
    @FormUrlEncoded
    Observable<ResponseHandle> cancelRide(@Field("user_id") String id,
                                          @Field("ride_id") String ride_id,
                                          @Field("action") String action);



    /**
     * Looks up one ride by ride_id and sends no user key.
     */
    @POST("rides.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getRideDetail(@Field("action") String action,
                                             @Field("ride_id") String ride_id);




    /**
     * All eight values are strings, stars included, so a rating of 4 has to be passed as "4".
     */
    @POST("ratings.php")
    @FormUrlEncoded
    Observable<ResponseHandle> giveRating(@Field("action")String action,
                                          @Field("user_id")String  user_id,
                                          @Field("given_to")String given_to,
                                          @Field("booking_id")String booking_id,
                                          @Field("ride_id")String ride_id,
                                          @Field("comment")String comment,
                                          @Field("stars")String stars,
                                          @Field("type")String type

    );


    /**
     * is_accepted is a String, so the flag goes out exactly as the caller formats it. A null
     * canceled_reason is left out of the form.
     */
    @POST("bookings.php")
    @FormUrlEncoded
    Observable<ResponseHandle>accptRejectUser(@Field("action") String action,
                                              @Field("booking_id")String booking_id,
                                              @Field("is_accepted")String  is_accepted,
                                              @Field("canceled_reason")String canceled_reason);

    /**
     * Sends only user_id, with no action field.
     */
    @POST("user-completed-rides-rating.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getRatingStatus(@Field("user_id") String user_id);


    /**
     * Sends only the action field, with no user key.
     */
    @POST("tribes.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getTribSection(@Field("action") String action);



    /**
     * Six text parts and one image part. The image parameter is named image_dl, but as a raw
     * MultipartBody.Part it goes out under whatever form name the part was built with.
     */
    @Multipart
    @POST("reports.php")
    Observable<ResponseHandle> reportTaxi(@Part("action") RequestBody action,
                                          @Part("user_id") RequestBody user_id,
                                          @Part("ride_id") RequestBody ride_id,
                                          @Part("booking_id") RequestBody booking_id,
                                          @Part("reason") RequestBody reason,
                                          @Part("comment") RequestBody comment,
                                          @Part MultipartBody.Part image_dl);


    /**
     * Same two keys and the same script as hostedData; only the caller's action value differs.
     */
    @POST("rides.php")
    @FormUrlEncoded
    Observable<ResponseHandle> getRequestHostedDataHistory(@Field("action") String action,
                                                    @Field("user_id") String id);


    /**
     * Posts to the same script as getDetails and bignnerDataUser, but as form fields rather than
     * multipart.
     */
    @FormUrlEncoded
    @POST("users.php")
    Observable<ResponseHandle> updateFcm(
            @Field("action") String action,
            @Field("user_id") String u_id,
            @Field("fcm_token") String fcm_token
    );


    /**
     * EMAIL, MOBILE_NO and TXN_AMOUNT go out in upper case exactly as written, because Retrofit
     * keeps field names as annotated.
     */
    @FormUrlEncoded
    @POST("paytm-chksum.php")
    Observable<ResponseHandle> getCheckSumData(
            @Field("action") String action,
            @Field("user_id") String user_id,
            @Field("EMAIL") String EMAIL,
   @Field("MOBILE_NO") String MOBILE_NO,
   @Field("TXN_AMOUNT") String TXN_AMOUNT


    );


    /**
     * The gateway values are posted under upper-case keys without underscores (TXNAMOUNT, not the
     * TXN_AMOUNT used by the checksum calls), followed by checksum, ride_id and user_id.
     */
    @FormUrlEncoded
    @POST("transactions.php")
    Observable<ResponseHandle> getTransaction(
            @Field("action") String action,
            @Field("BANKNAME") String BANKNAME,
            @Field("TXNAMOUNT") String TXNAMOUNT,
            @Field("TXNDATE") String TXNDATE,
            @Field("PAYMENTMODE") String PAYMENTMODE,
            @Field("GATEWAYNAME") String GATEWAYNAME,
            @Field("checksum") String checksum,
            @Field("ORDERID") String ORDERID,
            @Field("BANKTXNID") String BANKTXNID,
            @Field("ride_id") String ride_id,
            @Field("user_id") String user_id

    );



    /**
     * transactions.php is also the path of the checksum and payment methods below.
     */
    @FormUrlEncoded
    @POST("transactions.php")
    Observable<ResponseHandle> getTransactionList(
            @Field("action") String action,
            @Field("user_id") String user_id

    );


    /**
     * Sends only action and ride_id.
     */
    @FormUrlEncoded
    @POST("rides.php")
    Observable<ResponseHandle> checkCancelRideBooking(
            @Field("action") String action,
            @Field("ride_id") String ride_id

    );
    /**
     * bookingChksmOrderId sends the same fields as this method, except booking_id.
     */
    @FormUrlEncoded
    @POST("transactions.php")
    Observable<ResponseHandle> bookingChksum(
            @Field("action") String action,
            @Field("booking_id") String booking_id,
            @Field("ride_id") String ride_id,
   @Field("TXN_AMOUNT") String TXN_AMOUNT,
   @Field("user_id") String user_id,
   @Field("payment_gateway") String payment_gateway


    );


    /**
     * Same form as bookingChksum without booking_id, so ride_id follows action directly.
     */
    @FormUrlEncoded
    @POST("transactions.php")
    Observable<ResponseHandle> bookingChksmOrderId(
            @Field("action") String action,
            @Field("ride_id") String ride_id,
   @Field("TXN_AMOUNT") String TXN_AMOUNT,
   @Field("user_id") String user_id,
   @Field("payment_gateway") String payment_gateway

    );
    /**
     * gateway_name and GATEWAYNAME are two separate fields. The form carries eleven fields in all,
     * ending with checksum and booking_id.
     */
    @FormUrlEncoded
    @POST("transactions.php")
    Observable<ResponseHandle> bookingPaymentTransaction(
            @Field("action") String action,
            @Field("gateway_name")String gateway_name,
   @Field("BANKNAME") String BANKNAME,
   @Field("ORDERID") String ORDERID,
   @Field("TXNAMOUNT") String TXNAMOUNT,
   @Field("TXNDATE") String TXNDATE,
   @Field("PAYMENTMODE") String PAYMENTMODE,
   @Field("BANKTXNID") String BANKTXNID,
    @Field("GATEWAYNAME") String GATEWAYNAME,
            @Field("checksum") String checksum,
            @Field("booking_id") String booking_id


    );

/**
 * The second argument is posted as notification_id.
 */
@FormUrlEncoded
@POST("notifications.php")
Observable<ResponseHandle> readNotificationCount(
        @Field("action") String action,
        @Field("notification_id") String notification_id
);


    /**
     * Needs only action and ride_id. rideCompletionFromRider adds the rider's status and identity.
     */
    @FormUrlEncoded
    @POST("rides.php")
    Observable<ResponseHandle> rideCompletionFromHostSide(

            @Field("action") String action,
            @Field("ride_id") String ride_id

    );


    /**
     * status is a primitive int. Unlike the Integer fields in createRide, it can never be null and
     * is always posted, for example status=1.
     */
    @FormUrlEncoded
    @POST("rides.php")
    Observable<ResponseHandle> rideCompletionFromRider(

            @Field("action") String action,
            @Field("ride_id") String ride_id,
   @Field("status") int status,
   @Field("participant_id") String participant_id,
   @Field("rider_name") String rider_name

    );



    /**
     * Any null value is dropped from the form, so a caller can send only the fields that belong to
     * the chosen preffered_mode.
     */
    @FormUrlEncoded
    @POST("razorpays.php")
    Observable<ResponseHandle> addPaymentInfo(

            @Field("action") String action,
            @Field("user_id") String user_id,
   @Field("preffered_mode") String preffered_mode,
   @Field("bank_account") String bank_account,
   @Field("account_number") String account_number,
   @Field("ifsc") String ifsc,
   @Field("name") String name,
   @Field("upi_address") String upi_address,
   @Field("wallet_address") String wallet_address,
   @Field("gateway_type") String gateway_type

    );


    /**
     * Sends action and user_id to the same path as addPaymentInfo.
     */
    @FormUrlEncoded
    @POST("razorpays.php")
    Observable<ResponseHandle> getPaymentInfo(

            @Field("action") String action,
            @Field("user_id") String user_id

    );


    /**
     * Sends only the action field.
     */
    @FormUrlEncoded
    @POST("whatsapps.php")
    Observable<ResponseHandle> getwhatsapp(

            @Field("action") String action

    );

    /**
     * Sends only the action field, to its own script.
     */
    @FormUrlEncoded
    @POST("whats_news.php")
    Observable<ResponseHandle> getwhatnewappData(

            @Field("action") String action

    );


    /**
     * Sends only the action field.
     */
    @FormUrlEncoded
    @POST("survey_forms.php")
    Observable<ResponseHandle> getSurveyLink(

            @Field("action") String action

    );


    /**
     * screen and details are free text, posted with action and user_id.
     */
    @FormUrlEncoded
    @POST("logs.php")
    Observable<ResponseHandle> hitAnalysis(
            @Field("action") String action,
            @Field("user_id") String user_id,
   @Field("screen") String screen,
   @Field("details") String details

    );

    /**
     * The coordinates are strings and are sent exactly as the caller formats them. The longitude
     * key is user_lon, not the end_lng style used by the ride forms.
     */
    @FormUrlEncoded
    @POST("rides.php")
    Observable<ResponseHandle> searchRide(

            @Field("action") String action,
            @Field("user_lat") String user_lat,
   @Field("user_lon") String user_lon,
   @Field("started_at") String started_at,
   @Field("search_type") String search_type,
   @Field("user_id") String user_id

    );



    /**
     * seats and payment_amount are Strings here, while createRide posts seats as an Integer.
     * Either way the form carries text such as seats=2.
     */
    @FormUrlEncoded
    @POST("bookings.php")
    Observable<ResponseHandle> bookingRide(

            @Field("action") String action,
            @Field("user_id") String user_id,
   @Field("ride_id") String ride_id,
   @Field("seats") String seats,
   @Field("payment_amount") String payment_amount,
   @Field("payment_mode") String payment_mode,
   @Field("transaction_id") String transaction_id

    );



    /**
     * Posts request_id, host_id, ride_id and invite_user_id after action.
     */
    @FormUrlEncoded
    @POST("invites.php")
    Observable<ResponseHandle> sendInvitation(

            @Field("action") String action,
            @Field("request_id") String request_id,
   @Field("host_id") String host_id,
   @Field("ride_id") String ride_id,
   @Field("invite_user_id") String invite_user_id

    );


    /**
     * notifications.php is also the script that readNotificationCount posts to.
     */
    @FormUrlEncoded
    @POST("notifications.php")
    Observable<ResponseHandle> getUserNotification(

            @Field("action") String action,
            @Field("user_id") String user_id

    );



    /**
     * user_id is the third value, between payment_id and order_id. All six parameters are Strings,
     * so the compiler cannot catch a misplaced argument.
     */
    @FormUrlEncoded
    @POST("transactions.php")
    Observable<ResponseHandle> getTransactionRazorPay(
            @Field("action") String action,
            @Field("payment_id") String payment_id,
   @Field("user_id") String user_id,
   @Field("order_id") String order_id,
   @Field("amount") String amount,
   @Field("ride_id") String ride_id

    );

}
