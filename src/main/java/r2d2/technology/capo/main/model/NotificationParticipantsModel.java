/*
 * Read-only participant record parsed by Gson, with booking, status, seat, name, phone, picture
 * and cancellation values kept as Strings under their @SerializedName keys. One extra field,
 * rating_number_store, is not tied to a key by annotation. It is the only value with a default and
 * a setter, so it can hold local state next to the parsed data.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationParticipantsModel {

    @SerializedName("booking_id")
    @Expose
    private String booking_id;
    @SerializedName("participant_id")
    @Expose
    private String participant_id;
    @SerializedName("booking_status")
    @Expose
    private String booking_status;
    @SerializedName("booked_seats")
    @Expose
    private String booked_seats;
    @SerializedName("participant_name")
    @Expose
    private String participant_name;
    @SerializedName("participant_phone_number")
    @Expose
    private String participant_phone_number;
    @SerializedName("participant_social_pic")
    @Expose
    private String participant_social_pic;
    @SerializedName("participant_profile_pic")
    @Expose
    private String participant_profile_pic;
    @SerializedName("is_accepted")
    @Expose
    private String is_accepted;
    @SerializedName("canceled_reason")
    @Expose
    private String canceled_reason;
    @SerializedName("canceled_by")
    @Expose
    private String canceled_by;
    /**
     * It has no annotations, so a Gson instance built with excludeFieldsWithoutExposeAnnotation
     * never reads or writes it; otherwise Gson matches the key rating_number_store. The implicit
     * no-argument constructor lets Gson run this initializer, so the value starts as "0" when no
     * such key arrives.
     */
    private String rating_number_store="0";

    public String getRating_number_store() {
        return rating_number_store;
    }

    public void setRating_number_store(String rating_number_store) {
        this.rating_number_store = rating_number_store;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getParticipant_id() {
        return participant_id;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public String getBooked_seats() {
        return booked_seats;
    }

    public String getParticipant_name() {
        return participant_name;
    }

    public String getParticipant_phone_number() {
        return participant_phone_number;
    }

    public String getParticipant_social_pic() {
        return participant_social_pic;
    }

    public String getParticipant_profile_pic() {
        return participant_profile_pic;
    }

    public String getIs_accepted() {
        return is_accepted;
    }

    public String getCanceled_reason() {
        return canceled_reason;
    }

    public String getCanceled_by() {
        return canceled_by;
    }
}
