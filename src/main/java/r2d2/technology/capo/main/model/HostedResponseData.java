/*
 * Holds one hosted-ride record as Gson reads it from JSON. Each field is bound by @SerializedName
 * to the key it names, and every value is kept as a String, including seat counts, ratings,
 * amounts and flags. Nothing is converted, checked or derived: getters return the stored reference
 * and setters replace it. A key absent from the JSON leaves its field null, so callers must
 * null-check before parsing a value into a number. Most fields have a setter, but a few are filled
 * only by deserialization.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HostedResponseData {

    /**
     * Read from its own key, separate from ride_id and id; no getter falls back from one to
     * another when a key is missing.
     */
    @SerializedName("round_ride_id")
    @Expose
    private String round_ride_id;
    /**
     * Getter only, as are owner_rating, notify_completed_request, host_age and is_admin, so no
     * code in this class changes them after parsing. A JSON rating of 4.5 is stored as "4.5"
     * because Gson's String adapter accepts numeric tokens.
     */
    @SerializedName("rider_rating")
    @Expose
    private String rider_rating;
    @SerializedName("owner_rating")
    @Expose
    private String owner_rating;
    @SerializedName("host_phone")
    @Expose
    private String host_phone;
    @SerializedName("host_social_image")
    @Expose
    private String host_social_image;

    /**
     * A JSON true is stored as "true" and a JSON 1 as "1". The field keeps whichever form the
     * server sent, so any test on it must match that exact text.
     */
    @SerializedName("notify_completed_request")
    @Expose
    private String notify_completed_request;

    @SerializedName("host_image")
    @Expose
    private String host_image;
    @SerializedName("profile_status")
    @Expose
    private String profile_status;
    @SerializedName("host_id")
    @Expose
    private String host_id;
    @SerializedName("ride_id")
    @Expose
    private String ride_id;
    @SerializedName("ride_status")
    @Expose
    private String ride_status;
    @SerializedName("vehicle_image")
    @Expose
    private String vehicle_image;
    @SerializedName("host_age")
    @Expose
    private String host_age;
    @SerializedName("host_name")
    @Expose
    private String host_name;
    /**
     * Seat counts are text: {"available_seats": 2} yields "2", and a missing key yields null.
     * Integer.parseInt throws NumberFormatException for null, as it does for non-numeric text.
     * Nothing here relates this value to total_seats or seats.
     */
    @SerializedName("available_seats")
    @Expose
    private String available_seats;
    @SerializedName("total_seats")
    @Expose
    private String total_seats;

    /**
     * The timestamp stays as the raw JSON text, and no parsing or time zone handling happens in
     * this class; the same holds for started_at, flexible_time_at and round_trip_date.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("ride_type")
    @Expose
    private String ride_type;
    @SerializedName("start_loc")
    @Expose
    private String start_loc;
    @SerializedName("end_loc")
    @Expose
    private String end_loc;
    @SerializedName("started_at")
    @Expose
    private String started_at;
    @SerializedName("flexible_time_at")
    @Expose
    private String flexible_time_at;
    @SerializedName("luggage")
    @Expose
    private String luggage;
    @SerializedName("seats")
    @Expose
    private String seats;
    /**
     * The amount is kept as text in the form the JSON number had: 150 is stored as "150" and 150.0
     * as "150.0". String comparison of two amounts can therefore disagree with their numeric
     * values.
     */
    @SerializedName("contribution_per_seat")
    @Expose
    private String contribution_per_seat;
    @SerializedName("trip_type")
    @Expose
    private String trip_type;
    @SerializedName("round_trip_date")
    @Expose
    private String round_trip_date;
    @SerializedName("details")
    @Expose
    private String details;
    /**
     * Read separately from secured_amount; nothing in this class checks that the two agree.
     */
    @SerializedName("secured")
    @Expose
    private String secured;
    @SerializedName("secured_amount")
    @Expose
    private String secured_amount;
    @SerializedName("vehicle_id")
    @Expose
    private String vehicle_id;
    /**
     * Held as a single String, so a JSON array under this key makes Gson fail with a
     * JsonSyntaxException instead of binding a list.
     */
    @SerializedName("tag_list")
    @Expose
    private String tag_list;
    @SerializedName("back_seats")
    @Expose
    private String back_seats;
    @SerializedName("vehicle_name")
    @Expose
    private String vehicle_name;
    @SerializedName("vehicle_manufacturer")
    @Expose
    private String vehicle_manufacturer;
    @SerializedName("vehicle_number")
    @Expose
    private String vehicle_number;
    @SerializedName("vehicle_seats")
    @Expose
    private String vehicle_seats;

    @SerializedName("is_admin")
    @Expose
    private String is_admin;

    public String getRound_ride_id() {
        return round_ride_id;
    }

    public String getRider_rating() {
        return rider_rating;
    }

    public String getOwner_rating() {
        return owner_rating;
    }

    public String getHost_phone() {
        return host_phone;
    }

    /**
     * Setters write in place with no synchronization, so an instance shared across threads needs
     * outside coordination. A null argument is stored as is.
     */
    public void setHost_phone(String host_phone) {
        this.host_phone = host_phone;
    }

    public String getHost_social_image() {
        return host_social_image;
    }

    public void setHost_social_image(String host_social_image) {
        this.host_social_image = host_social_image;
    }
    public String getHost_image() {
        return host_image;
    }

    public void setHost_image(String host_image) {
        this.host_image = host_image;
    }


    public String getAvailable_seats() {
        return available_seats;
    }

    public void setAvailable_seats(String available_seats) {
        this.available_seats = available_seats;
    }

    public String getTotal_seats() {
        return total_seats;
    }

    public void setTotal_seats(String total_seats) {
        this.total_seats = total_seats;
    }

    public String getProfile_status() {
        return profile_status;
    }

    public void setProfile_status(String profile_status) {
        this.profile_status = profile_status;
    }

    /**
     * host_age has no setter, so this returns what Gson parsed, or null when the key was absent.
     */
    public String getHost_age() {
        return host_age;
    }



    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getRide_id() {
        return ride_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public String getHost_id() {
        return host_id;
    }

    public void setHost_id(String host_id) {
        this.host_id = host_id;
    }

    public String getRide_status() {
        return ride_status;
    }

    public void setRide_status(String ride_status) {
        this.ride_status = ride_status;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getNotify_completed_request() {
        return notify_completed_request;
    }

    public String getVehicle_name() {
        return vehicle_name;
    }

    public void setVehicle_name(String vehicle_name) {
        this.vehicle_name = vehicle_name;
    }

    public String getVehicle_manufacturer() {
        return vehicle_manufacturer;
    }

    public void setVehicle_manufacturer(String vehicle_manufacturer) {
        this.vehicle_manufacturer = vehicle_manufacturer;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getVehicle_seats() {
        return vehicle_seats;
    }

    public void setVehicle_seats(String vehicle_seats) {
        this.vehicle_seats = vehicle_seats;
    }

    public String getVehicle_image() {
        return vehicle_image;
    }

    public void setVehicle_image(String vehicle_image) {
        this.vehicle_image = vehicle_image;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRide_type() {
        return ride_type;
    }

    public void setRide_type(String ride_type) {
        this.ride_type = ride_type;
    }

    public String getStart_loc() {
        return start_loc;
    }

    public void setStart_loc(String start_loc) {
        this.start_loc = start_loc;
    }

    public String getEnd_loc() {
        return end_loc;
    }

    public void setEnd_loc(String end_loc) {
        this.end_loc = end_loc;
    }

    public String getStarted_at() {
        return started_at;
    }

    public void setStarted_at(String started_at) {
        this.started_at = started_at;
    }

    public String getFlexible_time_at() {
        return flexible_time_at;
    }

    public void setFlexible_time_at(String flexible_time_at) {
        this.flexible_time_at = flexible_time_at;
    }

    public String getLuggage() {
        return luggage;
    }

    public void setLuggage(String luggage) {
        this.luggage = luggage;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getContribution_per_seat() {
        return contribution_per_seat;
    }

    public void setContribution_per_seat(String contribution_per_seat) {
        this.contribution_per_seat = contribution_per_seat;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public String getRound_trip_date() {
        return round_trip_date;
    }

    public void setRound_trip_date(String round_trip_date) {
        this.round_trip_date = round_trip_date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getSecured() {
        return secured;
    }

    public void setSecured(String secured) {
        this.secured = secured;
    }

    public String getSecured_amount() {
        return secured_amount;
    }

    public void setSecured_amount(String secured_amount) {
        this.secured_amount = secured_amount;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
    }

    public String getTag_list() {
        return tag_list;
    }

    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }

    public String getBack_seats() {
        return back_seats;
    }

    public void setBack_seats(String back_seats) {
        this.back_seats = back_seats;
    }
}
