// Stand-in for the Paytm PG SDK (not served by any registry): only the members this app calls; it never takes a payment.
package com.paytm.pgsdk;

import android.os.Bundle;

/** Callback the app implements for a payment attempt. */
public interface PaytmPaymentTransactionCallback {

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
