package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tribe from the tribes key.
 */
public class TribeModel {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("description")
    private String description;
    /**
     * Bare file name under the server's uploads/ folder.
     */
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Member count as text.
     */
    @Expose
    @SerializedName("members")
    private String members;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getMembers() {
        return members;
    }
}
