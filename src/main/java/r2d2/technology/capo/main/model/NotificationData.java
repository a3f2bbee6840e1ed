/*
 * Read-only holder for one parsed notification, with every value stored as text under its
 * @SerializedName key, including is_read and id, and null for an absent key.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * With no setter, is_read keeps what Gson parsed: a JSON true becomes "true" and a 1 becomes
     * "1".
     */
    @SerializedName("is_read")
    @Expose
    private String is_read;
    @SerializedName("created_at")
    @Expose
    private String created_at;


    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAction() {
        return action;
    }

    public String getIs_read() {
        return is_read;
    }

    public String getCreated_at() {
        return created_at;
    }
}
