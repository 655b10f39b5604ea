/*
 * Builds a platform DatePickerDialog from a year, month and day held in the arguments, or from
 * today when no date was given, and applies optional minimum and maximum dates. Every factory
 * overload funnels into newInstance(Date, listener), after which the bounds are written straight
 * into the public fields. The listener lives only in a field, so once the fragment is recreated
 * the next onCreateDialog has to look one up again.
 */
package com.melriro.telematics.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Date picker dialog. The initial date travels in the arguments bundle; the bounds and the
 * listener are kept in fields. The bounds are saved with the instance state; a recreated picker
 * takes a parent fragment or activity that is an OnDateSetListener as its listener.
 */
public class DatePickerFragment extends DialogFragment{
    /**
     * Long.MIN_VALUE marks a bound as unset; onCreateDialog applies a bound only when it is above
     * this value.
     */
    public long minDate = Long.MIN_VALUE;
    public long maxDate = Long.MIN_VALUE;

    public static String DAY_KEY = "DAY";
    public static String MONTH_KEY = "MONTH";
    public static String YEAR_KEY = "YEAR";
    private static final String MIN_DATE_KEY = "MIN_DATE";
    private static final String MAX_DATE_KEY = "MAX_DATE";

    /**
     * Not stored in any bundle, so after recreation it starts null until onCreateDialog fills it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener;

    /**
     * Stores the date's fields as read in the default zone; MONTH is zero-based, matching what
     * DatePickerDialog expects.
     */
    private static void putDateArguments(Fragment fragment, Date date) {
        Calendar dateCalendar = new GregorianCalendar();
        dateCalendar.setTime(date);

        Bundle args = new Bundle();
        args.putInt(YEAR_KEY, dateCalendar.get(Calendar.YEAR));
        args.putInt(MONTH_KEY, dateCalendar.get(Calendar.MONTH));
        args.putInt(DAY_KEY, dateCalendar.get(Calendar.DAY_OF_MONTH));
        fragment.setArguments(args);
    }

    public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.dateSetListener = listener;

        // A null date leaves the arguments unset, and the dialog then opens on today's date.
        if (date != null) {
            putDateArguments(datePickerFragment, date);
        }
        return datePickerFragment;
    }

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
        return newInstance(null, listener);
    }

    /**
     * Sets only an upper bound; the lower bound stays unset.
     */
    public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener, long maxDate) {
        return newInstance(date, listener, Long.MIN_VALUE, maxDate);
    }

    public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener, long minDate, long maxDate) {
        DatePickerFragment datePickerFragment = newInstance(date, listener);
        datePickerFragment.minDate = minDate;
        datePickerFragment.maxDate = maxDate;
        return datePickerFragment;
    }

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener, long minDate, long maxDate) {
        return newInstance(null, listener, minDate, maxDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Missing keys fall back to the unset marker.
            minDate = savedInstanceState.getLong(MIN_DATE_KEY, Long.MIN_VALUE);
            maxDate = savedInstanceState.getLong(MAX_DATE_KEY, Long.MIN_VALUE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(MIN_DATE_KEY, minDate);
        outState.putLong(MAX_DATE_KEY, maxDate);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar;
        int year;
        int month;
        int day;
        Bundle arguments = getArguments();
        if (arguments != null) {
            year = arguments.getInt(YEAR_KEY);
            month = arguments.getInt(MONTH_KEY);
            day = arguments.getInt(DAY_KEY);
        }else{
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        if (dateSetListener == null) {
            // The parent fragment is checked before the activity, so a listening parent wins; if
            // neither listens, the dialog is built with no listener.
            if (getParentFragment() instanceof DatePickerDialog.OnDateSetListener) {
                dateSetListener = (DatePickerDialog.OnDateSetListener) getParentFragment();
            } else if (getActivity() instanceof DatePickerDialog.OnDateSetListener) {
                dateSetListener = (DatePickerDialog.OnDateSetListener) getActivity();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, year, month, day);
        if (minDate > Long.MIN_VALUE) {
            datePickerDialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate > Long.MIN_VALUE) {
            datePickerDialog.getDatePicker().setMaxDate(maxDate);
        }
        // Clears the dialog's default title.
        datePickerDialog.setTitle("");
        return datePickerDialog;
    }
}
