package r2d2.technology.capo.main;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Contract shared by MainRepository and the remote source it wraps. The interface is
 * package-private, so code outside r2d2.technology.capo.main reaches these calls only through the
 * public MainRepository. Every method yields an Observable of the same ResponseHandle type, and
 * callers read each endpoint's payload from that.
 */
interface MainRepositoryDataSource {
    Observable<ResponseHandle> signupApi(String phone, OtpSendMsgModel otpSendMsgModel);

    Observable<ResponseHandle> otpVerify(String phone, String otp_code, String credential_token);

    /**
     * Multipart form. Text fields are RequestBody and files are MultipartBody.Part.
     * Implementations receive them by position, so this parameter order is the order every
     * implementation and caller must keep.
     */
    Observable<ResponseHandle> bignnerDataUser(RequestBody user_id, RequestBody document_type, RequestBody document_no, RequestBody full_name, RequestBody email, RequestBody phone, RequestBody date_of_birth, RequestBody gender, RequestBody home_addess, RequestBody city, RequestBody state, RequestBody pin_code, RequestBody country, RequestBody about_me, RequestBody register_type, MultipartBody.Part profile_image, MultipartBody.Part liveliness_image, RequestBody psychometric_test_status);

    Observable<ResponseHandle> getDetails(String user_id, String access_token);

    /**
     * photo_id and liveliness_image are the two file parts. The text fields come first.
     */
    Observable<ResponseHandle> uploadDoc(RequestBody user_id, RequestBody document_name, RequestBody document_no, MultipartBody.Part photo_id, MultipartBody.Part liveliness_image);

    Observable<ResponseHandle> getDocumentData(String userId, String accessToken);

    Observable<ResponseHandle> addCar(RequestBody user_id, RequestBody vehicle_brand, RequestBody vehicle_model, RequestBody vehicle_number, RequestBody vehicle_color, RequestBody no_of_seat, MultipartBody.Part vehicle_image);

    Observable<ResponseHandle> getVehicleList(String user_id, String access_token);

    Observable<ResponseHandle> createRequest(String user_id, String access_token, String destination, String destination_latitude, String destination_longitude, String pickup_location, String pickup_latitude, String pickup_longitude, String passenger_count, String ride_date);

    /**
     * Three preferences are Integer and the rest are String. A type change here must be matched in
     * MainRepository, which forwards them unchanged.
     */
    Observable<ResponseHandle> createRide(String user_id, String access_token, String pickup_location, String pickup_lat, String pickup_lng, String destination_location, String destination_lat, String destination_lng, String ride_date, String ride_time, String amount, Integer no_passengers, String vehicle_brand, String vehicle_number, String vehicle_type_id, String vehicle_type_name, String ride_stops_preference, Integer ride_preference, String talking_preference, String pet_preference, Integer music_preference, String other_preferences, String smoking_preference, String luggage_preference, String gender_preference, String ride_description);

    Observable<ResponseHandle> hostedData(String user_id, String access_token);

    Observable<ResponseHandle> getRequestHostedData(String user_id, String access_token, String ride_id);

    Observable<ResponseHandle> getPermotionData(String user_id, String access_token);

    Observable<ResponseHandle> sendPermotionCode(String user_id, String access_token, String promo_code);

    Observable<ResponseHandle> getBookings(String user_id, String access_token);

    Observable<ResponseHandle> cancelBookingRide(String user_id, String access_token, String ride_id, String cancel_reason);

    Observable<ResponseHandle> cancelRide(String user_id, String access_token, String ride_id);

    /**
     * Takes a user id and ride id with no access token.
     */
    Observable<ResponseHandle> getRideDetail(String user_id, String ride_id);

    Observable<ResponseHandle> giveRating(String user_id, String access_token, String rating, String comment, String ride_id, String type, String date_time, String ride_type);

    Observable<ResponseHandle> accptRejectUser(String user_id, String access_token, String request_ride_id, String status);


    Observable<ResponseHandle> getRatingStatus(String user_id);

    Observable<ResponseHandle> getTribSection(String accessToken);

    Observable<ResponseHandle> reportTaxi(RequestBody user_id, RequestBody ride_id, RequestBody description, RequestBody report_type, RequestBody driverLat, RequestBody driverLang, MultipartBody.Part file);

    Observable<ResponseHandle> getRequestHostedDataHistory(String user_id, String access_token);

    Observable<ResponseHandle> updateFcm(String user_id, String access_token, String fcm_id);

    /**
     * getCheckSumData, bookingChksum and bookingChksmOrderId share the leading userId,
     * accessToken, amount and merchantOrderId. They differ only in the trailing deviceChannel and
     * rideStatus.
     */
    Observable<ResponseHandle> getCheckSumData(String userId, String accessToken, String amount, String merchantOrderId, String deviceChannel);

    Observable<ResponseHandle> getTransaction(String userId, String accessToken, String rideId, String mId, String orderId, String transactionId, String bankTxnId, String txnAmount, String txnDate, String bankName, String checksumHash);

    Observable<ResponseHandle> getTransactionList(String userId, String accessToken);

    Observable<ResponseHandle> checkCancelRideBooking(String userId, String rideId);

    Observable<ResponseHandle> bookingChksum(String userId, String accessToken, String amount, String merchantOrderId, String deviceChannel, String rideStatus);

    Observable<ResponseHandle> bookingPaymentTransaction(String userId, String accessToken, String rideId, String mId, String orderId, String transactionId, String bankTxnId, String txnAmount, String txnDate, String bankName, String checksumHash);

    Observable<ResponseHandle> bookingChksmOrderId(String userId, String accessToken, String amount, String merchantOrderId, String deviceChannel);

    Observable<ResponseHandle> readNotificationCount(String user_id, String access_token);

    Observable<ResponseHandle> rideCompletionFromHostSide(String user_id, String ride_id);

    /**
     * rating is a primitive int, so it cannot be null, while the other fields are strings.
     */
    Observable<ResponseHandle> rideCompletionFromRider(String user_id, String ride_id, int rating, String review, String review_type);

    Observable<ResponseHandle> addPaymentInfo(String userId, String accessToken, String accountNo, String ifsc, String accountName, String bankName, String address, String city, String postCode, String country);

    Observable<ResponseHandle> getPaymentInfo(String userId, String accessToken);

    /**
     * These three calls take only an access token and no user id.
     */
    Observable<ResponseHandle> getwhatsapp(String accessToken);

    Observable<ResponseHandle> getwhatnewappData(String accessToken);

    Observable<ResponseHandle> getSurveyLink(String accessToken);

    Observable<ResponseHandle> hitAnalysis(String userId, String accessToken, String eventName, String eventCategory);

    Observable<ResponseHandle> searchRide(String userId, String accessToken, String source, String destination, String travelDate, String hostedDriverGenderPreff);

    Observable<ResponseHandle> bookingRide(String userId, String accessToken, String rideId, String seat, String shareRideLat, String shareRideLang, String fileName);

    Observable<ResponseHandle> sendInvitation(String userId, String email, String phone, String message, String accessToken);

    Observable<ResponseHandle> getUserNotification(String userId, String accessToken);

    Observable<ResponseHandle> getTransactionRazorPay(String userId, String accessToken, String amount, String currency, String bookingId, String receipt);
}
