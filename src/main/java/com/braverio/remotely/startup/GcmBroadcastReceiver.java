/*
 * Receives a push message broadcast and hands the same intent on to GcmIntentService_. It names
 * that class as the explicit component, so the subclass with its filled-in fields does the work.
 */
package com.braverio.remotely.startup;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        // Explicitly specify that GcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                GcmIntentService_.class.getName());
        context.startService(intent.setComponent(comp));
	}
}
