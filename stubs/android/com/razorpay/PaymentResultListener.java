// Stand-in for the Razorpay checkout SDK (its served build cannot start under Robolectric): only the members this app calls; it never takes a payment.
package com.razorpay;

/** Implemented by the activity given to Checkout.open, which answers it. */
public interface PaymentResultListener {

    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
