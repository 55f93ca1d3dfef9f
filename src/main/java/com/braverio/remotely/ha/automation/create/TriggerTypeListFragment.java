/*
 * Shows the available automation trigger types in a grid and passes the tapped type to the host.
 * initView creates the adapter and wires up the grid and tab bar. onContentReady later shows or
 * hides the grid from the host's busy flag, fills the adapter from the host's trigger types and
 * sets the tab bar's left icon. The host is reached through the TriggerTypeListView interface
 * named by getCallbackClass.
 */
package com.braverio.remotely.ha.automation.create;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.ThreeButtonTabBar;
import com.braverio.remotely.commons.ui.ViewUtils;

public final class TriggerTypeListFragment extends BaseFragment<TriggerTypeListView>
{
    public static FragmentProvider newInstance()
    {
        return new TriggerTypeListFragment();
    }

    @Override
    protected final int getLayoutId()
    {
        return R.layout.trigger_type_list_fragment;
    }

    @Override
    protected final Class<TriggerTypeListView> getCallbackClass()
    {
        return TriggerTypeListView.class;
    }

    private AutomationTypeAdapter adapter;

    private GridView gridView;

    private ThreeButtonTabBar tabBar;

    @Override
    protected final void initView(View rootView)
    {
        adapter = new AutomationTypeAdapter(getActivity());
        gridView = (GridView) rootView.findViewById(R.id.ttlf_trigger_type_list_id);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, final View view, int position, long id)
            {
                final AutomationType category = (AutomationType) parent.getItemAtPosition(position);
                // The item comes from the adapter at the tapped position, so it is one of the
                // types the host last supplied.
                host.selectType(category);
            }
        });
        tabBar = (ThreeButtonTabBar) rootView.findViewById(R.id.ttlf_tab_bar_id);
    }

    @Override
    protected final void onContentReady()
    {
        // The grid is hidden while the host reports busy.
        ViewUtils.setVisible(gridView, !host.isBusy());
        // When the host returns null, the adapter keeps its current items.
        if (host.getTriggerTypes() != null)
        {
            adapter.replaceAll(host.getTriggerTypes());
        }
        tabBar.setLeftIcon(R.drawable.tabs_trigger_selector_red);
    }
}
