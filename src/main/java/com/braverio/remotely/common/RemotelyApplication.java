/*
 * Application base that sets process-wide startup state; the subclass fills its fields before this
 * onCreate runs, and it then configures time zones and starts the analytics wrapper.
 */
package com.braverio.remotely.common;

import android.app.Application;

import com.braverio.remotely.commons.ZoneProvider;
import com.braverio.remotely.commons.account.AccountHolder;
import com.braverio.remotely.commons.account.AccountSession;
import com.braverio.remotely.commons.analytics.FlurryAnalytics;
import com.braverio.remotely.commons.client.ServerConfig;
import com.braverio.remotely.commons.client.gson.GsonHolder;
import com.braverio.remotely.commons.client.gson.GsonSupplier;

public class RemotelyApplication extends Application {

	private static final String TAG = RemotelyApplication.class.getSimpleName();

	AccountHolder accountStore;
    GsonSupplier gsonSupplier;
    ServerConfig serverConfig;
    GsonHolder gsonHolder;
    AccountSession accountGateway;

	@Override
	public void onCreate() {
		super.onCreate();
		// Joda-Time reads this property when it first loads its zone provider, so it must be set
		// before any time zone is used.
		System.setProperty("org.joda.time.DateTimeZone.Provider", ZoneProvider.class.getCanonicalName());
		FlurryAnalytics.init(this, "YOUR_FLURRY_API_KEY");
	}
}
