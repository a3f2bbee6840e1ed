package r2d2.technology.capo.main;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Public entry to the data layer. Every call is forwarded unchanged to one
 * MainRepositoryDataSource, which is built from the MainServices given on first use. Nothing is
 * checked, converted or cached here, so null and empty arguments reach the remote source exactly
 * as passed. Each method returns that source's Observable as it is.
 */
public class MainRepository implements MainRepositoryDataSource {

    /**
     * Holds the one shared instance. It stays null until getInstance is first called.
     */
    private static MainRepository INSTANCE = null;

    /**
     * Set once in the constructor and never replaced, so every method talks to the same remote
     * source for the life of the singleton.
     */
    private final MainRepositoryDataSource remoteGitHubRepository;


    /**
     * Builds the singleton on first use. Only the MainServices passed on that first call is used.
     * Later calls ignore their argument, even a different or null one, and return the existing
     * instance.
     */
    public static MainRepository getInstance(MainServices gitHubApi) {
        if (INSTANCE == null) {
            INSTANCE = new MainRepository(gitHubApi);
        }
        return INSTANCE;
    }

    /**
     * Private, so instances come only through getInstance.
     */
    private MainRepository(MainServices gitHubApi) {
        remoteGitHubRepository = new RemoteMainRepository(gitHubApi);
    }



    @Override
    public Observable<ResponseHandle> signupApi(String phone, OtpSendMsgModel otpSendMsgModel) {
        return remoteGitHubRepository.signupApi(phone, otpSendMsgModel);
    }

    /**
     * The interface names the third parameter credential_token, so deviceId is sent in that slot.
     */
    @Override
    public Observable<ResponseHandle> otpVerify(String phone, String otpCode, String deviceId) {
        return remoteGitHubRepository.otpVerify(phone, otpCode, deviceId);
    }

    /**
     * Arguments are forwarded by position. The interface names the 17th argument liveliness_image
     * and the 18th psychometric_test_status, so doc_front and fcmId travel in those slots.
     * Reordering them changes what the remote source receives.
     */
    @Override
    public Observable<ResponseHandle> bignnerDataUser(RequestBody user_id, RequestBody documentType, RequestBody documentNumber, RequestBody name, RequestBody email, RequestBody phone, RequestBody dob, RequestBody gender, RequestBody address, RequestBody city, RequestBody state, RequestBody pinCode, RequestBody country, RequestBody aboutMe, RequestBody registerType, MultipartBody.Part profile_image, MultipartBody.Part doc_front, RequestBody fcmId) {
        return remoteGitHubRepository.bignnerDataUser(user_id, documentType, documentNumber, name, email, phone, dob, gender, address, city, state, pinCode, country, aboutMe, registerType, profile_image, doc_front, fcmId);
    }

    @Override
    public Observable<ResponseHandle> getDetails(String user_id, String access_token) {
        return remoteGitHubRepository.getDetails(user_id, access_token);
    }

    /**
     * Forwarded by position, so doc_front fills the interface's photo_id slot and doc_back fills
     * liveliness_image.
     */
    @Override
    public Observable<ResponseHandle> uploadDoc(RequestBody userId, RequestBody documentName, RequestBody documentNo, MultipartBody.Part doc_front, MultipartBody.Part doc_back) {
        return remoteGitHubRepository.uploadDoc(userId, documentName, documentNo, doc_front, doc_back);
    }

    @Override
    public Observable<ResponseHandle> getDocumentData(String userId, String accessToken) {
        return remoteGitHubRepository.getDocumentData(userId, accessToken);
    }

    /**
     * The interface calls these vehicle_brand, vehicle_model, vehicle_number and vehicle_color.
     * Only the order links them.
     */
    @Override
    public Observable<ResponseHandle> addCar(RequestBody user_id, RequestBody car_brand_name, RequestBody car_modal_name, RequestBody car_number, RequestBody color, RequestBody no_of_seat, MultipartBody.Part vehicle_image) {
        return remoteGitHubRepository.addCar(user_id, car_brand_name, car_modal_name, car_number, color, no_of_seat, vehicle_image);
    }

    @Override
    public Observable<ResponseHandle> getVehicleList(String user_id, String access_token) {
        return remoteGitHubRepository.getVehicleList(user_id, access_token);
    }

    @Override
    public Observable<ResponseHandle> createRequest(String user_id, String access_token, String destination, String destination_latitude, String destination_longitude, String pickup_location, String pickup_latitude, String pickup_longitude, String passenger_count, String ride_date) {
        return remoteGitHubRepository.createRequest(user_id, access_token,destination,destination_latitude,destination_longitude,pickup_location,pickup_latitude,pickup_longitude,passenger_count,ride_date);
    }

    /**
     * All 26 arguments are forwarded in interface order. no_passengers, ride_preference and
     * music_preference are boxed Integer values and may pass through as null. The interface names
     * ride_intermediate as ride_stops_preference and conversation_preference as
     * talking_preference.
     */
    @Override
    public Observable<ResponseHandle> createRide(String user_id, String access_token, String pickup_location, String pickup_lat, String pickup_lng, String destination_location, String destination_lat, String destination_lng, String ride_date, String ride_time, String amount, Integer no_passengers, String car_brand_name, String plate_no, String vehicle_type_id, String vehicle_type_name, String ride_intermediate, Integer ride_preference, String conversation_preference, String pet_preference, Integer music_preference, String other_preferences, String smoking_preference, String luggage_preference, String gender_preference, String ride_description) {
        return remoteGitHubRepository.createRide(user_id, access_token, pickup_location, pickup_lat, pickup_lng, destination_location, destination_lat, destination_lng, ride_date, ride_time, amount, no_passengers, car_brand_name, plate_no, vehicle_type_id, vehicle_type_name, ride_intermediate, ride_preference, conversation_preference, pet_preference, music_preference, other_preferences, smoking_preference, luggage_preference, gender_preference, ride_description);
    }

    @Override
    public Observable<ResponseHandle> hostedData(String user_id, String access_token) {
        return remoteGitHubRepository.hostedData(user_id, access_token);
    }

    @Override
    public Observable<ResponseHandle> getRequestHostedData(String user_id, String access_token, String ride_id) {
        return remoteGitHubRepository.getRequestHostedData(user_id, access_token, ride_id);
    }

    @Override
    public Observable<ResponseHandle> getPermotionData(String user_id, String access_token) {
        return remoteGitHubRepository.getPermotionData(user_id, access_token);
    }

    @Override
    public Observable<ResponseHandle> sendPermotionCode(String user_id, String access_token, String promo_code) {
        return remoteGitHubRepository.sendPermotionCode(user_id, access_token, promo_code);
    }

    @Override
    public Observable<ResponseHandle> getBookings(String user_id, String access_token) {
        return remoteGitHubRepository.getBookings(user_id, access_token);
    }

    @Override
    public Observable<ResponseHandle> cancelBookingRide(String user_id, String access_token, String ride_id, String cancel_reason) {
        return remoteGitHubRepository.cancelBookingRide(user_id, access_token, ride_id, cancel_reason);
    }

    @Override
    public Observable<ResponseHandle> cancelRide(String user_id, String access_token, String ride_id) {
        return remoteGitHubRepository.cancelRide(user_id, access_token, ride_id);
    }

    /**
     * Unlike most calls here, this one carries no access token. The same holds for
     * getRatingStatus, checkCancelRideBooking and rideCompletionFromHostSide.
     */
    @Override
    public Observable<ResponseHandle> getRideDetail(String user_id, String ride_id) {
        return remoteGitHubRepository.getRideDetail(user_id, ride_id);
    }

    @Override
    public Observable<ResponseHandle> giveRating(String user_id, String access_token, String rating, String comment, String ride_id, String type, String date_time, String ride_type) {
        return remoteGitHubRepository.giveRating(user_id, access_token, rating, comment, ride_id, type, date_time, ride_type);
    }

    @Override
    public Observable<ResponseHandle> accptRejectUser(String user_id, String access_token, String request_ride_id, String status) {
        return remoteGitHubRepository.accptRejectUser(user_id, access_token, request_ride_id, status);
    }

    @Override
    public Observable<ResponseHandle> getRatingStatus(String user_id) {
        return remoteGitHubRepository.getRatingStatus(user_id);
    }

    @Override
    public Observable<ResponseHandle> getTribSection(String accessToken) {
        return remoteGitHubRepository.getTribSection(accessToken);
    }

    @Override
    public Observable<ResponseHandle> reportTaxi(RequestBody user_id, RequestBody ride_id, RequestBody report_description, RequestBody reportType, RequestBody driverLat, RequestBody driverLang, MultipartBody.Part file) {
        return remoteGitHubRepository.reportTaxi(user_id, ride_id, report_description, reportType, driverLat, driverLang, file);
    }

    @Override
    public Observable<ResponseHandle> getRequestHostedDataHistory(String user_id, String access_token) {
        return remoteGitHubRepository.getRequestHostedDataHistory(user_id, access_token);
    }

    @Override
    public Observable<ResponseHandle> updateFcm(String user_id, String access_token, String fcm_id) {
        return remoteGitHubRepository.updateFcm(user_id, access_token, fcm_id);
    }

    @Override
    public Observable<ResponseHandle> getCheckSumData(String userId, String accessToken, String amount, String merchantOrderId, String deviceChannel) {
        return remoteGitHubRepository.getCheckSumData(userId, accessToken, amount, merchantOrderId, deviceChannel);
    }

    /**
     * getTransaction and bookingPaymentTransaction take the same eleven strings in the same order.
     * Only the remote call they reach differs.
     */
    @Override
    public Observable<ResponseHandle> getTransaction(String userId, String accessToken, String rideId, String mId, String orderId, String transactionId, String bankTxnId, String txnAmount, String txnDate, String bankName, String checksumHash) {
        return remoteGitHubRepository.getTransaction(userId, accessToken, rideId, mId, orderId, transactionId, bankTxnId, txnAmount, txnDate, bankName, checksumHash);
    }

    @Override
    public Observable<ResponseHandle> getTransactionList(String userId, String accessToken) {
        return remoteGitHubRepository.getTransactionList(userId, accessToken);
    }

    @Override
    public Observable<ResponseHandle> checkCancelRideBooking(String userId, String rideId) {
        return remoteGitHubRepository.checkCancelRideBooking(userId, rideId);
    }

    /**
     * Takes the same first five parameters as getCheckSumData, with rideStatus added at the end.
     */
    @Override
    public Observable<ResponseHandle> bookingChksum(String userId, String accessToken, String amount, String merchantOrderId, String deviceChannel, String rideStatus) {
        return remoteGitHubRepository.bookingChksum(userId, accessToken, amount, merchantOrderId, deviceChannel, rideStatus);
    }

    @Override
    public Observable<ResponseHandle> bookingPaymentTransaction(String userId, String accessToken, String rideId, String mId, String orderId, String transactionId, String bankTxnId, String txnAmount, String txnDate, String bankName, String checksumHash) {
        return remoteGitHubRepository.bookingPaymentTransaction(userId, accessToken, rideId, mId, orderId, transactionId, bankTxnId, txnAmount, txnDate, bankName, checksumHash);
    }

    /**
     * The interface declares the fifth parameter as deviceChannel, so the value named rideStatus
     * here is passed in that slot.
     */
    @Override
    public Observable<ResponseHandle> bookingChksmOrderId(String userId, String accessToken, String amount, String merchantOrderId, String rideStatus) {
        return remoteGitHubRepository.bookingChksmOrderId(userId, accessToken,  amount, merchantOrderId, rideStatus);
    }

    @Override
    public Observable<ResponseHandle> readNotificationCount(String user_id, String access_token) {
        return remoteGitHubRepository.readNotificationCount(user_id, access_token);
    }

    @Override
    public Observable<ResponseHandle> rideCompletionFromHostSide(String user_id, String ride_id) {
        return remoteGitHubRepository.rideCompletionFromHostSide(user_id, ride_id);
    }

    /**
     * rating is a primitive int, unlike the String rating in giveRating, so it can never be null
     * here. A caller holding a null Integer fails on unboxing before this method runs.
     */
    @Override
    public Observable<ResponseHandle> rideCompletionFromRider(String userId, String rideId, int rating, String feedback, String reviewType) {
        return remoteGitHubRepository.rideCompletionFromRider(userId, rideId, rating, feedback, reviewType);
    }

    @Override
    public Observable<ResponseHandle> addPaymentInfo(String userId, String accessToken, String accountNo, String ifsc, String accountName, String bankName, String address, String city, String postCode, String country) {
        return remoteGitHubRepository.addPaymentInfo(userId, accessToken, accountNo, ifsc, accountName, bankName, address, city, postCode, country);
    }

    @Override
    public Observable<ResponseHandle> getPaymentInfo(String userId, String accessToken) {
        return remoteGitHubRepository.getPaymentInfo(userId, accessToken);
    }

    @Override
    public Observable<ResponseHandle> getwhatsapp(String accessToken) {
        return remoteGitHubRepository.getwhatsapp(accessToken);
    }

    @Override
    public Observable<ResponseHandle> getwhatnewappData(String accessToken) {
        return remoteGitHubRepository.getwhatnewappData(accessToken);
    }

    @Override
    public Observable<ResponseHandle> getSurveyLink(String accessToken) {
        return remoteGitHubRepository.getSurveyLink(accessToken);
    }

    @Override
    public Observable<ResponseHandle> hitAnalysis(String userId, String accessToken, String eventName, String eventCategory) {
        return remoteGitHubRepository.hitAnalysis(userId, accessToken, eventName, eventCategory);
    }

    @Override
    public Observable<ResponseHandle> searchRide(String userId, String accessToken, String source, String destination, String travelDate, String hostedDriverGenderPreff) {
        return remoteGitHubRepository.searchRide(userId, accessToken, source, destination, travelDate, hostedDriverGenderPreff);
    }

    @Override
    public Observable<ResponseHandle> bookingRide(String userId, String accessToken, String rideId, String seat, String shareRideLat, String shareRideLang, String fileName) {
        return remoteGitHubRepository.bookingRide(userId, accessToken, rideId, seat, shareRideLat, shareRideLang, fileName);
    }

    @Override
    public Observable<ResponseHandle> sendInvitation(String userId, String email, String phone, String message, String accessToken) {
        return remoteGitHubRepository.sendInvitation(userId, email, phone, message, accessToken);
    }

    @Override
    public Observable<ResponseHandle> getUserNotification(String userId, String accessToken) {
        return remoteGitHubRepository.getUserNotification(userId, accessToken);
    }

    /**
     * amount and currency are forwarded as plain strings, with no parsing or unit conversion done
     * here.
     */
    @Override
    public Observable<ResponseHandle> getTransactionRazorPay(String userId, String accessToken, String amount, String currency, String bookingId, String receipt) {
        return remoteGitHubRepository.getTransactionRazorPay(userId, accessToken, amount, currency, bookingId, receipt);
    }
}
