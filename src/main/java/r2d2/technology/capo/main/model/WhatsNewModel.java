/*
 * Holds one item that Gson fills from the JSON keys named in @SerializedName; each getter returns
 * that raw string, or null when the key was missing.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the whats_new key.
 */
public class WhatsNewModel {
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * HTML, shown in a WebView.
     */
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * The date is kept as the unparsed string the server sent, and no format is applied here.
     */
    @Expose
    @SerializedName("created_at")
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
