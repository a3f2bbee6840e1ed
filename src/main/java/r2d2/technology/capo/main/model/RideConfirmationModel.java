/*
 * Carries a ride id, a completed ride id and a status flag, decoded by Gson from a nested JSON
 * object. Absent keys leave the strings null and status false.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RideConfirmationModel {
    @Expose
    @SerializedName("ride_id")
    private String ride_id;
    @Expose
    @SerializedName("completed_ride_id")
    private String completed_ride_id;
    @Expose
    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public String getCompleted_ride_id() {
        return completed_ride_id;
    }

    public String getRide_id() {
        return ride_id;
    }
}
