package com.braverio.remotely.commons.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.braverio.remotely.commons.R;

import java.util.Collection;

/**
 * A common base class for simple view ArrayAdapter implementations that
 * inflate their views from a layout resource.
 */
public abstract class LayoutArrayAdapter<T> extends ArrayAdapter<T>
{
	private LayoutInflater inflater;

	private int layoutResId;

	public LayoutArrayAdapter(Context context, int layoutResId)
	{
		super(context, R.layout.DEAD_BEEF_LAYOUT_ID);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutResId = layoutResId;
	}

	public final View inflateDefault()
	{
		return inflate(layoutResId);
	}

	public final View inflate(int resourceId)
	{
		// With a null root, the layout's own root layout_ attributes are not applied until the
		// view is added to a parent.
		return inflater.inflate(resourceId, null);
	}

	/**
	 * Replaces the items in the adapter with the new set specified in the new collection.
	 *
	 * @param items the new items.
	 */
	public void replaceAll(Collection<? extends T> items)
	{
		clear();
		// addAll exists only from Honeycomb on. Older platforms add items one at a time, and the
		// adapter is notified once at the end.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			super.addAll(items);
		}
		else
		{
			for (T item : items)
			{
				add(item);
			}
		}
		notifyDataSetChanged();
	}
}
