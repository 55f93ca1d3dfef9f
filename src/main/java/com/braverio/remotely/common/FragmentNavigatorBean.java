package com.braverio.remotely.common;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Navigates between different fragments in the app.<br>
 * The current displayed fragment can be retrieved with {@link #getCurrentContent()}.
 *
 */
public final class FragmentNavigatorBean extends FragmentNavigator {

    private Context context;

    /**
     * Private: instances come from create().
     */
    private FragmentNavigatorBean(Context context) {
        this.context = context;
        if (this.context instanceof FragmentActivity) {
            // The activity is set only for a FragmentActivity; any other context leaves it null,
            // and every navigation call would then fail.
            this.activity = (FragmentActivity) this.context;
        }
    }

    public static FragmentNavigatorBean create(Context context) {
        return new FragmentNavigatorBean(context);
    }

}
