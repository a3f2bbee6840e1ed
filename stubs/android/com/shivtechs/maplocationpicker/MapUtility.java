// Stand-in for the shivtechs map location picker library (not served by any registry): only the members this app calls; it shows no map.
package com.shivtechs.maplocationpicker;

/** API key holder and the result-intent extra names of LocationPickerActivity. */
public class MapUtility {

    /** Assigned by the app; the stand-in picker shows no map, so it does not use it. */
    public static String apiKey;

    public static final String ADDRESS = "address";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";

    private MapUtility() {
    }
}
