// Stand-in for the Google Places SDK 1.x-3.x API (not served by any registry; 6.x lacks these): only the members this app calls; it makes no network calls.
package com.google.android.libraries.places.api.model;

/** Only the Field enum is used by the app. */
public abstract class Place {

    public enum Field {
        ID,
        NAME,
        LAT_LNG,
        ADDRESS
    }
}
