package r2d2.technology.capo.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

/**
 * Wraps a TimePickerDialog. setCallBack must be called before showing, or the dialog gets a null
 * listener.
 */
public class TimePickerFragment extends DialogFragment {
    private int hour,minute;
    TimePickerDialog.OnTimeSetListener onTimeSet;

    public TimePickerFragment() {
    }

    public void setCallBack(TimePickerDialog.OnTimeSetListener ontime) {
        onTimeSet = ontime;
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args must be non-null here. Missing keys read as 0.
        hour = args.getInt("hour");
        minute = args.getInt("minute");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog opens at the hour and minute passed in the arguments, in 24-hour style if the
        // device uses it.
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), onTimeSet, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }


}
