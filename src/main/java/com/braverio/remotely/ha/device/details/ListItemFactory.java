/*
 * Builds header and empty-state rows by filling in their package-private fields, so the list
 * fragment never sets those fields directly.
 */
package com.braverio.remotely.ha.device.details;

import android.view.View;

public final class ListItemFactory {

    public static DeviceDetailsListItem<?> createHeaderItem(int titleRes) {
        HeaderListItem header = new HeaderListItem();
        header.titleRes = titleRes;
        return header;
    }

    public static DeviceDetailsListItem<?> createEmptyItem(int drawableRes, int titleRes,
                                                           int buttonTextRes,
                                                           View.OnClickListener buttonClickListener,
                                                           Object buttonTag) {
        EmptyListItem  item = new EmptyListItem();
        item.drawableRes = drawableRes;
        item.titleRes = titleRes;
        item.buttonTextRes = buttonTextRes;
        item.buttonClickListener = buttonClickListener;
        // The tag is stored as given and later set on the button, where the list fragment's
        // onClick casts it to String.
        item.buttonTag = buttonTag;
        return item;
    }
}
