/*
 * Builds a BaseFabContainer from any Context through create(). It sets activity only when the
 * context is a FragmentActivity, takes its delegate from ContextContentViewHolder, and creates a
 * fresh FrameLayout as container, so setContentView takes the wrapping path.
 */
package com.braverio.remotely.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.braverio.remotely.commons.view.activity.ContextContentViewHolder;

public final class ContextFabContainer extends BaseFabContainer {
    private Context context;

    private ContextFabContainer(Context context) {
        this.context = context;
        if (this.context instanceof FragmentActivity) {
            activity = (FragmentActivity) this.context;
        }

        delegate = ContextContentViewHolder.create(this.context);
        container = new FrameLayout(this.context);
    }

    public static ContextFabContainer create(Context context) {
        return new ContextFabContainer(context);
    }
}
