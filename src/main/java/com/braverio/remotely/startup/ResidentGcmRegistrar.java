/*
 * GcmRegistrar whose context and resident service are filled from the given context, so
 * registration can run right after create.
 */
package com.braverio.remotely.startup;

import android.content.Context;

import com.braverio.remotely.resident.ResidentManagerSingleton;

public final class ResidentGcmRegistrar extends GcmRegistrar {
    private Context beanContext;

    private ResidentGcmRegistrar(Context context) {
        beanContext = context;
        this.context = beanContext;
        this.residentService = ResidentManagerSingleton.getInstance(beanContext);
    }

    public static ResidentGcmRegistrar create(Context context) {
        return new ResidentGcmRegistrar(context);
    }
}
