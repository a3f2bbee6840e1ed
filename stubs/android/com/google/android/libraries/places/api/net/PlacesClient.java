// Stand-in for the Google Places SDK 1.x-3.x API (not served by any registry; 6.x lacks these): only the members this app calls; it makes no network calls.
package com.google.android.libraries.places.api.net;

/** Client type returned by Places.createClient; the app calls nothing on it. */
public interface PlacesClient {
}
