/*
 * Builds a HomeNavigator by hand: newInstance stores the Context and sets featureChecker from
 * ResidentManagerSingleton, which navigateHome reads.
 */
package com.braverio.remotely.common;

import android.content.Context;

import com.braverio.remotely.resident.ResidentManagerSingleton;

public final class ContextHomeNavigator extends HomeNavigator {

    private Context context;

    private ContextHomeNavigator(final Context context) { this.context = context; }
    public static ContextHomeNavigator newInstance(final Context context) {

        ContextHomeNavigator result = new ContextHomeNavigator(context);
        // Without this assignment, navigateHome would throw NullPointerException on its feature
        // check.
        result.featureChecker = ResidentManagerSingleton.getInstance(result.context);

        return result;
    }
}
