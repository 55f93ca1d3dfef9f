/*
 * Binds each WorkOrder in the list to a row that shows its id, creation date, status icon and item
 * type name. getView reuses the row it is given when there is one and fills that row's views from
 * the item. It picks the small status drawable from the one-letter status code.
 */
package com.braverio.remotely.workorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;

public final class WorkOrderAdapter extends ArrayAdapter<WorkOrder>
{
	private Context context;

	public WorkOrderAdapter(Context context) {
		super(context, R.layout.workorder_row);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		// Inflating only when no recycled row is offered avoids building a new view for every
		// position. Passing false gives the row the parent's layout params without attaching it,
		// since the list attaches rows itself.
		if (null == row) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.workorder_row, parent, false);
		}

		WorkOrder workorder = getItem(position);

		if (null != workorder) {
			TextView requestId = (TextView) row.findViewById(R.id.workorder_title);
			TextView requestDate = (TextView) row.findViewById(R.id.workorder_date);
			ImageView maintenanceStatus = (ImageView) row.findViewById(R.id.workorder_status);
			TextView requestType = (TextView) row.findViewById(R.id.workorder_type);

			requestId.setText("Request " + workorder.id);
			requestDate.setText(DateFormatter.format(workorder.dateCreated));
			// The new-status icon is the default, so a null status or any letter other than S, A,
			// F, C or R shows as new. For example, F picks the fixed icon.
			Drawable drawable = context.getResources().getDrawable(R.drawable.status_new_small);

			if ("S".equals(workorder.status)) {
				drawable = context.getResources().getDrawable(R.drawable.status_scheduled_small);
			} else if ("A".equals(workorder.status)) {
				drawable = context.getResources().getDrawable(R.drawable.status_assigned_small);
			} else if ("F".equals(workorder.status)) {
				drawable = context.getResources().getDrawable(R.drawable.status_fixed_small);
			} else if ("C".equals(workorder.status)) {
				drawable = context.getResources().getDrawable(R.drawable.status_canceled_small);
			} else if ("R".equals(workorder.status)) {
				drawable = context.getResources().getDrawable(R.drawable.status_received_small);
			}

			maintenanceStatus.setImageDrawable(drawable);
			requestType.setText(workorder.itemType.name);
		}

		return row;
	}
}
