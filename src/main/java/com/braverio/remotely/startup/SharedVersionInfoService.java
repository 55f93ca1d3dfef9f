/*
 * Version source kept in a static field, built once by StartupActivity_ and reused by later
 * activity instances.
 */
package com.braverio.remotely.startup;

import android.content.Context;

public final class SharedVersionInfoService extends VersionInfoWebService {
    static SharedVersionInfoService instance;
    Context context;

    SharedVersionInfoService(Context context) {
        this.context = context;
    }
}
