/*
 * Dialog listing unread notifications, anchored near the top-right corner, with its data pulled
 * from the host activity. The host must implement NotificationDialogListener: it supplies the list
 * and receives item clicks and the view-all request. onCreateView styles the dialog window and
 * then calls refresh. Unlike the archive fragment, refresh hides the spinner even when the host
 * returns null, so the empty view shows instead. Each click dismisses the dialog before notifying
 * the host.
 */
package com.braverio.remotely.notification;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.braverio.remotely.R;
import com.braverio.remotely.common.FragmentProvider;

import java.util.ArrayList;

public final class NotificationDialogFragment extends DialogFragment implements View.OnClickListener, FragmentProvider {
    private NotificationDialogListener listener;
    private NotificationListAdapter adapter;
    private ProgressBar progressBar;

    public interface NotificationDialogListener {
        void onNotificationClicked(Notification notification);
        void onViewAllClicked();
        ArrayList<Notification> getNotifications();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the interface the host must
            // implement.
            listener = (NotificationDialogListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement " + NotificationDialogListener.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.notification_dialog, container, false);
        ListView list = (ListView) myFragmentView.findViewById(R.id.notification_list);

        View emptyView = myFragmentView.findViewById(R.id.nd_no_notifications_id);
        Button doneButton = (Button) myFragmentView.findViewById(R.id.notif_done_button);
        Button viewAllButton = (Button) myFragmentView.findViewById(R.id.view_all);
        progressBar = (ProgressBar) myFragmentView.findViewById(R.id.loading_notifications);
        // The spinner is visible only until the refresh at the end of this method, which hides it
        // whenever a listener is attached.
        progressBar.setVisibility(View.VISIBLE);
        // Passing false drops read notifications and selects the compact row layout.
        adapter = new NotificationListAdapter(getActivity(), false);
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);

        viewAllButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        list.setOnItemClickListener(onItemClickListener);

        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With top-right gravity, x and y are offsets from that corner: 20 in from the right edge
        // and 60 down from the top.
        getDialog().getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.x=20;
        params.y=60;
        getDialog().getWindow().setAttributes(params);

        refresh();

        return myFragmentView;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void refresh() {
        if (listener != null) {
            // The host's unread list, which is null before the first successful fetch.
            ArrayList<Notification> notifications = listener.getNotifications();
            // The spinner is hidden whether or not a list came back, so a pending or failed fetch
            // shows the empty view rather than an endless spinner.
            progressBar.setVisibility(View.GONE);
            if (notifications != null) {
                adapter.replaceNotifications(notifications);
            }
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // This is the same adapter as the field, read here from the clicked list.
            NotificationListAdapter adapter = (NotificationListAdapter) parent.getAdapter();

            // The dialog is dismissed first, so whatever the host does in response happens with
            // the dialog already gone.
            NotificationDialogFragment.this.dismiss();
            listener.onNotificationClicked(adapter.getItem(position));
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.view_all:
                this.dismiss();
                listener.onViewAllClicked();
                break;
            case R.id.notif_done_button:
                this.dismiss();
                break;
        }
    }
}
