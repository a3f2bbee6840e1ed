/*
 * Read-only payment-account record parsed by Gson, all as Strings: bank fields, upi_address,
 * wallet_address and gateway_type, plus preferred mode, status and timestamps. No method checks
 * which group is filled or converts anything. An absent key leaves null, and with no setters,
 * values come only from deserialization.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentInfoModel {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String user_id;
    @SerializedName("fund_account_id")
    @Expose
    private String fund_account_id;
    @SerializedName("bank_account")
    @Expose
    private String bank_account;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("ifsc")
    @Expose
    private String ifsc;
    @SerializedName("account_number")
    @Expose
    private String account_number;
    @SerializedName("upi_address")
    @Expose
    private String upi_address;
    /**
     * The key is spelled preffered_mode, and the annotation string must match the server's key
     * exactly or this field stays null.
     */
    @SerializedName("preffered_mode")
    @Expose
    private String preffered_mode;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("updated_at")
    @Expose
    private String updated_at;
    /**
     * gateway_type and wallet_address are read independently of the bank and upi fields; nothing
     * here ties which fields are set to gateway_type's value.
     */
    @SerializedName("gateway_type")
    @Expose
    private String gateway_type;
    @SerializedName("wallet_address")
    @Expose
    private String wallet_address;

    public String getGateway_type() {
        return gateway_type;
    }

    public String getWallet_address() {
        return wallet_address;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFund_account_id() {
        return fund_account_id;
    }

    public String getBank_account() {
        return bank_account;
    }

    public String getName() {
        return name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getUpi_address() {
        return upi_address;
    }

    public String getPreffered_mode() {
        return preffered_mode;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
