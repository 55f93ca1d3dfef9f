package com.braverio.remotely.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Date;

import org.joda.time.LocalDate;

/**
 * Fragment that allows to pick a date. The result of the date picker is returned by {@link DateSelectedListener} to the
 * activity that implements the interface.
 *
 */
public final class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Initial date argument.
     */
    private static final String ARG_INITIAL_DATE = "ARG_INITIAL_DATE";

    /**
     * Picker listener.
     */
    private DateSelectedListener listener;

    /**
     * Creates a new instance of this dialog.
     *
     * @param initialDate the date to use initially.
     * @return a new {@link DatePickerFragment} with the date set as the initial date to show the picker.
     */
    public static DatePickerFragment newInstance(LocalDate initialDate) {
        DatePickerFragment f = new DatePickerFragment();

        // With no date, no arguments are set, and onCreateDialog falls back to today.
        if (initialDate != null) {
            Bundle args = new Bundle();
            args.putSerializable(ARG_INITIAL_DATE, initialDate);
            f.setArguments(args);
        }

        return f;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments only ever hold a date, so any arguments present are taken to contain one.
        final LocalDate initialDate = (getArguments() != null) ? (LocalDate) getArguments().getSerializable(ARG_INITIAL_DATE) : new LocalDate();

        // DatePickerDialog counts months from 0 while LocalDate counts from 1: March is 3 in Joda
        // and 2 here.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, initialDate.getYear(), initialDate.getMonthOfYear() - 1, initialDate.getDayOfMonth());
        // setMaxDate needs API 11. On older devices future dates stay selectable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dialog.getDatePicker().setMaxDate(new Date().getTime());
        }
        return dialog;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time with a clear message when the host activity does not implement
        // DateSelectedListener.
        try {
            listener = (DateSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + DateSelectedListener.class.getSimpleName());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.DatePickerDialog.OnDateSetListener#onDateSet(android.widget.DatePicker, int, int, int)
     */
    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Converts back from the picker's 0-based month: 2 becomes March (3).
        final LocalDate dateTime = new LocalDate(year, monthOfYear + 1, dayOfMonth);

        if (listener != null) {
            listener.onDateSelected(dateTime);
        }
    }

    /**
     * Date select callback.
     *
     */
    public interface DateSelectedListener {
        /**
         * Receives the date selected. Starts with the date set as initial date in {@link #newInstance(LocalDate) newInstance}.
         *
         * @param date The selected date.
         */
        void onDateSelected(final LocalDate date);
    }
}
