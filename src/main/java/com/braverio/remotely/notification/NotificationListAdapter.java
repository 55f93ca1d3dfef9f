/*
 * ArrayAdapter holding a filtered, newest-first copy of a notification list, binding each item to
 * a row with its subject, date and shortened content. The showRead flag fixed at construction
 * decides both whether read items are kept and which row layout is inflated. Callers replace the
 * whole contents through replaceNotifications. Rows are recycled through a view holder kept in
 * each view's tag.
 */
package com.braverio.remotely.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braverio.remotely.R;

import java.util.Comparator;
import java.util.List;

public final class NotificationListAdapter extends ArrayAdapter<Notification> {
    private boolean showRead;

    public NotificationListAdapter(Context context, boolean showRead) {
        // The resource id given to super is never used for inflation, because getView inflates its
        // own layouts.
        super(context, R.layout.DEAD_BEEF_LAYOUT_ID);

        this.showRead = showRead;
    }

    public void replaceNotifications(List<Notification> notifications) {
        // Clearing first means a refresh never keeps items from an earlier list; the source list
        // is only read.
        clear();
        for (Notification notification : notifications) {
            // Unread items are always kept; read items are kept only when showRead is true.
            if (!notification.readStatus || showRead) {
                add(notification);
            }
        }
        // Uses the same newest-first order as Notification.compareTo.
        sort(new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Notification l = (Notification) lhs;
                Notification r = (Notification) rhs;
                return r.createdDate.compareTo(l.createdDate);
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NotificationViewHolder holder;
        // The layout is chosen only for new rows; recycled views come from this same adapter, so
        // they already match showRead.
        if (view == null) {
            holder = new NotificationViewHolder();
            LayoutInflater inflater = (LayoutInflater)
                    getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (!showRead) {
                view = inflater.inflate(R.layout.notification_row, parent, false);
            } else {
                view = inflater.inflate(R.layout.notification_archive_row, parent, false);
            }
            holder.titleView = (TextView) view.findViewById(R.id.notif_title);
            holder.dateView = (TextView) view.findViewById(R.id.notif_date);
            holder.contentView = (TextView) view.findViewById(R.id.notif_text);
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        Notification notification = getItem(position);
        if (notification != null) {
            holder.titleView.setText(notification.subject);
            // Rendered with the Joda pattern as two-digit month, day, then four-digit year.
            holder.dateView.setText(notification.createdDate.toString("MM/dd/yyyy"));
            String content = notification.content;
            // Text longer than 100 characters is cut to its first 99 plus "... ". A 150-character
            // text shows 99 characters; text of exactly 100 stays whole.
            if (content.length() > 100) {
                content = content.substring(0, 99) + "... ";
            }
            holder.contentView.setText(content);
        }
        return view;
    }

    public static final class NotificationViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView contentView;
    }
}
