/*
 * Wraps one MainRepositoryDataSource built from a MainServices and hands each call straight to it,
 * returning the delegate's Observable untouched. Callers get the single shared instance through
 * getInstance, which builds it on first use. The private constructor then wraps the given services
 * in a RemoteMainRepository and stores it as the delegate. Nothing here transforms arguments,
 * caches results or subscribes, so when a request runs and how errors surface depend only on the
 * Observable the delegate returns. Adding a method to the interface requires a matching forwarding
 * method here.
 */
package r2d2.technology.capo.main;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Public while the interface it implements is package-private, so code outside this package can
 * hold a MainRepository but cannot refer to it as a MainRepositoryDataSource.
 */
public class MainRepository implements MainRepositoryDataSource {

    /**
     * Null until the first getInstance call. Nothing here resets it, so from then on it keeps
     * pointing to the same object.
     */
    private static MainRepository INSTANCE = null;

    /**
     * Typed as the interface rather than RemoteMainRepository, so the forwarding methods depend
     * only on the MainRepositoryDataSource contract. It is final and set once in the constructor.
     */
    private final MainRepositoryDataSource remoteMainRepository;


    /**
     * mainServices is used only while INSTANCE is still null. For example, getInstance(a) followed
     * by getInstance(b) returns the object built from a both times, and b is never used.
     */
    public static MainRepository getInstance(MainServices mainServices) {
        if (INSTANCE == null) {
            INSTANCE = new MainRepository(mainServices);
        }
        return INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance from outside this class.
     */
    private MainRepository(MainServices mainServices) {
        remoteMainRepository = new RemoteMainRepository(mainServices);
    }



    @Override
    public Observable<ResponseHandle> signupApi(String content_type, OtpSendMsgModel otpSendMsgModel) {
        // Passes the model object itself rather than separate fields, with content_type alongside
        // it as a plain string.
        return remoteMainRepository.signupApi(content_type, otpSendMsgModel);
    }

    @Override
    public Observable<ResponseHandle> otpVerify(String phone, String otpCode, String device_type) {
        // The interface names this parameter otp_code. Overrides match by type and position, not
        // by name, so only the order counts.
        return remoteMainRepository.otpVerify(phone, otpCode, device_type);
    }

    /**
     * Arguments are forwarded by position. Reordering them changes what the remote source
     * receives.
     */
    @Override
    public Observable<ResponseHandle> bignnerDataUser(RequestBody action, RequestBody name, RequestBody gender, RequestBody profile_status, RequestBody id, RequestBody email, RequestBody device_type, RequestBody fcm_token, RequestBody address, RequestBody dob, RequestBody anniversary, RequestBody et_comany_name, RequestBody et_role, RequestBody et_company_sector, RequestBody social_refrence_url, MultipartBody.Part profile_image, MultipartBody.Part selfie_pic, RequestBody age) {
        // address here fills the interface's home_addess slot, the ninth position, and age still
        // travels after the two file parts.
        return remoteMainRepository.bignnerDataUser(action, name, gender, profile_status, id, email, device_type, fcm_token, address, dob, anniversary, et_comany_name, et_role, et_company_sector, social_refrence_url, profile_image, selfie_pic, age);
    }

    @Override
    public Observable<ResponseHandle> getDetails(String action, String id) {
        return remoteMainRepository.getDetails(action, id);
    }

    @Override
    public Observable<ResponseHandle> uploadDoc(RequestBody action, RequestBody u_id, RequestBody type, MultipartBody.Part doc_front, MultipartBody.Part doc_back) {
        return remoteMainRepository.uploadDoc(action, u_id, type, doc_front, doc_back);
    }

    @Override
    public Observable<ResponseHandle> getDocumentData(String action, String id) {
        return remoteMainRepository.getDocumentData(action, id);
    }

    @Override
    public Observable<ResponseHandle> addCar(RequestBody action, RequestBody user_id, RequestBody name, RequestBody manufacturer, RequestBody vehicle_number, RequestBody no_of_seat, MultipartBody.Part vehicle_image) {
        // vehicle_image is the only file part and comes last, after six text parts. no_of_seat is
        // a RequestBody, so the seat count travels as text.
        return remoteMainRepository.addCar(action, user_id, name, manufacturer, vehicle_number, no_of_seat, vehicle_image);
    }

    @Override
    public Observable<ResponseHandle> getVehicleList(String action, String id) {
        return remoteMainRepository.getVehicleList(action, id);
    }

    @Override
    public Observable<ResponseHandle> createRequest(String action, String user_id, String start_loc, String end_loc, String start_lat, String start_lng, String end_lat, String end_lng, String ride_type, String ride_date) {
        // Coordinates travel as strings, so no numeric or range check happens at this layer. An
        // empty or malformed latitude reaches the delegate exactly as given.
        return remoteMainRepository.createRequest(action, user_id,start_loc,end_loc,start_lat,start_lng,end_lat,end_lng,ride_type,ride_date);
    }

    /**
     * All 26 arguments are forwarded in interface order. no_passengers, secured and back_seats are
     * boxed Integer values and may pass through as null.
     */
    @Override
    public Observable<ResponseHandle> createRide(String action, String user_id, String pickup_location, String end_loc, String start_lat, String start_lng, String destination_lat, String destination_lng, String ride_date, String flexible_time_at, String luggage, Integer no_passengers, String contribution_per_seat, String vehicle_id, String trip_type, String round_trip_date, String details, Integer secured, String secured_amount, String tag_list, Integer back_seats, String ride_type, String EMAIL, String MOBILE_NO, String txn_amt, String payment_gateway) {
        return remoteMainRepository.createRide(action, user_id, pickup_location, end_loc, start_lat, start_lng, destination_lat, destination_lng, ride_date, flexible_time_at, luggage, no_passengers, contribution_per_seat, vehicle_id, trip_type, round_trip_date, details, secured, secured_amount, tag_list, back_seats, ride_type, EMAIL, MOBILE_NO, txn_amt, payment_gateway);
    }

    @Override
    public Observable<ResponseHandle> hostedData(String action, String id) {
        return remoteMainRepository.hostedData(action, id);
    }

    @Override
    public Observable<ResponseHandle> getRequestHostedData(String action, String user_id, String ride_type) {
        return remoteMainRepository.getRequestHostedData(action, user_id, ride_type);
    }

    @Override
    public Observable<ResponseHandle> getPermotionData(String action, String filter) {
        return remoteMainRepository.getPermotionData(action, filter);
    }

    @Override
    public Observable<ResponseHandle> sendPermotionCode(String code, String user_id, String promotions_id) {
        // Takes no action argument, unlike most calls here. The code is passed first, as given.
        return remoteMainRepository.sendPermotionCode(code, user_id, promotions_id);
    }

    @Override
    public Observable<ResponseHandle> getBookings(String action, String user_id) {
        return remoteMainRepository.getBookings(action, user_id);
    }

    @Override
    public Observable<ResponseHandle> cancelBookingRide(String user_id, String booking_id, String action, String host_id) {
        // action is the third argument here, not the first. Because every parameter is a String, a
        // caller that puts action first still compiles but sends user_id in its place.
        return remoteMainRepository.cancelBookingRide(user_id, booking_id, action, host_id);
    }

    @Override
    public Observable<ResponseHandle> cancelRide(String user_id, String ride_id, String action) {
        // Same layout as cancelBookingRide, with action third, minus host_id.
        return remoteMainRepository.cancelRide(user_id, ride_id, action);
    }

    @Override
    public Observable<ResponseHandle> getRideDetail(String action, String ride_id) {
        return remoteMainRepository.getRideDetail(action, ride_id);
    }

    @Override
    public Observable<ResponseHandle> giveRating(String action, String user_id, String given_to, String booking_id, String ride_id, String comment, String stars, String type) {
        return remoteMainRepository.giveRating(action, user_id, given_to, booking_id, ride_id, comment, stars, type);
    }

    @Override
    public Observable<ResponseHandle> accptRejectUser(String action, String bookingId, String isAccepted, String canceled_reason) {
        // isAccepted is a String, not a boolean, so whatever text the caller supplies is passed
        // through without interpretation.
        return remoteMainRepository.accptRejectUser(action, bookingId, isAccepted, canceled_reason);
    }

    @Override
    public Observable<ResponseHandle> getRatingStatus(String user_id) {
        // Takes only user_id and no action.
        return remoteMainRepository.getRatingStatus(user_id);
    }

    @Override
    public Observable<ResponseHandle> getTribSection(String action) {
        return remoteMainRepository.getTribSection(action);
    }

    @Override
    public Observable<ResponseHandle> reportTaxi(RequestBody action, RequestBody user_id, RequestBody ride_id, RequestBody booking_id, RequestBody reason, RequestBody comment, MultipartBody.Part file) {
        return remoteMainRepository.reportTaxi(action, user_id, ride_id, booking_id, reason, comment, file);
    }

    @Override
    public Observable<ResponseHandle> getRequestHostedDataHistory(String action, String id) {
        return remoteMainRepository.getRequestHostedDataHistory(action, id);
    }

    @Override
    public Observable<ResponseHandle> updateFcm(String action, String u_id, String fcm_id) {
        return remoteMainRepository.updateFcm(action, u_id, fcm_id);
    }

    @Override
    public Observable<ResponseHandle> getCheckSumData(String action, String user_id, String EMAIL, String MOBILE_NO, String TXN_AMOUNT) {
        return remoteMainRepository.getCheckSumData(action, user_id, EMAIL, MOBILE_NO, TXN_AMOUNT);
    }

    @Override
    public Observable<ResponseHandle> getTransaction(String action, String BANKNAME, String TXNAMOUNT, String TXNDATE, String PAYMENTMODE, String GATEWAYNAME, String checksum, String ORDERID, String BANKTXNID, String ride_id, String user_id) {
        // The order is action, BANKNAME, TXNAMOUNT, TXNDATE, PAYMENTMODE, GATEWAYNAME, checksum,
        // ORDERID, BANKTXNID, ride_id, user_id. ORDERID sits eighth here but fourth in
        // bookingPaymentTransaction, so copying arguments between the two calls needs care.
        return remoteMainRepository.getTransaction(action, BANKNAME, TXNAMOUNT, TXNDATE, PAYMENTMODE, GATEWAYNAME, checksum, ORDERID, BANKTXNID, ride_id, user_id);
    }

    @Override
    public Observable<ResponseHandle> getTransactionList(String action, String id) {
        return remoteMainRepository.getTransactionList(action, id);
    }

    @Override
    public Observable<ResponseHandle> checkCancelRideBooking(String action, String rideId) {
        return remoteMainRepository.checkCancelRideBooking(action, rideId);
    }

    @Override
    public Observable<ResponseHandle> bookingChksum(String action, String booking_id, String ride_id, String TXN_AMOUNT, String user_id, String payment_gateway) {
        // Takes booking_id and uses TXN_AMOUNT for the amount. bookingChksmOrderId has no
        // booking_id and calls the same kind of value amount.
        return remoteMainRepository.bookingChksum(action, booking_id, ride_id, TXN_AMOUNT, user_id, payment_gateway);
    }

    @Override
    public Observable<ResponseHandle> bookingPaymentTransaction(String action, String gateway_name, String BANKNAME, String ORDERID, String TXNAMOUNT, String TXNDATE, String PAYMENTMODE, String BANKTXNID, String GATEWAYNAME, String checksum, String booking_id) {
        // Carries both gateway_name, second, and GATEWAYNAME, ninth, as separate strings. The
        // delegate receives both unchanged.
        return remoteMainRepository.bookingPaymentTransaction(action, gateway_name, BANKNAME, ORDERID, TXNAMOUNT, TXNDATE, PAYMENTMODE, BANKTXNID, GATEWAYNAME, checksum, booking_id);
    }

    @Override
    public Observable<ResponseHandle> bookingChksmOrderId(String action, String ride_id, String amount, String user_id, String payment_gateway) {
        // The doubled space before amount has no effect. Five strings are forwarded in interface
        // order.
        return remoteMainRepository.bookingChksmOrderId(action, ride_id,  amount, user_id, payment_gateway);
    }

    @Override
    public Observable<ResponseHandle> readNotificationCount(String action, String notificationId) {
        return remoteMainRepository.readNotificationCount(action, notificationId);
    }

    @Override
    public Observable<ResponseHandle> rideCompletionFromHostSide(String action, String ride_id) {
        return remoteMainRepository.rideCompletionFromHostSide(action, ride_id);
    }

    /**
     * status is a primitive int, so it can never be null here. A caller holding a null Integer
     * fails on unboxing before this method runs.
     */
    @Override
    public Observable<ResponseHandle> rideCompletionFromRider(String action, String rideId, int status, String participant_id, String rider_name) {
        return remoteMainRepository.rideCompletionFromRider(action, rideId, status, participant_id, rider_name);
    }

    @Override
    public Observable<ResponseHandle> addPaymentInfo(String action, String user_id, String preffered_mode, String bank_account, String account_number, String ifsc, String name, String upi_address, String wallet_address, String gateway_type) {
        // All ten payment fields are strings forwarded as given. Nothing here checks
        // account_number, ifsc or the UPI and wallet addresses.
        return remoteMainRepository.addPaymentInfo(action, user_id, preffered_mode, bank_account, account_number, ifsc, name, upi_address, wallet_address, gateway_type);
    }

    @Override
    public Observable<ResponseHandle> getPaymentInfo(String action, String user_id) {
        return remoteMainRepository.getPaymentInfo(action, user_id);
    }

    @Override
    public Observable<ResponseHandle> getwhatsapp(String action) {
        return remoteMainRepository.getwhatsapp(action);
    }

    @Override
    public Observable<ResponseHandle> getwhatnewappData(String action) {
        return remoteMainRepository.getwhatnewappData(action);
    }

    @Override
    public Observable<ResponseHandle> getSurveyLink(String action) {
        return remoteMainRepository.getSurveyLink(action);
    }

    @Override
    public Observable<ResponseHandle> hitAnalysis(String action, String user_id, String eventName, String details) {
        // eventName and details are passed as raw strings with no formatting or length limit
        // applied here.
        return remoteMainRepository.hitAnalysis(action, user_id, eventName, details);
    }

    @Override
    public Observable<ResponseHandle> searchRide(String action, String user_lat, String user_lon, String started_at, String search_type, String user_id) {
        // user_id comes last here, after the search fields, whereas most calls put it second.
        return remoteMainRepository.searchRide(action, user_lat, user_lon, started_at, search_type, user_id);
    }

    @Override
    public Observable<ResponseHandle> bookingRide(String action, String user_id, String rideId, String seat, String payment_amount, String payment_mode, String transaction_id) {
        // seat and payment_amount are strings, so no parsing happens here and a non-numeric value
        // reaches the delegate unchanged.
        return remoteMainRepository.bookingRide(action, user_id, rideId, seat, payment_amount, payment_mode, transaction_id);
    }

    @Override
    public Observable<ResponseHandle> sendInvitation(String action, String request_id, String host_id, String ride_id, String invite_user_id) {
        // request_id, host_id, ride_id and invite_user_id are all strings, so swapping two of them
        // at a call site still compiles.
        return remoteMainRepository.sendInvitation(action, request_id, host_id, ride_id, invite_user_id);
    }

    @Override
    public Observable<ResponseHandle> getUserNotification(String action, String user_id) {
        return remoteMainRepository.getUserNotification(action, user_id);
    }

    /**
     * amount is forwarded as a plain string, with no parsing or unit conversion done here.
     */
    @Override
    public Observable<ResponseHandle> getTransactionRazorPay(String action, String payment_id, String user_id, String order_id, String amount, String ride_id) {
        return remoteMainRepository.getTransactionRazorPay(action, payment_id, user_id, order_id, amount, ride_id);
    }
}
