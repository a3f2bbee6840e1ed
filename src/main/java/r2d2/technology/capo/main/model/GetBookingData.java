/*
 * Gson fills these private string fields from the JSON names in @SerializedName, and screens read
 * them only through getters, since nothing here writes them after parsing. Numbers, flags and
 * times all arrive as text, so callers parse or compare them themselves.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the rider's bookings from the booking_list key. Fields stay null when their key is absent.
 */
public class GetBookingData {
    @Expose
    @SerializedName("booking_id")
    private String booking_id;
    @Expose
    @SerializedName("ride_id")
    private String ride_id;
    @Expose
    @SerializedName("host_id")
    private String host_id;
    @Expose
    @SerializedName("host_name")
    private String host_name;
    @Expose
    @SerializedName("start_loc")
    private String start_loc;
    @Expose
    @SerializedName("end_loc")
    private String end_loc;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;
    /**
     * "Review", "Accepted" or "Rejected".
     */
    @Expose
    @SerializedName("is_accepted")
    private String is_accepted;
    /**
     * "1" for a secured ride.
     */
    @Expose
    @SerializedName("secured")
    private String secured;
    /**
     * Integer text.
     */
    @Expose
    @SerializedName("payment_amount")
    private String payment_amount;
    /**
     * Empty while the booking is unpaid.
     */
    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;

    public String getBooking_id() {
        return booking_id;
    }

    public String getRide_id() {
        return ride_id;
    }

    public String getHost_id() {
        return host_id;
    }

    public String getHost_name() {
        return host_name;
    }

    public String getStart_loc() {
        return start_loc;
    }

    public String getEnd_loc() {
        return end_loc;
    }

    public String getCreated_at() {
        return created_at;
    }

    /**
     * Compare with the exact strings "Review", "Accepted" or "Rejected". Null means the key was
     * absent.
     */
    public String getIs_accepted() {
        return is_accepted;
    }

    public String getSecured() {
        return secured;
    }

    /**
     * Needs parsing, for example Integer.parseInt, which throws on null, so check for null first.
     */
    public String getPayment_amount() {
        return payment_amount;
    }

    /**
     * "" means unpaid and null means the key was absent, so check for both.
     */
    public String getTransaction_id() {
        return transaction_id;
    }
}
