// Stand-in for the Nibo place picker library (not served by any registry): only the members this app names; it shows no map.
package com.alium.nibo.placepicker;

import android.app.Activity;

import com.alium.nibo.utils.NiboStyle;

/** Holds the builder the app sets; the app never starts this screen. */
public class NiboPlacePickerActivity extends Activity {

    private static NiboPlacePickerBuilder builder;

    public static void setBuilder(NiboPlacePickerBuilder placePickerBuilder) {
        builder = placePickerBuilder;
    }

    public static class NiboPlacePickerBuilder {

        private String searchBarTitle;
        private String confirmButtonTitle;
        private int markerPinIconRes;
        private NiboStyle style = NiboStyle.DEFAULT;

        public NiboPlacePickerBuilder() {
        }

        public NiboPlacePickerBuilder setSearchBarTitle(String title) {
            this.searchBarTitle = title;
            return this;
        }

        public NiboPlacePickerBuilder setConfirmButtonTitle(String title) {
            this.confirmButtonTitle = title;
            return this;
        }

        public NiboPlacePickerBuilder setMarkerPinIconRes(int iconRes) {
            this.markerPinIconRes = iconRes;
            return this;
        }

        public NiboPlacePickerBuilder setStyleEnum(NiboStyle style) {
            this.style = style;
            return this;
        }
    }
}
