/*
 * Builds and drives the connection picker: onContentReady reads the host's device and alert
 * connections, wraps them as AutomationListItem entries under two sub-headers and replaces the
 * adapter's items, while the click listeners set in initView pass chosen connections to
 * host.selectConnection. Device connections become leaf rows in host order. Alert connections
 * merge into one entry per ungrouped type or per group, with each grouped alert as a child, and
 * those entries are then sorted. The adapter's ConnectionListener callbacks forward toggle and
 * thermostat taps to the host.
 */
package com.braverio.remotely.ha.automation.management;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.AlertConnection;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomationConnection;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.IntCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Lists device connections and alert connections under two sub-headers. Row clicks select
 * connections through the host, and the adapter's callbacks toggle a status or edit a thermostat.
 */
public final class ConnectionSelectorFragment extends BaseFragment<ConnectionSelectorView>
    implements ConnectionListAdapter.ConnectionListener
{
    /**
     * Its items list is refilled by each onContentReady and read back by the click listeners
     * through getGroup and getChild.
     */
    private ConnectionListAdapter adapter;
    private ProgressBar loadingIndicator;
    private View errorView;
    private ExpandableListView connectionList;

    public static FragmentProvider newInstance()
    {
        return new ConnectionSelectorFragment();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.connection_selector_fragment;
    }

    @Override protected Class<ConnectionSelectorView> getCallbackClass()
    {
        return ConnectionSelectorView.class;
    }

    @Override protected void initView(View view)
    {
        adapter = new ConnectionListAdapter(getActivity());
        // Setting the listener lets adapter rows call onConnectionClicked and
        // onThermostatConnectionClicked below.
        adapter.listener = this;
        loadingIndicator = (ProgressBar)view.findViewById(R.id.csf_automation_loading_id);
        errorView = view.findViewById(R.id.csf_update_error);
        // Stays hidden until onContentReady checks host.hasFailed().
        ViewUtils.setVisible(errorView, false);
        connectionList = (ExpandableListView)view.findViewById(R.id.csf_trigger_list_id);
        connectionList.setAdapter(adapter);
        // Sub-header clicks do nothing. Any other entry selects its own connection when it has no
        // children, or each child's connection in turn when it has some, then notifyDataSetChanged
        // redraws the rows after the host's selection changes.
        connectionList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override public boolean onGroupClick(ExpandableListView parent, View v, int 
            groupPosition, long id) {


                AutomationListItem listItem=(AutomationListItem)adapter.getGroup(groupPosition);
                if (listItem.getItemType()!=AutomationConnectionAdapterItemType.SUB_HEADER) {

                    if (listItem.getChildren().size() == 0) {
                        IAutomationConnection connection = listItem.getConnection();
                        host.selectConnection(connection);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (AutomationListItem item : listItem.getChildren()) {
                            IAutomationConnection connection = item.getConnection();
                            host.selectConnection(connection);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                // Returning true marks every group click as handled, so ExpandableListView does
                // not expand or collapse groups on its own.
                return true;
            }
        });
        // Child rows follow the same rule; grouped-alert children are built with no children of
        // their own, so a child tap selects exactly that alert connection.
        connectionList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override public boolean onChildClick(ExpandableListView parent, View v, int 
            groupPosition, int childPosition, long id) {
                AutomationListItem listItem=(AutomationListItem)adapter.getChild(groupPosition, childPosition);
                if (listItem.getItemType()!=AutomationConnectionAdapterItemType.SUB_HEADER) {
                    if (listItem.getChildren().size() == 0) {
                        IAutomationConnection connection = listItem.getConnection();
                        host.selectConnection(connection);
                        adapter.notifyDataSetChanged();
                    } else {
                        for (AutomationListItem item : listItem.getChildren()) {
                            IAutomationConnection connection = item.getConnection();
                            host.selectConnection(connection);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
               return true;
            }
        });
    }

    @Override protected void onContentReady()
    {
        // Each refresh sets visibility from host state: the list and spinner swap on isBusy, and
        // the error view follows hasFailed independently of both.
        ViewUtils.setVisible(errorView, host.hasFailed());
        ViewUtils.setVisible(loadingIndicator, host.isBusy());
        ViewUtils.setVisible(connectionList, !host.isBusy());
        // Null from either getter is treated as empty, so a host with no data yields a list of
        // just the two sub-headers.
        Collection<IDeviceConnection<? extends IDeviceStatus>> deviceConnections =
            host.getDeviceConnections() != null ? host.getDeviceConnections()
                                                                          : Collections.<IDeviceConnection<? extends IDeviceStatus>>emptyList();
        Collection<IAlertConnection> alertConnections =
            host.getAlertConnections() != null ? host.getAlertConnections()
                                                                         : Collections.<IAlertConnection>emptyList();
        // Capacity is every connection plus two sub-headers, an upper bound since alerts can merge
        // into fewer entries.
        Collection<AutomationListItem> items = new ArrayList<AutomationListItem>(deviceConnections.size() + alertConnections.size() + 2);

        SubHeaderListItem subTitle=new SubHeaderListItem();
        // index carries a string resource id, used here as the first sub-header's title.
        subTitle.index=R.string.csf_subtitle_text;
        items.add(subTitle);
        // Each device connection is wrapped in an item of type DEVICE_CONNECTION with no children,
        // so a tap on it selects just that connection.
        for (final IDeviceConnection deviceConnection : deviceConnections) {
            AutomationListItem connectionItem = new AutomationListItem() {
                @Override
                public AutomationConnectionAdapterItemType getItemType() {
                    return AutomationConnectionAdapterItemType.DEVICE_CONNECTION;
                }

                @Override
                public IAutomationConnection getConnection() {
                    return deviceConnection;
                }

                @Override
                public List<AutomationListItem> getChildren() {
                    return Collections.emptyList();
                }
            };
            items.add(connectionItem);
        }
        SubHeaderListItem alertSubTitle=new SubHeaderListItem();
        alertSubTitle.index=R.string.csf_alert_subtitle_text;
        items.add(alertSubTitle);
        // Ungrouped alerts are keyed by their type, grouped alerts become children of their group's entry
        Map<Object,ConnectionListItem> finalMap=new HashMap<Object,ConnectionListItem>();
        for (IAlertConnection connection : alertConnections)
        {
            // An ungrouped alert shares one entry with every alert of the same type; each one
            // overwrites the entry's connection, so with duplicates only the last one seen is
            // listed. Example: alerts A1 and A2 of type T give one entry holding A2.
            if (connection.getType().mGroup==null) {
                ConnectionListItem connectionItem = finalMap.get(connection.getType());
                if (connectionItem==null) {
                    connectionItem=new ConnectionListItem();
                    connectionItem.children=new LinkedList<>();
                    finalMap.put(connection.getType(),connectionItem);
                }
                connectionItem.type=AutomationConnectionAdapterItemType.ALERT_CONNECTION;
                connectionItem.connection=connection;
            }else{
                // A grouped alert becomes a leaf child under its group's entry, which is created
                // the first time the group is seen. Example: alerts B and C in group G give one
                // entry with children [B, C], and tapping it selects B then C.
                ConnectionListItem connectionItem=finalMap.get(connection.getType().mGroup);
                if (connectionItem==null) {
                    connectionItem=new ConnectionListItem();
                    connectionItem.children=new LinkedList<>();
                    connectionItem.type=AutomationConnectionAdapterItemType.ALERT_CONNECTION;
                    finalMap.put(connection.getType().mGroup,connectionItem);
                }
                ConnectionListItem childItem=new ConnectionListItem();
                childItem.type=AutomationConnectionAdapterItemType.ALERT_CONNECTION;
                childItem.connection=connection;
                childItem.children=Collections.emptyList();
                connectionItem.children.add(childItem);
            }
        }
        // HashMap iteration order is unspecified, so the sort is what orders alert entries;
        // Collections.sort is stable, yet entries with equal ordinals keep whatever order the map
        // produced.
        List<ConnectionListItem> list=new ArrayList<>(finalMap.values());
        Collections.sort(list, new Comparator<ConnectionListItem>() {
            @Override
            public int compare(ConnectionListItem lhs, ConnectionListItem rhs) {
                // Compares the ordinals of mType on each entry's connection with
                // IntCompat.compareInts; the cast needs each entry's connection to be an
                // AlertConnection.
                return IntCompat.compareInts(((AlertConnection)lhs.connection).mType.ordinal(),
                        ((AlertConnection)rhs.connection).mType.ordinal());
            }
        });
        items.addAll(list);
        // The adapter's own list is cleared and refilled in place, and notifyDataSetChanged then
        // redraws the rows from it.
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Adapter callback: a click toggles the connection's status.
     */
    @Override
    public void onConnectionClicked(IAutomationConnection connection)
    {
        host.toggleConnectionStatus(connection);
    }

    /**
     * Adapter callback: a tap on a thermostat row opens its settings.
     */
    @Override
    public void onThermostatConnectionClicked(IAutomationConnection connection)
    {
        host.editThermostatConnection(connection);
    }
}
