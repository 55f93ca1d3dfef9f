/*
 * Subclass that fills the service's accountSession and appContext fields in onCreate, before
 * super.onCreate, so they are set before any intent is handled.
 */
package com.braverio.remotely.startup;

import com.braverio.remotely.common.ContextHolderImpl;
import com.braverio.remotely.commons.account.SingletonAccountHolder;

public final class GcmIntentService_
    extends GcmIntentService
{

    @Override
    public final void onCreate() {
        accountSession = SingletonAccountHolder.getInstance(this);
        appContext = ContextHolderImpl.create(this);
        super.onCreate();
    }

}
