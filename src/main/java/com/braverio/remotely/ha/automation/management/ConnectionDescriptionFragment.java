/*
 * Shows an automation's name, connection and alert descriptions, update error and enabled toggle,
 * but binds none of them itself. initView gathers the widgets into a DescriptionViewHolder and
 * sends clicks on the name to the host as a rename request. onContentReady then takes the
 * automation from the host and passes the holder, the automation and the host to the view
 * controller created by the automation's type. onContentReady reads the holder, so it relies on
 * initView having run first.
 */
package com.braverio.remotely.ha.automation.management;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.component.HeaderTextView;
import com.braverio.remotely.ha.automation.IAutomation;

public final class ConnectionDescriptionFragment
	extends BaseFragment<AutomationView> {
	
	private DescriptionViewHolder holder;
		
	public static FragmentProvider newInstance() {
		return new ConnectionDescriptionFragment();
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.connection_description_fragment;
	}
	
	@Override
	protected final Class<AutomationView> getCallbackClass() {
		return AutomationView.class;
	}
	
	@Override
	protected final void initView(View view) {
		holder = new DescriptionViewHolder();
		holder.automationName = (HeaderTextView) view.findViewById(R.id.cdf_automation_name_id);
		holder.connectionsDescription = (TextView) view.findViewById(R.id.cdf_connections_description_id);
		holder.alertsDescription = (TextView) view.findViewById(R.id.cdf_alerts_description_id);
		holder.updateError = (TextView) view.findViewById(R.id.cdf_update_error);
		holder.enabledLabel = (TextView) view.findViewById(R.id.cdf_automation_enabled_label_id);
		holder.enabledSelector = (ImageView) view.findViewById(R.id.cdf_automation_enabled_selector_id);
		// Clicking the automation name asks the host to rename the automation.
		holder.automationName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.onRenameAutomation();
			}
		});
	}

	@Override
	protected final void onContentReady() {
		IAutomation automation = host.getAutomation();
		// Each automation type creates its own controller, so which widgets get text, colour or
		// visibility is decided there and not in this fragment.
		automation.getType().createViewController().bindEditor(holder, automation, host);
	}
	
	/**
	 * A bag of widget references with public fields, because bindEditor fills them from outside
	 * this class.
	 */
	public static final class DescriptionViewHolder {
		public HeaderTextView automationName;
		public TextView connectionsDescription;
		public TextView alertsDescription;
		public TextView updateError;
		public TextView enabledLabel;
		public ImageView enabledSelector;
	}
}
