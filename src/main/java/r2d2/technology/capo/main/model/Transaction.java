/*
 * Describes one payment transaction record decoded by Gson, with every value, including amount and
 * date, kept as a String and read through getters.
 */
package r2d2.technology.capo.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {
    /**
     * Fields are public with only getters, so code can still change them by direct assignment.
     * Absent keys stay null.
     */
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("order_id")
    public String order_id;
    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("paytm_transaction_id")
    public String paytm_transaction_id;
    @Expose
    @SerializedName("user_id")
    public String user_id;
    @Expose
    @SerializedName("bank_name")
    public String bank_name;
    /**
     * txn_amount is text, so summing amounts means parsing each one; for example, "10.50" and
     * "4.50" give 15.00 as BigDecimal.
     */
    @Expose
    @SerializedName("txn_amount")
    public String txn_amount;
    @Expose
    @SerializedName("txn_date")
    public String txn_date;
    @Expose
    @SerializedName("payment_mode")
    public String payment_mode;
    @Expose
    @SerializedName("gateway_name")
    public String gateway_name;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getStatus() {
        return status;
    }

    public String getPaytm_transaction_id() {
        return paytm_transaction_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getTxn_amount() {
        return txn_amount;
    }

    public String getTxn_date() {
        return txn_date;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getGateway_name() {
        return gateway_name;
    }
}
