package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer from the promotions_list key. Fields stay null when their key is absent.
 */
public class PromotionData {
    /**
     * Sent back as the form field promotions_id when a code is generated.
     */
    @Expose
    @SerializedName("promotion_id")
    private String promotion_id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Bare file name under the server's uploads/ folder, not a URL.
     */
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("offer")
    private String offer;
    @Expose
    @SerializedName("details")
    private String details;

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getAddress() {
        return address;
    }

    public String getOffer() {
        return offer;
    }

    public String getDetails() {
        return details;
    }
}
