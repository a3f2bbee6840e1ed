/*
 * Holds one decoded server reply as a single flat object whose fields cover every kind of response
 * the app reads, so a given reply fills only the keys it carries and leaves the rest at their Java
 * defaults. Gson fills the private fields by reflection using the @SerializedName keys, so the
 * field names and JSON keys can differ; changing a key string changes which JSON property is read.
 * Callers read results through the getters. A few setters let code replace the parsed lists,
 * status, message, user status or verification data after parsing.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseHandle {
    @Expose
    @SerializedName("ride_id")
    private String ride_id;
    @Expose
    @SerializedName("ride_started")
    private boolean ride_started;
    @Expose
    @SerializedName("checksum")
    private String checksum;
    @Expose
    @SerializedName("order_id")
    private String order_id;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("payment_gateway")
    private String payment_gateway;
    @Expose
    @SerializedName("owner_rating")
    private String owner_rating;
    @Expose
    @SerializedName("rider_rating")
    private String rider_rating;
    /**
     * The key is read as the exact string toatl_rating, and the field and getter use the same
     * spelling. The key string must stay as it is for the value to be filled.
     */
    @Expose
    @SerializedName("toatl_rating")
    private String toatl_rating;
    /**
     * List fields stay null rather than empty when their key is absent from the reply, so code
     * iterating them must guard against null first.
     */
    @Expose
    @SerializedName("search_data")
    private List<SearchDataResponse> search_data;
    @Expose
    @SerializedName("promotions_list")
    private List<PromotionData> promotions_list;
    @Expose
    @SerializedName("promotion_category")
    private List<PromotionCategoryData> promotion_category;
    @Expose
    @SerializedName("booking_list")
    private List<GetBookingData> booking_list;
    @Expose
    @SerializedName("notifications_list")
    private List<NotificationData> notifications_list;
    @Expose
    @SerializedName("rides_data")
    private List<HostedResponseData> rides_data;
    @Expose
    @SerializedName("user_status")
    private String user_status;
    /**
     * A single nested object, not a list; it is null when the reply carries no data key.
     */
    @Expose
    @SerializedName("data")
    private VerifyResponseModel data;
    /**
     * When the key is absent, status keeps its default of false. A reply missing it therefore
     * reads the same through isStatus as a reply that reported failure.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("participants")
    private List<ParticipantModel> participants;
    @Expose
    @SerializedName("ride_details")
    private HostedResponseData ride_details;
    @Expose
    @SerializedName("survey")
    private SurveyDataModel survey;
    @Expose
    @SerializedName("rating_data")
    private List<RatingDataModel> rating_data;
    @Expose
    @SerializedName("tribes")
    private List<TribeModel> tribes;
    @Expose
    @SerializedName("booking_id")
    private String booking_id;
    @Expose
    @SerializedName("booking_txn_id")
    private String booking_txn_id;
    @Expose
    @SerializedName("hosted")
    private boolean hosted;
    @Expose
    @SerializedName("hosted_data")
    private NotificationIniticalModel hosted_data;
    @Expose
    @SerializedName("rides_completed")
    private RideConfirmationModel rides_completed;
    /**
     * Defaults to 0 when the key is absent. A JSON value that is not an integer makes Gson throw
     * during parsing instead of storing anything.
     */
    @Expose
    @SerializedName("total_notification")
    private int total_notification;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("payment_settings")
    private boolean payment_settings;
    @Expose
    @SerializedName("transactions")
    private List<Transaction> transactions;
    @Expose
    @SerializedName("payment_info")
    private PaymentInfoModel payment_info;
    @Expose
    @SerializedName("whats_new")
    private List<WhatsNewModel> whats_new;
    @Expose
    @SerializedName("documents")
    private List<UploadDocumentData> documents;
    @Expose
    @SerializedName("vehicle_data")
    private List<VechicleListData> vehicle_data;
    @Expose
    @SerializedName("whatsapp")
    private WhatsappData whatsapp;

    public String getRide_id() {
        return ride_id;
    }

    public boolean isRide_started() {
        return ride_started;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getTime() {
        return time;
    }

    public String getPayment_gateway() {
        return payment_gateway;
    }

    public String getToatl_rating() {
        return toatl_rating;
    }

    public String getOwner_rating() {
        return owner_rating;
    }

    public String getRider_rating() {
        return rider_rating;
    }

    public List<SearchDataResponse> getSearch_data() {
        return search_data;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getSearch_data.
     */
    public void setSearch_data(List<SearchDataResponse> search_data) {
        this.search_data = search_data;
    }

    public List<PromotionData> getPromotions_list() {
        return promotions_list;
    }

    public List<PromotionCategoryData> getPromotion_category() {
        return promotion_category;
    }

    public List<GetBookingData> getBooking_list() {
        return booking_list;
    }

    public List<HostedResponseData> getRides_data() {
        return rides_data;
    }

    public void setRides_data(List<HostedResponseData> rides_data) {
        this.rides_data = rides_data;
    }

    public List<UploadDocumentData> getDocuments() {
        return documents;
    }

    public void setDocuments(List<UploadDocumentData> documents) {
        this.documents = documents;
    }

    public List<VechicleListData> getVehicle_data() {
        return vehicle_data;
    }

    /**
     * Takes an ArrayList even though the field and getter use List, so a caller holding another
     * List implementation must copy into an ArrayList first. The list is stored as passed.
     */
    public void setVehicle_data(ArrayList<VechicleListData> vehicle_data) {
        this.vehicle_data = vehicle_data;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public VerifyResponseModel getData() {
        return data;
    }

    public void setData(VerifyResponseModel data) {
        this.data = data;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Overwrites the parsed flag, so every later isStatus call on this same object reports the new
     * value.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ParticipantModel> getParticipants() {
        return participants;
    }

    public HostedResponseData getRide_details() {
        return ride_details;
    }

    public List<RatingDataModel> getRating_data() {
        return rating_data;
    }

    public List<TribeModel> getTribes() {
        return tribes;
    }

    public List<Transaction> getTransactions() {
        return transactions;
    }

    public List<NotificationData> getNotifications_list() {
        return notifications_list;
    }

    /**
     * Returns false both when the reply said false and when it carried no hosted key.
     */
    public boolean getHosted() {
        return hosted;
    }

    public int getTotal_notification() {
        return total_notification;
    }

    public NotificationIniticalModel getHosted_data() {
        return hosted_data;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getBooking_txn_id() {
        return booking_txn_id;
    }

    public RideConfirmationModel getRides_completed() {
        return rides_completed;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public PaymentInfoModel getPayment_info() {
        return payment_info;
    }

    public WhatsappData getWhatsapp() {
        return whatsapp;
    }

    public boolean isPayment_settings() {
        return payment_settings;
    }

    public List<WhatsNewModel> getWhats_new() {
        return whats_new;
    }

    public SurveyDataModel getSurvey() {
        return survey;
    }
}
