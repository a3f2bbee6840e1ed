// Stand-in for the Paytm PG SDK (not served by any registry): only the members this app calls; it never takes a payment.
package com.paytm.pgsdk;

import java.util.HashMap;

/** The order parameters the app builds (ORDER_ID, TXN_AMOUNT, ...), kept as given. */
public class PaytmOrder {

    private final HashMap<String, String> params;

    public PaytmOrder(HashMap<String, String> params) {
        this.params = params != null ? new HashMap<String, String>(params) : new HashMap<String, String>();
    }

    String get(String key) {
        return params.get(key);
    }
}
