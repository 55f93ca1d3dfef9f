/*
 * Account gateway built from a context, which it stores as the field every inherited method reads.
 */
package com.braverio.remotely.auth;

import android.content.Context;

public final class ContextAccountGateway extends AccountGatewayImpl {

    private Context beanContext;

    public ContextAccountGateway(Context context) {
        this.beanContext = context;
        this.context = this.beanContext;
    }

}
