/*
 * Builds the resident authenticator through create and fills the context and API client fields
 * that the base constructor leaves unset, which addAccount and getAuthToken read.
 */
package com.braverio.remotely.auth;

import android.content.Context;

import com.braverio.remotely.resident.ResidentManagerSingleton;

public final class ContextResidentAuthenticator extends ResidentAuthenticator {

    private Context context;

    private ContextResidentAuthenticator(Context context) {
        super(context);
        this.context = context;
        super.context = this.context;
        this.residentService = ResidentManagerSingleton.getInstance(this.context);
    }

    public static ContextResidentAuthenticator create(Context context) {
        return new ContextResidentAuthenticator(context);
    }

}
