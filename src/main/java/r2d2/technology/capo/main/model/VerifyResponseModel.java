package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's profile, from the data key (verify.php, users.php). The screens also keep it in
 * preferences as Gson JSON and read it back, so only plain fields are held here.
 */
public class VerifyResponseModel {
    /**
     * The user id that sign-in stores as USER_ID.
     */
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone_number")
    private String phone_number;
    /**
     * Bare file name under the server's uploads/ folder.
     */
    @Expose
    @SerializedName("profile_pic")
    private String profile_pic;
    /**
     * Bare file name under the server's uploads/ folder.
     */
    @Expose
    @SerializedName("selfie_pic")
    private String selfie_pic;
    /**
     * A full picture URL. The key is spelled this way in the payload.
     */
    @Expose
    @SerializedName("social_refrence_url")
    private String social_refrence_url;
    /**
     * "1" new, "2" documents uploaded, "3" verified.
     */
    @Expose
    @SerializedName("profile_status")
    private String profile_status;
    /**
     * The key is spelled this way in the payload.
     */
    @Expose
    @SerializedName("et_comany_name")
    private String et_comany_name;
    @Expose
    @SerializedName("et_role")
    private String et_role;
    @Expose
    @SerializedName("et_company_sector")
    private String et_company_sector;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * "dd-MMM-yyyy".
     */
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("anniversary")
    private String anniversary;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("user_age")
    private String user_age;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public String getSelfie_pic() {
        return selfie_pic;
    }

    public String getSocial_refrence_url() {
        return social_refrence_url;
    }

    public String getProfile_status() {
        return profile_status;
    }

    public String getEt_comany_name() {
        return et_comany_name;
    }

    public String getEt_role() {
        return et_role;
    }

    public String getEt_company_sector() {
        return et_company_sector;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public String getAddress() {
        return address;
    }

    public String getUser_age() {
        return user_age;
    }
}
