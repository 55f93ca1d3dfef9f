/*
 * List adapter over devices that leaves each row's view to the device itself: getView hands the
 * device, the recycled view and the shared listener to IDevice.createView, while replaceDevices
 * swaps the whole contents in one step and then refreshes the list.
 */
package com.braverio.remotely.commons.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.braverio.remotely.commons.R;
import com.braverio.remotely.commons.ha.device.common.IDevice;

import java.util.Collection;

public final class DeviceAdapter extends ArrayAdapter<IDevice>
{
	private LayoutInflater inflater;

	public DeviceAdapterListener listener;

	public DeviceAdapter(Context context)
	{
		super(context, R.layout.DEAD_BEEF_LAYOUT_ID);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// The listener field is read on each call, so it should be set before rows are drawn; a
		// null listener is passed through unchanged.
		return getItem(position).createView(getContext(), convertView, listener);
	}

	/**
	 * Replaces the devices in the adapter with the new set specified in the new collection.
	 *
	 * @param devices the new devices.
	 */
	public final void replaceDevices(Collection<? extends IDevice> devices)
	{
		clear();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			super.addAll(devices);
		}
		else
		{
			for (IDevice device : devices)
			{
				add(device);
			}
		}
		notifyDataSetChanged();
	}
}
