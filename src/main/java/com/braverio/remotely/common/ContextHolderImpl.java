/*
 * ContextHolder built directly through create(), which stores the given context both in a private
 * field and in the inherited public one.
 */
package com.braverio.remotely.common;

import android.content.Context;

public final class ContextHolderImpl extends ContextHolder {
    private Context appContext;

    private ContextHolderImpl(Context appContext) {
        this.appContext = appContext;
        this.context = this.appContext;
    }

    public static ContextHolderImpl create(Context appContext) {
        return new ContextHolderImpl(appContext);
    }

}
