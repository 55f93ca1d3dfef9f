package com.braverio.remotely.auth;

import android.content.Context;

public final class ContextAccountGateway extends AccountGatewayImpl {

    private Context context2;

    public ContextAccountGateway(Context context) {
        this.context2 = context;
        // All inherited methods read the base field, so it must be assigned here.
        this.context = this.context2;
    }

}
