/*
 * An empty-state row that shows a drawable beside a title, plus a button. Its resources, listener
 * and tag are filled in by ListItemFactory.createEmptyItem before the adapter binds the row. It
 * has no menu.
 */
package com.braverio.remotely.ha.device.details;

import android.content.res.Resources;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.braverio.remotely.R;

public final class EmptyListItem implements DeviceDetailsListItem<EmptyListItem.EmptyViewHolder> {
    int drawableRes;
    int titleRes;
    int buttonTextRes;
    View.OnClickListener buttonClickListener;
    /**
     * Set on the button view so that one shared listener can tell which empty-state row was
     * tapped.
     */
    Object buttonTag;

    @Override
    public final EmptyListItem.EmptyViewHolder createViewHolder(View view) {
        EmptyListItem.EmptyViewHolder holder = new EmptyListItem.EmptyViewHolder();
        holder.titleView = (TextView) view.findViewById(R.id.dalf_title_id);
        holder.buttonView = (TextView) view.findViewById(R.id.dalf_button_id);
        return holder;
    }

    @Override
    public final void bindViewHolder(EmptyListItem.EmptyViewHolder holder) {
        // Resources are taken from the row's own view, so the item never needs to store a context.
        Resources res = holder.titleView.getResources();
        // The drawable is placed in the left compound slot of the title, and the top, right and
        // bottom slots are cleared.
        holder.titleView
            .setCompoundDrawablesWithIntrinsicBounds(res.getDrawable(drawableRes), null,
                                                     null, null);

        holder.titleView.setText(titleRes);
        holder.buttonView.setText(buttonTextRes);
        holder.buttonView.setOnClickListener(buttonClickListener);
        holder.buttonView.setTag(buttonTag);
    }

    @Override
    public final DeviceDetailsListItemType getType() {
        return DeviceDetailsListItemType.EMPTY;
    }

    @Override
    public final void populateMenu(PopupMenu menu, MenuInflater inflater, DeviceDetailsView value) {
    }

    @Override
    public final int getOverflowButtonId() {
        // Returns 0 because this row has no overflow button.
        return 0;
    }

    public final static class EmptyViewHolder {

        public TextView titleView;
        public TextView buttonView;
    }
}
