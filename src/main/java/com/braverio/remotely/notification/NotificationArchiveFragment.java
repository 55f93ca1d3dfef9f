/*
 * Archive list fragment: it shows every notification, read or unread, newest first, and reports
 * row clicks to its host. The host must implement OnNotificationSelectedListener, which is checked
 * on attach. The fragment holds no data of its own and pulls it from the host on each refresh.
 * refresh runs once when the view is built and again from the host after a fetch. The progress bar
 * stays until the host returns a non-null list.
 */
package com.braverio.remotely.notification;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.braverio.remotely.R;
import com.braverio.remotely.common.FragmentProvider;

import java.util.ArrayList;

public final class NotificationArchiveFragment extends Fragment implements FragmentProvider {
    private OnNotificationSelectedListener listener;
    private NotificationListAdapter adapter;
    private ProgressBar progressBar;

    public static interface OnNotificationSelectedListener {
        void onNotificationClicked(Notification selected);
        ArrayList<Notification> getAllNotifications();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the interface the host must
            // implement.
            listener = (NotificationArchiveFragment.OnNotificationSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement " + OnNotificationSelectedListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.notification_archive, container, false);
        ListView list = (ListView) myFragmentView.findViewById(R.id.notification_archive);

        progressBar = (ProgressBar) myFragmentView.findViewById(R.id.arichive_progress);
        View emptyView = myFragmentView.findViewById(R.id.na_no_notifications_id);

        // Passing true keeps read notifications and selects the archive row layout.
        adapter = new NotificationListAdapter(getActivity(), true);
        list.setAdapter(adapter);
        list.setOnItemClickListener(onItemClickListener);
        list.setEmptyView(emptyView);

        // Fills the list at once if the host already holds data, such as a cached fetch.
        refresh();

        return myFragmentView;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void refresh() {
        // Before attach the listener is null and this does nothing. progressBar and adapter are
        // only set in onCreateView, so that must have run before a non-null list arrives.
        if (listener != null) {
            ArrayList<Notification> notifications = listener.getAllNotifications();
            // A null list means no fetch has succeeded yet, so the spinner stays. An empty list
            // hides it and lets the empty view show.
            if (notifications != null) {
                progressBar.setVisibility(View.GONE);
                adapter.replaceNotifications(notifications);
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
            // position indexes the adapter's own filtered and sorted copy, not the repository's
            // list.
            Notification selected = adapter.getItem(position);
            listener.onNotificationClicked(selected);
        }
    };
}
