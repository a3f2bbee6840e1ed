/*
 * Describes one vehicle entry, the element type of ResponseHandle's vehicle_data list, decoded by
 * Gson. Its public fields are also reachable through getter and setter pairs.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VechicleListData {

    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("manufacturer")
    public String manufacturer;
    @Expose
    @SerializedName("vehicle_number")
    public String vehicle_number;
    /**
     * The seat count is text, so parse it before any numeric use; Integer.parseInt throws on null
     * or non-numeric input.
     */
    @Expose
    @SerializedName("seaters")
    public String seaters;
    @Expose
    @SerializedName("picture")
    public String picture;

    public String getId() {
        return id;
    }

    /**
     * Setters store values with no checks, and direct field writes have the same effect because
     * the fields are public.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

    public String getSeaters() {
        return seaters;
    }

    public void setSeaters(String seaters) {
        this.seaters = seaters;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
