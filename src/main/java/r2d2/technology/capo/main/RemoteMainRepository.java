/*
 * Forwards each repository call to the Retrofit-built MainServices, passing every argument in the
 * same position and returning the service's Observable unchanged. It adds no threading, caching,
 * retries or error mapping. Whoever subscribes chooses the scheduler and receives any failure
 * straight from the Observable. The only state is the MainServices reference given at
 * construction, which all methods share. Any change to a MainServices parameter list has to be
 * matched in the corresponding forwarding call here.
 */
package r2d2.technology.capo.main;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import r2d2.technology.capo.main.model.OtpSendMsgModel;
import r2d2.technology.capo.main.model.ResponseHandle;

/**
 * Package-private: only code in r2d2.technology.capo.main can name this class, even though its
 * constructor is public.
 */
class RemoteMainRepository implements MainRepositoryDataSource {


    /**
     * Final, so the one service given at construction handles every call for the life of the
     * repository.
     */
    private final MainServices mainService;


    /**
     * The service must be non-null. It is stored as given, and a null would surface only as a
     * NullPointerException on the first method call.
     */
    public RemoteMainRepository(MainServices mainService) {

        this.mainService = mainService;
    }

    @Override
    public Observable<ResponseHandle> signupApi(String content_type, OtpSendMsgModel otpSendMsgModel) {
        // content_type passes through untouched, so the caller decides the media type of the
        // serialized body.
        return mainService.signupApi(content_type,otpSendMsgModel);
    }

    @Override
    public Observable<ResponseHandle> otpVerify(String phone_number, String fcm_token, String device_type) {
        // No request is made here; the network call happens only when the returned Observable is
        // subscribed.
        return mainService.otpVerify(phone_number,fcm_token,device_type);
    }

    @Override
    public Observable<ResponseHandle> bignnerDataUser(RequestBody action, RequestBody name, RequestBody gender, RequestBody profile_status, RequestBody id, RequestBody email, RequestBody device_type, RequestBody fcm_token, RequestBody address, RequestBody dob, RequestBody anniversary, RequestBody et_comany_name, RequestBody et_role, RequestBody et_company_sector, RequestBody social_refrence_url, MultipartBody.Part fileDl, MultipartBody.Part filePi,RequestBody age) {
        // Eighteen arguments, with age last after the two file parts, matching MainServices
        // position for position. A null part is passed on, and Retrofit leaves it out of the
        // multipart body.
        return mainService.bignnerDataUser(action,name,gender,profile_status,id,email,device_type,fcm_token,address,dob,anniversary,et_comany_name,et_role,et_company_sector,social_refrence_url,fileDl,filePi,age);
    }

    @Override
    public Observable<ResponseHandle> getDetails(String action, String id) {
        return mainService.getDetails(action,id);
    }

    @Override
    public Observable<ResponseHandle> uploadDoc(RequestBody action, RequestBody u_id, RequestBody type, MultipartBody.Part image_dl, MultipartBody.Part image_pd) {
        // u_id fills the slot that MainServices posts as the user_id part.
        return mainService.uploadDoc(action,u_id,type,image_dl,image_pd);
    }

    @Override
    public Observable<ResponseHandle> getDocumentData(String action, String id) {
        return mainService.getDocumentData(action,id);
    }

    @Override
    public Observable<ResponseHandle> addCar(RequestBody action, RequestBody user_id, RequestBody name, RequestBody manufacturer, RequestBody vehicle_number, RequestBody seaters, MultipartBody.Part file1) {
        // file1 fills the service's single unnamed file part.
        return mainService.addCar(action,user_id,name,manufacturer,vehicle_number,seaters,file1);
    }

    @Override
    public Observable<ResponseHandle> getVehicleList(String action, String id) {
        return mainService.getVehicleList(action,id);
    }

    @Override
    public Observable<ResponseHandle> createRide(String action, String user_id, String start_loc, String end_loc, String start_lat, String start_lng, String end_lat, String end_lng, String started_at, String flexible_time_at, String luggage, Integer seats, String contribution_per_seat, String vehicle_id, String trip_type, String round_trip_date, String details, Integer secured, String secured_amount, String tag_list, Integer back_seats,String ride_type ,String EMAIL,
   String MOBILE_NO,
   String txn_amt,String payment_gateway) {
        // Twenty-six positional arguments. seats (12th), secured (18th) and back_seats (21st) are
        // Integer and must stay in those slots, and txn_amt (25th) is the value MainServices posts
        // as TXN_AMOUNT. A null in any of them omits that field from the form.
        return mainService.createRide(action,user_id,start_loc,end_loc,start_lat,start_lng,end_lat,end_lng,started_at,flexible_time_at,luggage,seats,contribution_per_seat,vehicle_id,trip_type,round_trip_date,details,secured,secured_amount,tag_list,back_seats,ride_type,EMAIL,MOBILE_NO,txn_amt,payment_gateway);
    }

    @Override
    public Observable<ResponseHandle> createRequest(String action, String user_id, String start_loc, String end_loc, String start_lat, String start_lng, String end_lat, String end_lng,String ride_type,String started_at) {
        // ride_type is ninth and started_at tenth, the reverse of their order in createRide.
        return mainService.createRequest(action,user_id,start_loc,end_loc,start_lat,start_lng,end_lat,end_lng,ride_type,started_at);
    }

    @Override
    public Observable<ResponseHandle> hostedData(String action, String id) {
        // id is forwarded into the slot posted as user_id.
        return mainService.hostedData(action,id);
    }

    @Override
    public Observable<ResponseHandle> getRequestHostedData(String action,String user_id,String ride_type) {
        // A null ride_type is forwarded, and Retrofit drops it from the form.
        return mainService.getRequestHostedData(action,user_id,ride_type);
    }

    @Override
    public Observable<ResponseHandle> getPermotionData(String action,String filter) {
        return mainService.getPermotionData(action,filter);
    }

    @Override
    public Observable<ResponseHandle> sendPermotionCode(String code, String user_id, String promotions_id) {
        return mainService.sendPermotionCode(code,user_id,promotions_id);
    }

    @Override
    public Observable<ResponseHandle> getBookings(String action, String user_id) {
        return mainService.getBookings(action,user_id);
    }

    @Override
    public Observable<ResponseHandle> cancelBookingRide(String user_id,
                                                        String booking_id,
                                                        String action,
                                                        String host_id) {
        // action is the third argument, so the forwarded order is user, booking, action, host.
        return mainService.cancelBookingRide(user_id,booking_id,action,host_id);
    }

    @Override
    public Observable<ResponseHandle> cancelRide(String id, String ride_id, String action) {
        // id is the user id, and action comes last, the same order as the service signature.
        return mainService.cancelRide(id,ride_id,action);
    }

    @Override
    public Observable<ResponseHandle> getRideDetail(String action, String ride_id) {
        return mainService.getRideDetail(action,ride_id);
    }

    @Override
    public Observable<ResponseHandle> giveRating(String action,String user_id,
                                                  String given_to,
                                                  String booking_id,
                                                  String ride_id,
                                                  String comment,
                                                  String stars,
                                                  String type) {
        // The eight strings keep the service's order, action first and type last.
        return mainService.giveRating(action,user_id,given_to,booking_id,ride_id,comment,stars,type);
    }

    @Override
    public Observable<ResponseHandle> accptRejectUser(String action, String bookingId,String isAccepted,String canceled_reason) {
        // bookingId and isAccepted are camel-case here, but MainServices posts them as booking_id
        // and is_accepted.
        return mainService.accptRejectUser(action,bookingId,isAccepted,canceled_reason);
    }

    @Override
    public Observable<ResponseHandle> getRatingStatus(String user_id) {
        return mainService.getRatingStatus(user_id);
    }

    @Override
    public Observable<ResponseHandle> getTribSection(String action) {
        return mainService.getTribSection(action);
    }

    @Override
    public Observable<ResponseHandle> reportTaxi(
            RequestBody action,
            RequestBody user_id,
            RequestBody ride_id,
            RequestBody booking_id,
            RequestBody reason,
            RequestBody comment,
            MultipartBody.Part image) {
        // The part named image here goes into the service's image_dl slot.
        return mainService.reportTaxi(action,user_id,
                ride_id,
                booking_id,
                reason,
                comment,
                image);
    }

    @Override
    public Observable<ResponseHandle> getRequestHostedDataHistory(String action, String id) {
        // Sends the same two-field form as hostedData; only the caller's action value differs.
        return mainService.getRequestHostedDataHistory(action,id);
    }

    @Override
    public Observable<ResponseHandle> updateFcm(String action, String u_id, String fcm_token) {
        // u_id is posted as user_id.
        return mainService.updateFcm(action,u_id,fcm_token);
    }

    @Override
    public Observable<ResponseHandle> getCheckSumData(
            String action,
            String user_id,
            String EMAIL, String MOBILE_NO, String TXN_AMOUNT) {
        // EMAIL, MOBILE_NO and TXN_AMOUNT keep their upper-case form names from the service.
        return mainService.getCheckSumData(action,
                user_id,
                EMAIL,
                MOBILE_NO,
                TXN_AMOUNT);
    }

    @Override
    public Observable<ResponseHandle> getTransaction(
            String action,
            String BANKNAME,
            String TXNAMOUNT,
            String TXNDATE,
            String PAYMENTMODE,
            String GATEWAYNAME,
            String checksum,
            String ORDERID,
            String BANKTXNID,
            String ride_id, String user_id) {
        // Eleven arguments, ending with ride_id and user_id. The gateway values between action and
        // those two are all Strings, so their order must match MainServices exactly.
        return mainService.getTransaction(
                action,
                BANKNAME,
                TXNAMOUNT,
                TXNDATE,
                PAYMENTMODE,
                GATEWAYNAME,
                checksum,
                ORDERID,
                BANKTXNID,
                ride_id,
                user_id);
    }

    @Override
    public Observable<ResponseHandle> getTransactionList(String action,
                                                         String id) {
        // id lands in the slot posted as user_id.
        return mainService.getTransactionList(action,id);
    }

    @Override
    public Observable<ResponseHandle> checkCancelRideBooking(String action, String ride_id) {
        return mainService.checkCancelRideBooking(action,ride_id);
    }

    @Override
    public Observable<ResponseHandle> bookingChksum(String action, String booking_id,String ride_id,String TXN_AMOUNT,String user_id,String payment_gateway) {
        // booking_id sits between action and ride_id. bookingChksmOrderId below is the same call
        // without it.
        return mainService.bookingChksum(action,booking_id,ride_id,TXN_AMOUNT,user_id,payment_gateway);
    }

    @Override
    public Observable<ResponseHandle> bookingPaymentTransaction(String action, String gateway_name,String BANKNAME,String ORDERID,String TXNAMOUNT, String TXNDATE, String PAYMENTMODE, String BANKTXNID, String GATEWAYNAME, String checksum, String booking_id) {
        // gateway_name (second) and GATEWAYNAME (ninth) are separate arguments and become separate
        // form fields.
        return mainService.bookingPaymentTransaction(action,gateway_name,BANKNAME,ORDERID,TXNAMOUNT,TXNDATE,PAYMENTMODE,BANKTXNID,GATEWAYNAME,checksum,booking_id);
    }

    @Override
    public Observable<ResponseHandle> bookingChksmOrderId(String action,String ride_id,String TXN_AMOUNT,String user_id,String payment_gateway) {
        // Five arguments: the same as bookingChksum minus booking_id, so ride_id is second.
        return mainService.bookingChksmOrderId(action,ride_id,TXN_AMOUNT,user_id,payment_gateway);
    }

    @Override
    public Observable<ResponseHandle> readNotificationCount(String action, String notificationId) {
        return mainService.readNotificationCount(action,notificationId);
    }

    @Override
    public Observable<ResponseHandle> rideCompletionFromHostSide(String action, String ride_id) {
        // Only action and ride_id are needed for the host side.
        return mainService.rideCompletionFromHostSide(action,ride_id);
    }

    @Override
    public Observable<ResponseHandle> rideCompletionFromRider(String action, String ride_id,int status,String participant_id,String rider_name) {
        // status stays a primitive int through the chain, so no null can reach that form field.
        return mainService.rideCompletionFromRider(action,ride_id,status,participant_id,rider_name);
    }

    @Override
    public Observable<ResponseHandle> addPaymentInfo(
            String action,
            String user_id,
       String preffered_mode,
       String bank_account,
       String account_number,
       String ifsc,
       String name,
       String upi_address,
       String wallet_address,
       String gateway_type
    ) {
        // Ten strings in service order. Passing null for the fields of an unused payout mode drops
        // them from the request.
        return mainService.addPaymentInfo(
                action,
                user_id,
                preffered_mode,
                bank_account,
                account_number,
                ifsc,
                name,
                upi_address,
                wallet_address,
                gateway_type
        );
    }

    @Override
    public Observable<ResponseHandle> getPaymentInfo(String action,String user_id) {
        // Sends the same action and user_id pair as other lookups, to the path addPaymentInfo
        // uses.
        return mainService.getPaymentInfo(action,user_id);
    }

    @Override
    public Observable<ResponseHandle> getwhatsapp(String action) {
        // Sends only the action field, as getwhatnewappData and getSurveyLink do.
        return mainService.getwhatsapp(action);
    }

    @Override
    public Observable<ResponseHandle> getwhatnewappData(String action) {
        return mainService.getwhatnewappData(action);
    }


    @Override
    public Observable<ResponseHandle> getSurveyLink(String action) {
        return mainService.getSurveyLink(action);
    }

    @Override
    public Observable<ResponseHandle> hitAnalysis(
            String action,
            String user_id,
            String screen,
            String details
    ) {
        // screen and details are forwarded as given, with no trimming or length change.
        return mainService.hitAnalysis(
                action,
                user_id,
                screen,
                details
        );
    }

    @Override
    public Observable<ResponseHandle> searchRide(
            String action,
            String user_lat,
            String user_lon,
            String started_at,
            String search_type,
            String user_id) {
        // Latitude and longitude arrive as strings and are forwarded without parsing.
        return mainService.searchRide(
                action,
                user_lat,
                user_lon,
                started_at,
                search_type,
                user_id
        );
    }

    @Override
    public Observable<ResponseHandle> bookingRide(
            String action,
            String user_id,
            String ride_id,
            String seats,
            String payment_amount,
            String payment_mode,
            String transaction_id) {
        // seats arrives as a String, so the caller converts the count itself, unlike the Integer
        // seats of createRide.
        return mainService.bookingRide(
                action,
                user_id,
                ride_id,
                seats,
                payment_amount,
                payment_mode,
                transaction_id
        );
    }

    @Override
    public Observable<ResponseHandle> sendInvitation(
            String action,
            String request_id,
            String host_id,
            String ride_id,
            String invite_user_id) {
        // request_id comes before host_id, and both come before ride_id and invite_user_id.
        return mainService.sendInvitation(
                action,
                request_id,
                host_id,
                ride_id,
                invite_user_id
        );
    }

    @Override
    public Observable<ResponseHandle> getUserNotification(String action, String user_id) {
        // Sends action and user_id to the notifications script.
        return mainService.getUserNotification(action,user_id);
    }

    @Override
    public Observable<ResponseHandle> getTransactionRazorPay(
            String action,
            String payment_id,
            String user_id,
            String order_id,
       String amount,
       String ride_id) {
        // The order is payment_id, user_id, order_id, amount, ride_id. All are Strings, so
        // swapping payment_id and order_id would still compile.
        return mainService.getTransactionRazorPay(action,payment_id,
                user_id,
                  order_id,
             amount,
             ride_id);
    }
}
