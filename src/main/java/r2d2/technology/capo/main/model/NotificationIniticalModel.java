/*
 * Read-only result of parsing one JSON object with Gson: profile text fields and booking, ride and
 * host ids, all as Strings, plus a nested list of participant records. With no setters, values
 * come only from deserialization, and a missing key leaves null.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationIniticalModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("profile_pic")
    @Expose
    private String profile_pic;
    @SerializedName("selfie_pic")
    @Expose
    private String selfie_pic;
    /**
     * The annotation string must match the server key letter for letter, or the field stays null.
     */
    @SerializedName("social_refrence_url")
    @Expose
    private String social_refrence_url;
    @SerializedName("booking_id")
    @Expose
    private String booking_id;
    @SerializedName("ride_id")
    @Expose
    private String ride_id;
    @SerializedName("host_id")
    @Expose
    private String host_id;
    /**
     * Gson builds this list from a JSON array of objects, each bound to
     * NotificationParticipantsModel. An absent key leaves it null, not empty. The getter hands out
     * this same list, so changes made through it show here.
     */
    @SerializedName("participants")
    @Expose
    private List<NotificationParticipantsModel> participants;

    public String getBooking_id() {
        return booking_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getHost_id() {
        return host_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getDob() {
        return dob;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getSelfie_pic() {
        return selfie_pic;
    }

    public String getSocial_refrence_url() {
        return social_refrence_url;
    }

    public List<NotificationParticipantsModel> getParticipants() {
        return participants;
    }
}
