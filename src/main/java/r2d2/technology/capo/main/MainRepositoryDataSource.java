/*
 * Declares the contract that MainRepository implements and forwards to its delegate: one method
 * per remote operation, each returning an RxJava Observable of ResponseHandle. Upload methods take
 * okhttp RequestBody text parts plus MultipartBody.Part file parts. The rest take plain strings,
 * with a few Integer or int values. Parameters are positional and many neighbours share the String
 * type, so reordering two of them here still compiles in every implementation while changing which
 * value lands in which slot.
 */
package r2d2.technology.capo.main;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;

interface MainRepositoryDataSource {
    /**
     * The only method that takes a model object instead of separate fields.
     */
    Observable<ResponseHandle> signupApi(String content_type, OtpSendMsgModel otpSendMsgModel);

    Observable<ResponseHandle> otpVerify(String phone, String otp_code, String device_type);

    /**
     * Eighteen parameters: sixteen RequestBody text parts and two MultipartBody.Part files,
     * profile_image and selfie_pic. age comes after the files.
     */
    Observable<ResponseHandle> bignnerDataUser(RequestBody action, RequestBody name, RequestBody gender, RequestBody profile_status, RequestBody id, RequestBody email, RequestBody device_type, RequestBody fcm_token, RequestBody home_addess, RequestBody dob, RequestBody anniversary, RequestBody et_comany_name, RequestBody et_role, RequestBody et_company_sector, RequestBody social_refrence_url, MultipartBody.Part profile_image, MultipartBody.Part selfie_pic, RequestBody age);

    Observable<ResponseHandle> getDetails(String action, String id);

    /**
     * doc_front and doc_back are the two file parts. The text fields come first.
     */
    Observable<ResponseHandle> uploadDoc(RequestBody action, RequestBody u_id, RequestBody type, MultipartBody.Part doc_front, MultipartBody.Part doc_back);

    Observable<ResponseHandle> getDocumentData(String action, String id);

    /**
     * One file part, vehicle_image, placed last after six text parts.
     */
    Observable<ResponseHandle> addCar(RequestBody action, RequestBody user_id, RequestBody name, RequestBody manufacturer, RequestBody vehicle_number, RequestBody no_of_seat, MultipartBody.Part vehicle_image);

    Observable<ResponseHandle> getVehicleList(String action, String id);

    /**
     * Start and end coordinates are separate strings, with ride_type and ride_date at the end.
     */
    Observable<ResponseHandle> createRequest(String action, String user_id, String start_loc, String end_loc, String start_lat, String start_lng, String end_lat, String end_lng, String ride_type, String ride_date);

    /**
     * Three parameters are Integer and the rest are String. A type change here must be matched in
     * MainRepository, which forwards them unchanged.
     */
    Observable<ResponseHandle> createRide(String action, String user_id, String pickup_location, String end_loc, String start_lat, String start_lng, String destination_lat, String destination_lng, String ride_date, String flexible_time_at, String luggage, Integer no_passengers, String contribution_per_seat, String vehicle_id, String trip_type, String round_trip_date, String details, Integer secured, String secured_amount, String tag_list, Integer back_seats, String ride_type, String EMAIL, String MOBILE_NO, String txn_amt, String payment_gateway);

    Observable<ResponseHandle> hostedData(String action, String id);

    Observable<ResponseHandle> getRequestHostedData(String action, String user_id, String ride_type);

    Observable<ResponseHandle> getPermotionData(String action, String filter);

    /**
     * Has no action parameter. code comes first.
     */
    Observable<ResponseHandle> sendPermotionCode(String code, String user_id, String promotions_id);

    Observable<ResponseHandle> getBookings(String action, String user_id);

    /**
     * action is third here, not first.
     */
    Observable<ResponseHandle> cancelBookingRide(String user_id, String booking_id, String action, String host_id);

    Observable<ResponseHandle> cancelRide(String user_id, String ride_id, String action);

    Observable<ResponseHandle> getRideDetail(String action, String ride_id);

    Observable<ResponseHandle> giveRating(String action, String user_id, String given_to, String booking_id, String ride_id, String comment, String stars, String type);

    /**
     * isAccepted and canceled_reason are both strings, so a caller could swap them without a
     * compile error.
     */
    Observable<ResponseHandle> accptRejectUser(String action, String bookingId, String isAccepted, String canceled_reason);


    Observable<ResponseHandle> getRatingStatus(String user_id);

    Observable<ResponseHandle> getTribSection(String action);

    /**
     * One optional-looking file part named file, last, after six text parts.
     */
    Observable<ResponseHandle> reportTaxi(RequestBody action, RequestBody user_id, RequestBody ride_id, RequestBody booking_id, RequestBody reason, RequestBody comment, MultipartBody.Part file);

    Observable<ResponseHandle> getRequestHostedDataHistory(String action, String id);

    Observable<ResponseHandle> updateFcm(String action, String u_id, String fcm_id);

    Observable<ResponseHandle> getCheckSumData(String action, String user_id, String EMAIL, String MOBILE_NO, String TXN_AMOUNT);

    /**
     * Eleven strings, with ride_id and user_id at the end.
     */
    Observable<ResponseHandle> getTransaction(String action, String BANKNAME, String TXNAMOUNT, String TXNDATE, String PAYMENTMODE, String GATEWAYNAME, String checksum, String ORDERID, String BANKTXNID, String ride_id, String user_id);

    Observable<ResponseHandle> getTransactionList(String action, String id);

    Observable<ResponseHandle> checkCancelRideBooking(String action, String rideId);

    Observable<ResponseHandle> bookingChksum(String action, String booking_id, String ride_id, String TXN_AMOUNT, String user_id, String payment_gateway);

    /**
     * Eleven strings. ORDERID is fourth here but eighth in getTransaction.
     */
    Observable<ResponseHandle> bookingPaymentTransaction(String action, String gateway_name, String BANKNAME, String ORDERID, String TXNAMOUNT, String TXNDATE, String PAYMENTMODE, String BANKTXNID, String GATEWAYNAME, String checksum, String booking_id);

    /**
     * Has no booking_id, unlike bookingChksum.
     */
    Observable<ResponseHandle> bookingChksmOrderId(String action, String ride_id, String amount, String user_id, String payment_gateway);

    Observable<ResponseHandle> readNotificationCount(String action, String notificationId);

    Observable<ResponseHandle> rideCompletionFromHostSide(String action, String ride_id);

    /**
     * status is a primitive int, so it cannot be null, while the other fields are strings.
     */
    Observable<ResponseHandle> rideCompletionFromRider(String action, String ride_id, int status, String participant_id, String rider_name);

    Observable<ResponseHandle> addPaymentInfo(String action, String user_id, String preffered_mode, String bank_account, String account_number, String ifsc, String name, String upi_address, String wallet_address, String gateway_type);

    Observable<ResponseHandle> getPaymentInfo(String action, String user_id);

    /**
     * These three calls take only an action and no user id.
     */
    Observable<ResponseHandle> getwhatsapp(String action);

    Observable<ResponseHandle> getwhatnewappData(String action);

    Observable<ResponseHandle> getSurveyLink(String action);

    /**
     * The event name and details are free-form strings.
     */
    Observable<ResponseHandle> hitAnalysis(String action, String user_id, String eventName, String details);

    Observable<ResponseHandle> searchRide(String action, String user_lat, String user_lon, String started_at, String search_type, String user_id);

    /**
     * The payment fields are strings, not numbers.
     */
    Observable<ResponseHandle> bookingRide(String action, String user_id, String rideId, String seat, String payment_amount, String payment_mode, String transaction_id);

    Observable<ResponseHandle> sendInvitation(String action, String request_id, String host_id, String ride_id, String invite_user_id);

    Observable<ResponseHandle> getUserNotification(String action, String user_id);

    /**
     * Has no gateway or checksum parameters, unlike the other payment calls.
     */
    Observable<ResponseHandle> getTransactionRazorPay(String action, String payment_id, String user_id, String order_id, String amount, String ride_id);
}
