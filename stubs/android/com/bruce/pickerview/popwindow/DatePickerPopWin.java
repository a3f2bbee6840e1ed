// Stand-in for the brucetoo pickview DatePickerPopWin library (not served by any registry): only the members this app calls; it hands on to the platform DatePickerDialog.
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shows android.app.DatePickerDialog. The listener gets a 1-based month and the date as
 * "yyyy-MM-dd". Confirm/cancel texts become the button texts, btnTextSize their text size,
 * minYear/maxYear the picker's range (1 Jan minYear to 31 Dec maxYear) and dateChose
 * ("yyyy-MM-dd") the first date shown, falling back to today. The colours and viewTextSize are
 * kept but not applied: the platform dialog keeps its own theme (the app passes white, which
 * would hide the buttons on a light dialog).
 */
public class DatePickerPopWin {

    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private final Context context;
    private final OnDatePickedListener listener;
    private final String textConfirm;
    private final String textCancel;
    private final int btnTextSize;
    private final int viewTextSize;
    private final int colorCancel;
    private final int colorConfirm;
    private final int minYear;
    private final int maxYear;
    private final String dateChose;

    private DatePickerPopWin(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.textConfirm = builder.textConfirm;
        this.textCancel = builder.textCancel;
        this.btnTextSize = builder.btnTextSize;
        this.viewTextSize = builder.viewTextSize;
        this.colorCancel = builder.colorCancel;
        this.colorConfirm = builder.colorConfirm;
        this.minYear = builder.minYear;
        this.maxYear = builder.maxYear;
        this.dateChose = builder.dateChose;
    }

    public void showPopWin(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Calendar initial = initialDate();

        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (listener != null) {
                    String desc = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                    listener.onDatePickCompleted(year, monthOfYear + 1, dayOfMonth, desc);
                }
            }
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));

        DatePicker picker = dialog.getDatePicker();
        if (minYear > 0) {
            Calendar start = Calendar.getInstance();
            start.clear();
            start.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
            picker.setMinDate(start.getTimeInMillis());
        }
        if (maxYear > 0 && (minYear <= 0 || maxYear >= minYear)) {
            Calendar end = Calendar.getInstance();
            end.clear();
            end.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
            picker.setMaxDate(end.getTimeInMillis());
        }

        // The dialog is its own click listener: positive reports the date, negative cancels.
        if (textConfirm != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, textConfirm, dialog);
        }
        if (textCancel != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, textCancel, dialog);
        }

        dialog.show();

        if (btnTextSize > 0) {
            setButtonTextSize(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            setButtonTextSize(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        }
    }

    private void setButtonTextSize(Button button) {
        if (button != null) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize);
        }
    }

    /** dateChose as yyyy-MM-dd, or today if it is missing or does not parse. */
    private Calendar initialDate() {
        Calendar calendar = Calendar.getInstance();
        if (dateChose != null && dateChose.trim().length() > 0) {
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
            format.setLenient(false);
            try {
                Date parsed = format.parse(dateChose.trim());
                if (parsed != null) {
                    calendar.setTime(parsed);
                }
            } catch (ParseException e) {
                // keep today
            }
        }
        return calendar;
    }

    public static class Builder {

        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm;
        private String textCancel;
        private int btnTextSize;
        private int viewTextSize;
        private int colorCancel;
        private int colorConfirm;
        private int minYear;
        private int maxYear;
        private String dateChose;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder btnTextSize(int btnTextSize) {
            this.btnTextSize = btnTextSize;
            return this;
        }

        public Builder viewTextSize(int viewTextSize) {
            this.viewTextSize = viewTextSize;
            return this;
        }

        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public Builder minYear(int minYear) {
            this.minYear = minYear;
            return this;
        }

        public Builder maxYear(int maxYear) {
            this.maxYear = maxYear;
            return this;
        }

        public Builder dateChose(String dateChose) {
            this.dateChose = dateChose;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }
}
