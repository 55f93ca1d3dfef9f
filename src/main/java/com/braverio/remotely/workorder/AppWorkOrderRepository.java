/*
 * Lazily creates one process-wide repository bound to the application context and connects it to
 * the shared webservice client. View-change notifications are switched off while the repository is
 * built and then put back.
 */
package com.braverio.remotely.workorder;

import android.content.Context;

import com.braverio.remotely.commons.client.AppWebserviceClient;

public final class AppWorkOrderRepository extends WorkOrderRepository {

	private static AppWorkOrderRepository instance;
	private Context appContext;

	private AppWorkOrderRepository(Context appContext) {
		super();
		this.appContext=appContext;

	}

	public static AppWorkOrderRepository getInstance(Context context) {
		if (instance == null) {
			// suspend view change notifications while the bean is built
			org.androidannotations.api.view.OnViewChangedNotifier previousNotifier = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier((org.androidannotations.api.view.OnViewChangedNotifier) null);
			// The application context is stored, not the caller's context, so the static instance
			// does not hold on to an activity.
			instance = new AppWorkOrderRepository(context.getApplicationContext());
			// The webservice is set after construction. The repository's load methods call it, so
			// it must be in place before getInstance returns.
			instance.webservice = AppWebserviceClient.getInstance(instance.appContext);
			org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousNotifier);
		}
		return instance;
	}

}
