/*
 * Lists the host activity's work orders under a header row, with an "added" label shown when the
 * creation argument asks for it. The activity must implement WorkOrderListListener, which onAttach
 * enforces. refresh pulls the list from it and is first called from onCreateView. Item clicks map
 * the list position back to an index in the last fetched list.
 */
package com.braverio.remotely.workorder;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.BaseSupportFragment;
import com.braverio.remotely.common.FragmentProvider;

import java.util.ArrayList;

public final class WorkOrderListFragment extends BaseSupportFragment implements FragmentProvider {

	/**
	 * Bundle key for the showAdded flag. onCreateView reads it back with false as the default.
	 */
	private static final String ARG_SHOW_ADDED = "asadsogfehrowwgfrewfw";

	private ListView listView;
	private TextView addedLabel;
	private WorkOrderAdapter adapter;
	WorkOrderListListener listener;
	ArrayList<WorkOrder> workOrders;

	private LayoutInflater inflater;
	private boolean showAdded;

	public interface WorkOrderListListener {

		public ArrayList<WorkOrder> getWorkOrders();

		public void onWorkOrderSelected(WorkOrder selectedOrder);

	}


	/**
	 * The flag goes into the fragment arguments, which Android keeps when it recreates the
	 * fragment.
	 */
	public static WorkOrderListFragment newInstance(boolean showAdded) {
		WorkOrderListFragment workOrderListFragment = new WorkOrderListFragment();

		Bundle bdl = new Bundle();
		bdl.putBoolean(ARG_SHOW_ADDED, showAdded);
		workOrderListFragment.setArguments(bdl);

		return workOrderListFragment;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity's inflater is kept here because onCreateView uses it for the header row.
		inflater = activity.getLayoutInflater();

		try {
			listener = (WorkOrderListListener) activity;
		} catch (final ClassCastException e) {
			// The cast failure is rethrown with a message naming the interface the activity lacks.
			throw new ClassCastException(activity.toString() + " must implement "
					+ WorkOrderListListener.class.getSimpleName());
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.workorder_list_fragment, container, false);
		showAdded = getArguments().getBoolean(ARG_SHOW_ADDED, false);

		listView = (ListView) view.findViewById(R.id.maintenance_list);
		addedLabel = (TextView) view.findViewById(R.id.added);

		ViewGroup headerView = (ViewGroup) this.inflater.inflate(R.layout.workorder_header_row, listView, false);
		// The header is added before setAdapter, since ListView on older platform levels rejects
		// headers added after an adapter is set.
		listView.addHeaderView(headerView);

		adapter = new WorkOrderAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// disregard position 0, as its the header view
				if (position != 0)
					listener.onWorkOrderSelected(workOrders.get(position - 1));
			}
		});

		if (showAdded)
			addedLabel.setVisibility(View.VISIBLE);

		refresh();

		return view;
	}

	@Override
	public final void refresh() {
		// call the listener to get the latest metadata

		if (listener != null) {
			// Nothing happens before attach, when listener is null. A null list leaves the
			// adapter's rows unchanged.
			workOrders = listener.getWorkOrders();
			if (workOrders != null) {
				// Rows are cleared and re-added, and observers are notified once at the end.
				adapter.clear();
				for (WorkOrder workOrder : workOrders) {
					adapter.add(workOrder);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final Fragment getFragment() {
		return this;
	}

}
