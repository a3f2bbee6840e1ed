package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of sendsms.php (signupApi): the phone number the one-time password goes to.
 */
public class OtpSendMsgModel {
    @Expose
    @SerializedName("phone_number")
    private String phone_number;

    public OtpSendMsgModel(String phone_number) {
        this.phone_number = phone_number;
    }
}
