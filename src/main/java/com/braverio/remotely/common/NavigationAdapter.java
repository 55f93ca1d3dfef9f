/*
 * Renders navigation items as rows of the nav_item layout, each showing the item's title and icon.
 * The row whose item is the same object as selectedItem gets the bold typeface, the selected text
 * color and a selected icon. Every other row gets the light typeface and the unselected color.
 * Whoever sets selectedItem controls the highlight, and replaceAll clears it.
 */
package com.braverio.remotely.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braverio.remotely.R;
import com.braverio.remotely.common.ui.Fonts;
import com.braverio.remotely.commons.ui.ViewUtils;
import com.braverio.remotely.commons.view.adapter.LayoutArrayAdapter;

import java.util.Collection;

public final class NavigationAdapter extends LayoutArrayAdapter<NavigationItems> {
    NavigationItems selectedItem;

    public NavigationAdapter(Context context) {
        super(context, R.layout.nav_item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final NavigationItems item = getItem(position);
        // This is an identity comparison, so an equal but distinct item instance is not
        // highlighted.
        final boolean selected = (item == selectedItem);

        // Recycled rows keep the previous item's styling, which is why the branches below set both
        // the selected and the unselected case.
        if (view == null) {
            view = inflateDefault();
        }

        final TextView labelView = (TextView) view.findViewById(R.id.ni_label_id);
        labelView.setText(item.mTitle);

        final ImageView iconView = (ImageView) view.findViewById(R.id.ni_icon_id);
        // An mIcon of 0 means the item has no icon resource, so the image is hidden.
        if (item.mIcon == 0) {
            ViewUtils.setVisible(iconView, false);
        }
        else {
            iconView.setImageDrawable(getContext().getResources().getDrawable(item.mIcon));
        }

        if (selected) {
            labelView.setTypeface(Fonts.boldTypeface);
            labelView.setTextColor(getContext().getResources().getColor(R.color.nav_drawer_selected_text_color));
            iconView.setSelected(true);
        } else {
            labelView.setTypeface(Fonts.lightTypeface);
            labelView.setTextColor(getContext().getResources().getColor(R.color.nav_drawer_unselected_text_color));
            iconView.setSelected(false);
        }

        return view;
    }

    @Override
    public void replaceAll(Collection<? extends NavigationItems> items) {
        super.replaceAll(items);
        // The old selection may not be in the new list, so it is dropped.
        this.selectedItem = null;
    }
}
