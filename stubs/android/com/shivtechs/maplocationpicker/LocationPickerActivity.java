// Stand-in for the shivtechs map location picker library (not served by any registry): only the members this app calls; it shows no map.
package com.shivtechs.maplocationpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A plain picker screen built in code: an address and a latitude/longitude typed in by hand.
 * OK returns RESULT_OK with MapUtility.ADDRESS (String), MapUtility.LATITUDE and
 * MapUtility.LONGITUDE (double); Back leaves RESULT_CANCELED.
 * The fields are prefilled from the same extras if the caller passes any.
 */
public class LocationPickerActivity extends Activity {

    private EditText addressField;
    private EditText latitudeField;
    private EditText longitudeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Pick a location");

        int pad = dp(16);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);

        column.addView(label("Address"));
        addressField = new EditText(this);
        addressField.setId(View.generateViewId());
        addressField.setHint("Address");
        addressField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
                | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        column.addView(addressField, matchWidth());

        int number = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED;

        column.addView(label("Latitude (-90 to 90)"));
        latitudeField = new EditText(this);
        latitudeField.setId(View.generateViewId());
        latitudeField.setHint("Latitude");
        latitudeField.setInputType(number);
        column.addView(latitudeField, matchWidth());

        column.addView(label("Longitude (-180 to 180)"));
        longitudeField = new EditText(this);
        longitudeField.setId(View.generateViewId());
        longitudeField.setHint("Longitude");
        longitudeField.setInputType(number);
        column.addView(longitudeField, matchWidth());

        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        LinearLayout.LayoutParams okParams = matchWidth();
        okParams.topMargin = pad;
        column.addView(ok, okParams);

        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);

        if (savedInstanceState == null) {
            prefill(getIntent());
        }
    }

    private void prefill(Intent intent) {
        if (intent == null) {
            return;
        }
        String address = intent.getStringExtra(MapUtility.ADDRESS);
        if (address != null) {
            addressField.setText(address);
        }
        if (intent.hasExtra(MapUtility.LATITUDE)) {
            latitudeField.setText(extraAsText(intent, MapUtility.LATITUDE));
        }
        if (intent.hasExtra(MapUtility.LONGITUDE)) {
            longitudeField.setText(extraAsText(intent, MapUtility.LONGITUDE));
        }
    }

    private static String extraAsText(Intent intent, String key) {
        double value = intent.getDoubleExtra(key, Double.NaN);
        if (!Double.isNaN(value)) {
            return String.valueOf(value);
        }
        String text = intent.getStringExtra(key);
        return text != null ? text : "";
    }

    /**
     * Unlike the library, which takes the location from its map, this stub finishes only after an
     * address and in-range coordinates are typed; an empty or bad field keeps the screen open and
     * shows an error on that field.
     */
    private void returnResult() {
        String address = addressField.getText().toString().trim();
        if (address.length() == 0) {
            addressField.setError("Enter an address");
            addressField.requestFocus();
            return;
        }
        Double latitude = parse(latitudeField, -90.0, 90.0);
        if (latitude == null) {
            return;
        }
        Double longitude = parse(longitudeField, -180.0, 180.0);
        if (longitude == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(MapUtility.ADDRESS, address);
        result.putExtra(MapUtility.LATITUDE, latitude.doubleValue());
        result.putExtra(MapUtility.LONGITUDE, longitude.doubleValue());
        setResult(RESULT_OK, result);
        finish();
    }

    /** Reads a number within [min, max], or marks the field and returns null. */
    private static Double parse(EditText field, double min, double max) {
        String text = field.getText().toString().trim();
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            field.setError("Enter a number from " + (int) min + " to " + (int) max);
            field.requestFocus();
            return null;
        }
        if (Double.isNaN(value) || value < min || value > max) {
            field.setError("Enter a number from " + (int) min + " to " + (int) max);
            field.requestFocus();
            return null;
        }
        return Double.valueOf(value);
    }

    private TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(0, dp(8), 0, 0);
        return view;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
