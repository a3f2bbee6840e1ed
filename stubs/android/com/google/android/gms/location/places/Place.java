// Stand-in for the old Google Play services Places API (not served by any registry): the app only uses this as a field type.
package com.google.android.gms.location.places;

public interface Place {
}
