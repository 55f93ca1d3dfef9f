/*
 * Shows the resident's devices in a parallax grid under a header with the resident's name and
 * unit, and passes taps on devices to the host. initView builds the header, the adapter and the
 * scroll and pull-to-refresh handlers. onContentReady reloads data through the host, fills the
 * header and replaces the adapter's devices. Scrolling decides whether the header counts as
 * collapsed, and only then does updateTitle put the resident's name in the activity title. The
 * device callbacks do nothing when the fragment is detached or the device is unavailable.
 */
package com.braverio.remotely.ha.device.common;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.adapter.DeviceAdapter;
import com.braverio.remotely.commons.view.adapter.DeviceAdapterListener;
import com.braverio.remotely.commons.view.parallaxgrid.ParallaxGridView;
import com.braverio.remotely.resident.Resident;

public final class DeviceListFragment extends BaseFragment<DeviceListView> implements DeviceAdapterListener {

	private TextView residentNameView;
	private TextView unitView;
	private View headerView;
	private View dividerView;

	private DeviceAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set on every scroll; updateTitle reads it to choose between an empty title and the
	 * resident's name.
	 */
	private boolean headerCollapsed;

	@Override
	protected final Class<DeviceListView> getCallbackClass() {
		return DeviceListView.class;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.device_list_fragment;
	}

	public static FragmentProvider newInstance() {
		return new DeviceListFragment();
	}

	@Override
	protected final void initView(View root) {
		headerView = View.inflate(getActivity(), R.layout.device_list_parallax, null);

		residentNameView = (TextView) headerView.findViewById(R.id.dlp_resident_name_id);
		unitView = (TextView) headerView.findViewById(R.id.dlp_unit_id);
		
		ParallaxGridView lvDevices = (ParallaxGridView) root.findViewById(R.id.dlf_device_list_id);
		lvDevices.addParallaxHeader(headerView);
		// The header starts at zero height, so it takes no room until onContentReady has a device
		// list and expands it.
		headerView.getLayoutParams().height = 0;

		DeviceAdapter adapter = new DeviceAdapter(getActivity());
		adapter.listener = this;

		Drawable actionBarDrawable = getDrawableById(R.color.action_bar_background);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setBackgroundDrawable(actionBarDrawable);
		// The same header view serves as both the grid's parallax header and the action bar's
		// custom view.
		actionBar.setCustomView(headerView);

		lvDevices.setAdapter(adapter);

		lvDevices.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int headerHeight = headerView.getHeight();
				int scrollY = ViewUtils.getScrollOffset(absListView);
				// With a 100 px header, scrollY 0 gives 100 - min(-100, 100) = 200 and a scale of
				// 2.0, so the header is expanded. scrollY 150 gives 100 - 50 = 50 and a scale of
				// 0.5, so it is collapsed. The scale falls below 1.63 once scrollY passes 37, and
				// from scrollY 200 on availableHeight stays at 0.
				int availableHeight = headerHeight - Math.min(scrollY - headerHeight, headerHeight);

				float scaleFactor = (float) availableHeight / headerHeight;

				// With a zero header height the scale is NaN or positive infinity; both fail the
				// comparison, so the header counts as expanded.
				headerCollapsed = scaleFactor < 1.63F;
				updateTitle();

			}
		});

		swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				host.refreshDevices();
			}
		});

		swipeRefreshLayout.setColorSchemeResources(R.color.horizontal_spinner_1_color,
				R.color.horizontal_spinner_2_color, R.color.horizontal_spinner_3_color,
				R.color.horizontal_spinner_4_color);

		this.adapter = adapter;
		this.dividerView = root.findViewById(R.id.vertical_divider);
	}

	private void updateTitle() {
		String headerText;
		// When expanded, the name already shows in the header, so the title is blanked. When
		// collapsed with no resident, the title is left unchanged.
		if (!headerCollapsed) {
			headerText = "";
			getActivity().setTitle(headerText);
		} else {
			Resident resident = host.getResident();
			if (resident != null) {
				headerText = resident.mResidentInfo.firstName + " " + resident.mResidentInfo.lastName;
				getActivity().setTitle(headerText);
			}
		}
	}

	@Override
	public final void onContentReady() 
	{
		//Load devices in the view
		
		host.onRetry();

		// A null resident leaves the header texts and the title as they were.
		Resident resident = host.getResident();
		if (resident != null) 
		{
			String residentName = resident.mResidentInfo.firstName + " " + resident.mResidentInfo.lastName;
			residentNameView.setText(residentName);

			String unitName = resident.mResidentInfo.mUnitName;
			unitView.setText(unitName);

			updateTitle();
		}

		getActivity().invalidateOptionsMenu();
		// The pull-to-refresh spinner follows the host's busy state on every content update, so it
		// stops once the host is no longer busy.
		swipeRefreshLayout.setRefreshing(host.isBusy());
		ViewUtils.setVisible(dividerView, false);

		// A null device list leaves the adapter, background and header untouched. The header grows
		// from zero height only once; later calls skip the layout request.
		if (host.getDevices() != null) {

			swipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.swipe_layout_bg_color));

			adapter.replaceDevices(host.getDevices());

			if (headerView.getLayoutParams().height == 0) {
				headerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				headerView.requestLayout();
			}
		}
	}

	/**
	 * Ignored when detached or for unavailable devices; switchable devices toggle in place, others
	 * open their details.
	 */
	@Override
	public void onDeviceSelected(IDevice device) {
		if (host == null) 
		{
			return;
		}
		
		if (device.isAvailable()) 
		{
			if (device instanceof ISwitchableDevice) 
			{
				host.toggleSwitch((ISwitchableDevice) device);
			} 
			else 
			{
				host.showDevice(device);
			}
		}
	}

	@Override
	public void onDeviceAutomateRequested(IDevice device) {
		// host is null while the fragment is detached, and unavailable devices cannot be automated
		// from here.
		if (host == null) {
			return;
		}
		if (device.isAvailable()) {
			host.automateDevice(device);
		}
	}

	/**
	 * The details request opens the device details straight away, with no further step in this class.
	 */
	@Override
	public void onDeviceDetailsRequested(IDevice device) {
		if (host == null) {
			return;
		}
		if (device.isAvailable()) {
			host.showDeviceDetails(device);
		}
	}

}
