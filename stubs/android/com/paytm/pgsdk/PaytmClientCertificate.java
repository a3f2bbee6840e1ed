// Stand-in for the Paytm PG SDK (not served by any registry): only the members this app calls; it never takes a payment.
package com.paytm.pgsdk;

/** Client certificate type taken by PaytmPGService.initialize; the app passes null. Holds nothing here. */
public class PaytmClientCertificate {

    public PaytmClientCertificate() {
    }
}
