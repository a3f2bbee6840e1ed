// Stand-in for the Google Places SDK 1.x-3.x API (not served by any registry; 6.x lacks these): only the members this app calls; it makes no network calls.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

/** Keeps the API key; createClient hands out a client that does nothing. */
public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        apiKey = key != null ? key : "";
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first");
        }
        return new PlacesClient() {
        };
    }
}
