/*
 * Shows the host's automations in a pull-to-refresh list, with an empty-state view when the host's
 * list has no entries, and opens a per-item overflow menu. The host, typed as AutomationListView
 * through getCallbackClass, supplies the data, the busy flag and every action. initView wires the
 * views once. onContentReady re-reads host state on each call and rebuilds the adapter's list from
 * scratch. A menu choice goes through AutomationMenuItemListener, which calls back into the host
 * for the clicked automation.
 */
package com.braverio.remotely.ha.automation;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.PopupMenu;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.common.FragmentProvider;
import com.braverio.remotely.common.ui.FirstItemScrollListener;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.ha.automation.create.AutomationType;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AutomationListFragment extends BaseFragment<AutomationListView> implements AutomationListAdapter.AutomationOverflowListener {

    private View emptyView;
    private AutomationListAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    public static FragmentProvider newInstance() {
        return new AutomationListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.automation_list_fragment;
    }

    @Override
    protected Class<AutomationListView> getCallbackClass() {
        return AutomationListView.class;
    }

    @Override
    protected void initView(View view) {
        adapter = new AutomationListAdapter();
        // The adapter reports overflow-button clicks back to this fragment through
        // onOverflowClick.
        adapter.listener = this;
        recyclerView = (RecyclerView) view.findViewById(R.id.alf_automation_list_id);
        recyclerView.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.alf_automation_list_empty_id);

        // Converts 72 dp to pixels for the divider inset; at a display density of 2.0 this gives
        // 144, and the cast drops any fraction.
        int insetStart = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics());

        final RecyclerView.ItemDecoration itemDecoration = new TabDividerItemDecoration(getActivity(), insetStart);
        recyclerView.addItemDecoration(itemDecoration);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only asks the host to reload; the list itself is left unchanged here.
                host.refresh();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.horizontal_spinner_1_color,
                R.color.horizontal_spinner_2_color,
                R.color.horizontal_spinner_3_color,
                R.color.horizontal_spinner_4_color);

        recyclerView.setOnScrollListener(new FirstItemScrollListener(refreshLayout, layoutManager));

    }


    @Override
    protected void onContentReady() {
        // Each of these four calls reads isBusy on its own. While the host is busy, the list is
        // hidden, the spinner shows, and both pulling and list interaction are disabled.
        ViewUtils.setVisible(recyclerView, !host.isBusy());
        refreshLayout.setRefreshing(host.isBusy());
        refreshLayout.setEnabled(!host.isBusy());
        recyclerView.setEnabled(!host.isBusy());

        // When the host has no list yet, the adapter keeps its previous items and the empty view
        // is not touched.
        if (host.getAutomations() != null) {
            final List<IAutomation> automations = host.getAutomations();
            // Sorts the host's list in place. DEVICE entries come before every other type, other
            // types follow by type id, and entries of the same type fall back to their own
            // compareTo order.
            Collections.sort(automations, new Comparator<IAutomation>() {
                @Override    public int compare(IAutomation lhs, IAutomation rhs) {
                    // Types are compared with ==. For example, a DEVICE entry against any other
                    // type gives -1, so it sorts first. Two non-DEVICE types with ids 3 and 5 give
                    // a negative result, so the type with id 3 sorts first.
                    return lhs.getType() == rhs.getType() ? lhs.compareTo(rhs) :
                            lhs.getType() == AutomationType.DEVICE ? -1 :
                            rhs.getType() == AutomationType.DEVICE ? 1 :
                            IntCompat.compareInts(lhs.getType().mTypeId, rhs.getType().mTypeId);
                }
            });
            // Clearing first means repeated calls replace the rows rather than append to them.
            adapter.items.clear();
            // the first slot holds a null placeholder item
            adapter.items.add(null);
            adapter.items.addAll(automations);
            // A full data-set change is reported, since every row may have moved after the sort.
            adapter.notifyDataSetChanged();

            // Emptiness is judged on the host's list, not on adapter.items, which always holds at
            // least the placeholder.
            boolean hasAutomations = !automations.isEmpty();
            // These calls run after the busy check above, so they decide the final visibility: a
            // non-empty list is shown even while the host is busy.
            ViewUtils.setVisible(recyclerView, hasAutomations);
            ViewUtils.setVisible(emptyView, !hasAutomations);

        }
    }


    @Override    public void onOverflowClick(IAutomation automation, View view) {
        // The menu opens only when the host is not busy; otherwise the click is ignored.
        if (!host.isBusy()) {
            // The popup is anchored to the overflow view that was clicked.
            PopupMenu menu = new PopupMenu(getActivity(), view);
            menu.getMenuInflater().inflate(R.menu.automation_list_item_menu, menu.getMenu());
            // The toggle item's title follows the current state: an active automation offers
            // "disable" and an inactive one offers "enable".
            menu.getMenu().findItem(R.id.menu_disable_enable_automation_id)
                    .setTitle(automation.isActive() ? R.string.menu_disable_automation_text
                            : R.string.menu_enable_automation_text);
            // The listener captures this automation, so a later choice acts on the row that opened
            // the menu.
            menu.setOnMenuItemClickListener(new AutomationMenuItemListener(this, automation));
            menu.show();
        }
    }

}
