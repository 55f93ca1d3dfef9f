/*
 * Maps each kind of row in the automation connection list to the layout resource that draws it,
 * kept in mLayoutId.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.R;

public enum AutomationConnectionAdapterItemType {
  SUB_HEADER(R.layout.connection_list_item_subheader),
  DEVICE_CONNECTION(R.layout.connection_list_item_device),
  ALERT_CONNECTION(R.layout.connection_list_item_alert),;

  int mLayoutId;

  AutomationConnectionAdapterItemType(int layoutId) {
    mLayoutId = layoutId;
  }
}
