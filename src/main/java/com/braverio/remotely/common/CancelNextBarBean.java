/*
 * Fills the bar's fields from a Context. activity is set only when the context is an Activity;
 * otherwise it stays null and prepare cannot run. layoutHelper comes from
 * ContextContentViewHolder.
 */
package com.braverio.remotely.common;

import android.app.Activity;
import android.content.Context;

import com.braverio.remotely.commons.view.activity.ContextContentViewHolder;

public final class CancelNextBarBean extends CancelNextBar {

    private Context context;

    public CancelNextBarBean(Context context) {
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        this.layoutHelper = ContextContentViewHolder.create(this.context);
    }
}
