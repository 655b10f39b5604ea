/*
 * Shows a time picker dialog and forwards the chosen time to an OnTimeSetListener. The start time
 * comes from the fragment's arguments when any are set, and otherwise from the current clock.
 * newInstance stores the listener in a plain field that is lost when the fragment is recreated, so
 * onCreateDialog falls back to a parent fragment that implements the listener interface. The
 * dialog follows the device's 12/24-hour setting.
 */
package com.melriro.telematics.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.melriro.telematics.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment {

    TimePickerDialog.OnTimeSetListener onTimeSetListener;

    /**
     * Argument keys read by onCreateDialog; a missing key reads as 0, so a Bundle holding only
     * HOUR_OF_DAY=9 opens the picker at 09:00.
     */
    public static String HOUR_OF_DAY = "Hour of day";
    public static String MINUTE = "minute";

    public static TimePickerFragment newInstance(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.onTimeSetListener = onTimeSetListener;
        return timePickerFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current time as the default values for the picker
        Bundle bundle = getArguments();
        int hours;
        int min;
        // Once any arguments Bundle exists, both values come from it, even if neither key was put.
        if (bundle != null) {
            hours = bundle.getInt(HOUR_OF_DAY);
            min = bundle.getInt(MINUTE);
        } else {
            final Calendar c = Calendar.getInstance();
            hours = c.get(Calendar.HOUR_OF_DAY);
            min = c.get(Calendar.MINUTE);
        }

        // A recreated picker takes a parent fragment that is an OnTimeSetListener as its listener.
        if (onTimeSetListener == null && getParentFragment() instanceof TimePickerDialog.OnTimeSetListener) {
            onTimeSetListener = (TimePickerDialog.OnTimeSetListener) getParentFragment();
        }
        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getContext(),R.style.AlertDialogTheme, onTimeSetListener, hours, min,
                DateFormat.is24HourFormat(getContext()));
    }
}
