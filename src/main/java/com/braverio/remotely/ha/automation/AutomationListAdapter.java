/*
 * Supplies a RecyclerView with rows for a list of automations, where position 0 is always drawn as
 * a header row and every later position as an automation row. onCreateViewHolder inflates the
 * layout that matches the view type from getItemViewType. onBindViewHolder then either fills the
 * header with a fixed string or asks the automation's type for a view controller that fills the
 * item row. Item rows report clicks through the optional AutomationOverflowListener, passing the
 * clicked automation and the row's overflow icon view. The items list and the listener are
 * package-visible fields that outside code fills; apart from creating the empty list, the adapter
 * never reassigns or edits them.
 */
package com.braverio.remotely.ha.automation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds views for lists of generic on demand automations.
 *
 */
public final class AutomationListAdapter extends RecyclerView.Adapter {
    /**
     * Defines the overflow callback for items
     */
    public interface AutomationOverflowListener {
        /**
         * Runs on an overflow click
         *
         * @param item          the item that was clicked
         * @param showOverFlows the view with actions
         */
        void onOverflowClick(IAutomation item, View showOverFlows);
    }

    /**
     * The row count equals this list's size. Row 0 shows the header and each later row shows
     * items.get(position), so list indexes and adapter positions line up one to one.
     */
    List<IAutomation> items;

    /**
     * Optional; while it is null, item clicks do nothing.
     */
    AutomationOverflowListener listener;

    public AutomationListAdapter() {
        // Starts empty, so getItemCount returns 0 and not even the header shows until entries are
        // added.
        this.items = new LinkedList<IAutomation>();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder extends AutomationBaseViewHolder, so this cast
        // holds for both row kinds.
        AutomationBaseViewHolder baseHolder = (AutomationBaseViewHolder) holder;

        switch (getItemViewType(position)) {
            case TYPE_HEADER: {
                AutomationHeaderViewHolder headerHolder = (AutomationHeaderViewHolder) baseHolder;
                headerHolder.headerLabel.setText(R.string.alh_created_by_residents_header_text);
                break;
            }

            default: {
                AutomationItemViewHolder itemHolder = (AutomationItemViewHolder) baseHolder;

                IAutomation item = getAutomation(position);
                // What the row shows depends on the automation's type: each type supplies its own
                // controller, which fills the icon, the labels and their visibility.
                item.getType().createViewController().bindAutomation(itemHolder, item);
                break;
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AutomationBaseViewHolder viewHolder;
        View view;
        // The viewType values come from getItemViewType; any value other than TYPE_HEADER falls
        // through to the item layout.
        switch (viewType) {
            case TYPE_HEADER: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.automation_list_header, parent, false);
                viewHolder = new AutomationHeaderViewHolder(view);
                break;
            }

            default: {
                // attachToRoot is false because RecyclerView adds the row view to the parent
                // itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.automation_list_item, parent, false);
                viewHolder = new AutomationItemViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: positions 0, 1 and 2 give TYPE_HEADER, TYPE_ITEM and TYPE_ITEM.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Gets the automation at the given position
     *
     * @param position the position to fetch the automation for
     * @return the automation at the location
     */
    public final IAutomation getAutomation(int position) {
        // There is no bounds check, so a position outside the list throws
        // IndexOutOfBoundsException from List.get. On a LinkedList the lookup walks the nodes.
        return items.get(position);
    }

    /**
     * The two view type values only need to differ from each other.
     */
    static final int TYPE_ITEM = 2;

    static final int TYPE_HEADER = 1;

    /**
     * Defines the automation list item
     *
     */
    public final class AutomationItemViewHolder extends AutomationBaseViewHolder implements View.OnClickListener {
        /**
         * Not bound to data; it is handed to the listener, which can use it as the anchor for an
         * action popup.
         */
        private View overflowIcon;

        public ImageView icon;

        public TextView label;

        public TextView repeatLabel;

        public TextView notifyMeLabel;

        public TextView notifyAllLabel;

        public AutomationItemViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.ali_icon_id);
            this.label = (TextView) view.findViewById(R.id.ali_label_id);
            this.repeatLabel = (TextView) view.findViewById(R.id.ali_repeat_label_id);
            this.notifyMeLabel = (TextView) view.findViewById(R.id.ali_notify_me_label_id);
            this.notifyAllLabel = (TextView) view.findViewById(R.id.ali_notify_all_label_id);
            this.overflowIcon = view.findViewById(R.id.ali_overflow_icon_id);

            // Attach events
            view.setOnClickListener(this);
        }

        /**
         * The whole row view is the click target, not only the overflow icon. getPosition gives
         * the adapter position, which is used directly as the list index.
         */
        @Override
        public final void onClick(View v) {
            if (listener != null) {
                listener.onOverflowClick(getAutomation(getPosition()), this.overflowIcon);
            }
        }
    }

    /**
     * Defines the header list item
     *
     */
    public final class AutomationHeaderViewHolder extends AutomationBaseViewHolder {
        /**
         * Private, but the outer adapter still reads it in onBindViewHolder because this is an
         * inner class.
         */
        private TextView headerLabel;

        public AutomationHeaderViewHolder(View view) {
            super(view);
            this.headerLabel = (TextView) view.findViewById(R.id.alh_header_id);
        }
    }

    /**
     * Common base type that lets both holder kinds pass through the single cast in
     * onBindViewHolder.
     */
    public class AutomationBaseViewHolder extends RecyclerView.ViewHolder {
        public AutomationBaseViewHolder(View view) {
            super(view);
        }
    }
}
