/*
 * Describes one ride in a search result list, decoded by Gson from the keys named in
 * @SerializedName and exposed through getter and setter pairs. Every value, including seat counts,
 * amounts, times and distance, is held as a String exactly as received. Any arithmetic or
 * comparison therefore needs parsing first, and a missing key leaves null. Some fields are public
 * and some private; the public ones can be read or changed directly as well as through their
 * accessors, and both routes act on the same field.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDataResponse {
    /**
     * user_id has a getter but no setter, so only Gson's reflective fill or code inside this class
     * sets it.
     */
    @Expose
    @SerializedName("user_id")
    private String user_id;
    /**
     * Seat counts arrive as text. For example, an available_seats value of "3" must go through
     * Integer.parseInt before it can be compared with total_seats, and parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    @Expose
    @SerializedName("available_seats")
    private String available_seats;
    @Expose
    @SerializedName("total_seats")
    private String total_seats;
    /**
     * From here most fields are public, so direct writes skip the setters. The setters do no
     * checking either, so both routes store the value unchanged.
     */
    @Expose
    @SerializedName("ride_id")
    public String ride_id;
    @Expose
    @SerializedName("secured")
    public String secured;
    @Expose
    @SerializedName("host_id")
    public String host_id;
    @Expose
    @SerializedName("ride_type")
    public String ride_type;
    @Expose
    @SerializedName("host_name")
    public String host_name;
    @Expose
    @SerializedName("start_loc")
    public String start_loc;
    @Expose
    @SerializedName("end_loc")
    public String end_loc;
    /**
     * Times are kept as unparsed strings, and this class does no date conversion, so any
     * formatting or comparison is up to the caller.
     */
    @Expose
    @SerializedName("started_at")
    public String started_at;
    @Expose
    @SerializedName("flexible_time_at")
    public String flexible_time_at;
    @Expose
    @SerializedName("ride_status")
    public String ride_status;
    @Expose
    @SerializedName("luggage")
    public String luggage;
    @Expose
    @SerializedName("seats")
    public String seats;
    /**
     * A money value held as text. To get a total, parse it together with seats: for example, "150"
     * per seat and "2" seats give 300 once both are parsed.
     */
    @Expose
    @SerializedName("contribution_per_seat")
    public String contribution_per_seat;
    @Expose
    @SerializedName("trip_type")
    public String trip_type;
    @Expose
    @SerializedName("round_trip_date")
    public String round_trip_date;
    @Expose
    @SerializedName("secured_amount")
    public String secured_amount;
    @Expose
    @SerializedName("details")
    public String details;
    /**
     * A single String, not a List. A JSON array under tag_list would make Gson throw while parsing
     * this object.
     */
    @Expose
    @SerializedName("tag_list")
    public String tag_list;
    @Expose
    @SerializedName("vehicle_id")
    public String vehicle_id;
    @Expose
    @SerializedName("vehicle_image")
    public String vehicle_image;
    @Expose
    @SerializedName("vehicle_name")
    public String vehicle_name;
    @Expose
    @SerializedName("vehicle_number")
    public String vehicle_number;
    @Expose
    @SerializedName("vehicle_manufacturer")
    public String vehicle_manufacturer;
    @Expose
    @SerializedName("vehicle_seats")
    public String vehicle_seats;
    /**
     * host_phone, host_social_image and host_image are private among mostly public fields, so
     * outside code reaches them only through their accessors.
     */
    @Expose
    @SerializedName("host_phone")
    private String host_phone;
    @Expose
    @SerializedName("host_social_image")
    private String host_social_image;
    /**
     * Distance is text too, so parse it before sorting: plain string order puts "10" before "9".
     */
    @Expose
    @SerializedName("distance")
    public String distance;
    @Expose
    @SerializedName("host_image")
    private String host_image;

    public String getHost_name() {
        return host_name;
    }

    /**
     * Setters replace the field with no checks, so null or empty text is stored as given.
     */
    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getHost_phone() {
        return host_phone;
    }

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

    public String getRide_status() {
        return ride_status;
    }

    public void setRide_status(String ride_status) {
        this.ride_status = ride_status;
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

    public String getTag_list() {
        return tag_list;
    }

    public void setTag_list(String tag_list) {
        this.tag_list = tag_list;
    }

    public String getVehicle_id() {
        return vehicle_id;
    }

    public void setVehicle_id(String vehicle_id) {
        this.vehicle_id = vehicle_id;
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

    public String getDistance() {
        return distance;
    }

    /**
     * Like every setter here, this stores the text as given, and later getDistance calls return it
     * in place of the parsed value.
     */
    public void setDistance(String distance) {
        this.distance = distance;
    }
}
