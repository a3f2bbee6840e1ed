// Stand-in for the Paytm PG SDK (not served by any registry): only the members this app calls; it never takes a payment.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Payment service stand-in. No payment service is reachable here, so every transaction is
 * answered as unpaid: the callback's onTransactionResponse gets STATUS "TXN_FAILURE".
 * There is no key, setting or flag that changes this.
 */
public class PaytmPGService {

    private static final String STATUS_FAILURE = "TXN_FAILURE";
    private static final String NOT_AVAILABLE_MESSAGE =
            "The Paytm payment service is not available in this build; no payment was taken.";

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        final PaytmPaymentTransactionCallback callback) {
        if (callback == null) {
            return;
        }
        final Bundle response = new Bundle();
        response.putString("STATUS", STATUS_FAILURE);
        response.putString("RESPMSG", NOT_AVAILABLE_MESSAGE);
        if (order != null) {
            response.putString("ORDERID", order.get("ORDER_ID"));
            response.putString("TXNAMOUNT", order.get("TXN_AMOUNT"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
