// Stand-in for the Razorpay checkout SDK (its served build cannot start under Robolectric): only the members this app calls; it never takes a payment.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Checkout stand-in. No payment service is reachable here, so every checkout is answered as
 * unpaid: the activity, when it is a PaymentResultListener, gets onPaymentError on the main thread.
 * There is no key, setting or flag that changes this.
 */
public class Checkout {

    private static final int PAYMENT_ERROR = 0;
    private static final String NOT_AVAILABLE_MESSAGE =
            "The Razorpay payment service is not available in this build; no payment was taken.";

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawable) {
    }

    public void open(Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultListener)) {
            return;
        }
        final PaymentResultListener listener = (PaymentResultListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(PAYMENT_ERROR, NOT_AVAILABLE_MESSAGE);
            }
        });
    }
}
