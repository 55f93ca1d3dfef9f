/*
 * getGson is final, so Gson creation is inherited as-is; this subclass only holds a Context.
 */
package com.braverio.remotely.common;

import android.content.Context;

public final class ContextGsonFactory extends GsonFactory {

    static ContextGsonFactory instance;

    private Context context;


    ContextGsonFactory(final Context context) {
        this.context = context;
    }


}
