/*
 * Backs an expandable list of an automation's connections, where each group is an
 * AutomationListItem that may hold child items. Callers fill the package-visible items list and
 * listener. createItemView builds every group and child row by inflating the layout named by the
 * item's type and binding it by type. A sub header gets its subtitle, an alert connection gets an
 * icon, label and selection state, and any other type is bound as a device connection through
 * AutomationHelper. A group is expanded as soon as its view is requested.
 */
package com.braverio.remotely.ha.automation.management;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.AlertConnection;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomationConnection;
import com.braverio.remotely.ha.automation.IDeviceConnection;

import java.util.LinkedList;

public final class ConnectionListAdapter
	extends BaseExpandableListAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Rows in display order; every group position the getters receive is an index into this list,
	 * and nothing in this class adds to it.
	 */
	LinkedList<AutomationListItem> items;
	/**
	 * Passed to AutomationHelper for device rows only; alert and sub header rows never use it.
	 */
	ConnectionListener listener;

	public ConnectionListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new LinkedList<AutomationListItem>(); 
	}
	
	@Override
	public final int getGroupTypeCount() {
		// One view type per enum constant, matching getGroupType, which returns the item type's
		// ordinal; a sub header group, for example, reports SUB_HEADER.ordinal().
		return AutomationConnectionAdapterItemType.values().length;
	}
	
	@Override
	public final int getGroupType(int groupPosition) {
		return getItem(groupPosition).getItemType().ordinal();
	}
	
	@Override public final int getGroupCount() { return items.size(); }
	@Override public final Object getGroup(int groupPosition) { return getItem(groupPosition); }
	/**
	 * The id is the position itself, so a group's id shifts when an item is inserted or removed
	 * ahead of it.
	 */
	@Override public final long getGroupId(int groupPosition) { return groupPosition; }

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		AutomationListItem item = getItem(groupPosition);
		
		ExpandableListView lv = (ExpandableListView) parent;
		// Expands the group each time its view is built; parent must be an ExpandableListView or
		// the cast throws.
		lv.expandGroup(groupPosition);
		
		return createItemView(item);
	}
	
	private AutomationListItem getItem(int groupPosition){
		return items.get(groupPosition);
	}

	@Override public final int getChildrenCount(int groupPosition) { return getItem(groupPosition).getChildren().size(); }
	@Override public final Object getChild(int groupPosition, int childPosition) { return getItem(groupPosition).getChildren().get(childPosition); }
	@Override public final long getChildId(int groupPosition, int childPosition) { return childPosition; }

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Children go through the same builder as groups, so a child's own item type picks its
		// layout and binding.
		return createItemView(getItem(groupPosition).getChildren().get(childPosition));
	}

	private View createItemView(AutomationListItem item) {
		
		AutomationConnectionAdapterItemType itemType = item.getItemType();
		int layoutId = itemType.mLayoutId;
		// A new view is inflated with no parent on every call, so the convertView passed to
		// getGroupView and getChildView is not used.
		View newView = inflater.inflate(layoutId, null);
		switch (itemType)
		{
		case SUB_HEADER:
			SubHeaderListItem subHeader = (SubHeaderListItem) item;
			TextView subTitle = (TextView) newView.findViewById(R.id.csf_subtitle_id);
			// index is an int, so this setText overload reads it as a string resource id.
			subTitle.setText(subHeader.index);
			newView.setClickable(false);
			break;
		case ALERT_CONNECTION:
			// The icon is shown selected when every sub connection is active
			boolean hasSubItems = false;
			boolean allSubConnected = false;
			// With no children, allSubConnected stays false and the alert's own flag decides
			// below. With children, the first inactive one clears the flag and stops the loop: for
			// children active, active, inactive, the loop ends false on the third check.
			if (item.getChildren().size() > 0)
			{
				hasSubItems = true;
				allSubConnected = true;
				for (AutomationListItem subItems : item.getChildren())
				{
					if (!subItems.getConnection().isActive())
					{
						allSubConnected = false;
						break;
					}
				}
			}
			// The connection must be an AlertConnection or this cast throws ClassCastException.
			IAlertConnection alertConnection = (AlertConnection) item
					.getConnection();
			Resources resources = newView.getResources();
			
			AlertViewHolder alertActionIconTileHolder = new AlertViewHolder();
			alertActionIconTileHolder.icon = (ImageView) newView
					.findViewById(R.id.anli_icon_id);
			alertActionIconTileHolder.label = (TextView) newView
					.findViewById(R.id.anli_label_id);
			alertActionIconTileHolder.unselectedSelector = (TextView) newView
					.findViewById(R.id.anli_selector_unselected_id);

			int iconResourceId = alertConnection.getType().mIconLarge;
			alertActionIconTileHolder.icon.setImageDrawable(context.getResources().getDrawable(iconResourceId));
			
			ViewUtils.setVisible(alertActionIconTileHolder.icon, true);

			// If there are children and all are active, the icon is selected even when the alert
			// itself is inactive; otherwise the alert's own active flag decides.
			if (hasSubItems && allSubConnected) {
				alertActionIconTileHolder.icon.setSelected(true);
			} else {
				alertActionIconTileHolder.icon.setSelected(alertConnection.isActive());
			}
			// Text colour and the unselected marker follow only the alert's own flag, never its
			// children.
			int textColor = alertConnection.isActive() ? resources
					.getColor(R.color.connection_text_color) : resources
							.getColor(R.color.disconnected_connection_text_color);
			alertActionIconTileHolder.label.setTextColor(textColor);
			alertActionIconTileHolder.label.setText(alertConnection.getType().getLabel(resources));
			ViewUtils.setVisible(alertActionIconTileHolder.unselectedSelector, !alertConnection.isActive());
			break;
		// Every remaining item type is treated as a device row; the cast throws if its connection
		// is not an IDeviceConnection.
		default:
			IDeviceConnection connection = (IDeviceConnection) item.getConnection();
			
			DeviceViewHolder holder = new DeviceViewHolder();
			
			holder.icon = (ImageView) newView.findViewById(R.id.cli_icon_id);
			holder.linkIcon = (ImageView) newView.findViewById(R.id.cli_icon_link_id);
			holder.label = (TextView) newView.findViewById(R.id.cli_label_id);
			holder.stateLabel = (TextView) newView.findViewById(R.id.cli_state_label_id);
			holder.selector = (TextView) newView.findViewById(R.id.cli_selector_id);
			holder.unselectedSelector = (TextView) newView.findViewById(R.id.cli_selector_unselected_id);
			holder.lightSelector = (TextView) newView.findViewById(R.id.cli_selector_light_id);
			
			// Both selectors start hidden before the helper binds the rest of the row.
			ViewUtils.setVisible(holder.selector, false);
			ViewUtils.setVisible(holder.unselectedSelector, false);
			
			AutomationHelper.bindConnectionView(holder, connection, listener);
			break;
		}
		return newView;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
	@Override
	public final boolean hasStableIds() { return true; }
		
	/**
	 * Callbacks for row clicks and thermostat row clicks, passed to the binding helper along with each device
	 * row.
	 */
	public interface ConnectionListener {
		public void onConnectionClicked(IAutomationConnection connection);
		public void onThermostatConnectionClicked(IAutomationConnection connection);
	}
	
	/**
	 * Widgets of a device row, found here and then handed to AutomationHelper.bindConnectionView.
	 */
	public static final class DeviceViewHolder {
		public ImageView icon;
		public ImageView linkIcon;
		public TextView label;
		public TextView stateLabel;
		public TextView unselectedSelector;
		public TextView selector;
		public TextView lightSelector;
	}
	
	/**
	 * Widgets of an alert row, used only inside createItemView.
	 */
	public static final class AlertViewHolder {
		public ImageView icon;
		public TextView label;
		public TextView unselectedSelector;
	}
}
