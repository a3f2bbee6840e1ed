/*
 * Mutable participant record bound by Gson to the same JSON keys as NotificationParticipantsModel,
 * except canceled_reason and canceled_by, with a getter and a setter for every field. All values
 * stay Strings, and an absent key leaves null. No method checks or converts anything, so the
 * setters accept any text, including null.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParticipantModel {
    /**
     * The acceptance flag is text: a JSON true is stored as "true" and a 1 as "1", so code testing
     * it must match the form the server sends.
     */
    @SerializedName("is_accepted")
    @Expose
    private String is_accepted;


    /**
     * The seat count is text: {"booked_seats": 3} gives "3", and Integer.parseInt on a null or
     * non-numeric value throws NumberFormatException.
     */
    @SerializedName("booked_seats")
    @Expose
    private String booked_seats;
    @SerializedName("booking_id")
    @Expose
    private String booking_id;
    @SerializedName("participant_id")
    @Expose
    private String participant_id;
    @SerializedName("booking_status")
    @Expose
    private String booking_status;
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

    public String getIs_accepted() {
        return is_accepted;
    }

    /**
     * Setters only assign the field; the update stays in this object until other code serializes
     * or sends it.
     */
    public void setIs_accepted(String is_accepted) {
        this.is_accepted = is_accepted;
    }

    public String getBooked_seats() {
        return booked_seats;
    }

    public void setBooked_seats(String booked_seats) {
        this.booked_seats = booked_seats;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public String getParticipant_id() {
        return participant_id;
    }

    public void setParticipant_id(String participant_id) {
        this.participant_id = participant_id;
    }

    public String getBooking_status() {
        return booking_status;
    }

    public void setBooking_status(String booking_status) {
        this.booking_status = booking_status;
    }



    public String getParticipant_name() {
        return participant_name;
    }

    public void setParticipant_name(String participant_name) {
        this.participant_name = participant_name;
    }

    public String getParticipant_phone_number() {
        return participant_phone_number;
    }

    public void setParticipant_phone_number(String participant_phone_number) {
        this.participant_phone_number = participant_phone_number;
    }

    public String getParticipant_social_pic() {
        return participant_social_pic;
    }

    public void setParticipant_social_pic(String participant_social_pic) {
        this.participant_social_pic = participant_social_pic;
    }

    public String getParticipant_profile_pic() {
        return participant_profile_pic;
    }

    public void setParticipant_profile_pic(String participant_profile_pic) {
        this.participant_profile_pic = participant_profile_pic;
    }

}
