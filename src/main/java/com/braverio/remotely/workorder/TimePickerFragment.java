/*
 * Shows a time picker dialog and reports the chosen time to the hosting activity, which must
 * implement TimeSelectionListener. newInstance passes an optional initial time through the
 * fragment arguments. onCreateDialog reads that time back, or uses the current time, and onTimeSet
 * turns the picked hour and minute into a LocalTime for the listener.
 */
package com.braverio.remotely.workorder;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import org.joda.time.LocalTime;

public final class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
	private static final String ARG_INITIAL_TIME = "ARG_INITIAL_TIME";
	private TimeSelectionListener listener;

	public static TimePickerFragment newInstance(LocalTime initialTime)
	{
		TimePickerFragment f = new TimePickerFragment();
		// With a null time no arguments are set, and onCreateDialog then starts the picker at the
		// current time.
		if (initialTime != null) {
			Bundle args = new Bundle();
			args.putSerializable(ARG_INITIAL_TIME, initialTime);
			f.setArguments(args);
		}
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		LocalTime initialTime = null;
		if (getArguments() != null) {
			initialTime = (LocalTime)getArguments().getSerializable(ARG_INITIAL_TIME);
		} else {
			initialTime = new LocalTime();
		}
		
		// The dialog uses 24-hour mode only when the device is set to it.
		TimePickerDialog picker = new TimePickerDialog(getActivity(), this, initialTime.getHourOfDay(), initialTime.getMinuteOfHour(), DateFormat.is24HourFormat(getActivity()));
		return picker;
	}

	@Override
	public void onAttach( final Activity activity )
	{
		super.onAttach( activity );

		try
		{
			listener = (TimeSelectionListener)activity;
		}
		catch ( final ClassCastException e )
		{
			// Rethrown with a message naming the activity and the interface it must implement.
			throw new ClassCastException( activity.toString() + " must implement " + TimeSelectionListener.class.getSimpleName() );
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// Seconds and milliseconds are zeroed, so picking hour 14 and minute 30 gives
		// 14:30:00.000.
		LocalTime newSelectedTime = new LocalTime(hourOfDay, minute, 0, 0);
		if (listener != null) 
		{	
			listener.onTimeSelected(newSelectedTime);
		}
	}

	public static interface TimeSelectionListener
	{
		void onTimeSelected(LocalTime selectedTime);
	}
}
