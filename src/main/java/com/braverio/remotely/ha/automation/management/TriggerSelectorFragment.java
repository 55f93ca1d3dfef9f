/*
 * Shows the host's devices in a grid under a header titled by the automation type, and passes a
 * tapped device to host.selectTrigger. onContentReady refreshes the grid, header and tab icon from
 * host state each time it runs.
 */
package com.braverio.remotely.ha.automation.management;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.ThreeButtonTabBar;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.parallaxgrid.HeaderGridView;
import com.braverio.remotely.ha.automation.ITriggerDevice;
import com.braverio.remotely.ha.automation.create.AutomationType;

public final class TriggerSelectorFragment extends BaseFragment<TriggerSelectorView>
{
    private TriggerListAdapter adapter;
    private HeaderGridView gridView;
    private TextView headerView;
    private ThreeButtonTabBar tabBar;

    public static FragmentProvider newInstance()
    {
        return new TriggerSelectorFragment();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.trigger_selector_fragment;
    }

    @Override protected Class<TriggerSelectorView> getCallbackClass()
    {
        return TriggerSelectorView.class;
    }

    @Override protected void initView(View view)
    {
        adapter = new TriggerListAdapter(getActivity());
        gridView = (HeaderGridView)view.findViewById(R.id.tsf_trigger_list_id);
        // Inflating with the grid as parent but attachToRoot false gives the header the grid's
        // layout params without attaching it; addHeaderView then places it.
        headerView = (TextView)getActivity().getLayoutInflater().inflate(R.layout.trigger_selector_fragment_header, gridView, false);
        gridView.addHeaderView(headerView, true);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Rows hold IDevice items, so each clicked item must also be an ITriggerDevice for
                // this cast to succeed.
                ITriggerDevice triggerDevice = (ITriggerDevice)parent.getItemAtPosition(position);
                host.selectTrigger(triggerDevice);
            }
        });
        tabBar = (ThreeButtonTabBar)view.findViewById(R.id.tsf_tab_bar_id);
    }

    @Override protected void onContentReady()
    {
        // The grid is hidden while the host is busy; host.getAutomationType() must be non-null for
        // the header text.
        ViewUtils.setVisible(gridView, !host.isBusy());
        AutomationType automationType = host.getAutomationType();
        headerView.setText(automationType.mAutomationTitleText);
        // A null device list leaves the adapter's current rows as they are.
        if (host.getDevices() != null)
        {
            adapter.replaceAll(host.getDevices());
        }
        // The left tab icon is set to the red trigger selector icon on every refresh.
        tabBar.setLeftIcon(R.drawable.tabs_trigger_selector_red);
    }
}
