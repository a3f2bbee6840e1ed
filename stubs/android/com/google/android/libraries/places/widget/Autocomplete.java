// Stand-in for the Google Places SDK 1.x-3.x API (not served by any registry; 6.x lacks these): only the members this app calls; it makes no network calls.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.shivtechs.maplocationpicker.LocationPickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * No autocomplete screen exists here: IntentBuilder.build returns an Intent for the stand-in
 * LocationPickerActivity, whose result carries MapUtility.ADDRESS/LATITUDE/LONGITUDE extras.
 */
public final class Autocomplete {

    private Autocomplete() {
    }

    public static class IntentBuilder {

        private final AutocompleteActivityMode mode;
        private final List<Place.Field> fields;
        private String country;
        private TypeFilter typeFilter;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
            this.mode = mode;
            this.fields = fields != null ? new ArrayList<Place.Field>(fields) : new ArrayList<Place.Field>();
        }

        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public IntentBuilder setTypeFilter(TypeFilter typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, LocationPickerActivity.class);
        }
    }
}
