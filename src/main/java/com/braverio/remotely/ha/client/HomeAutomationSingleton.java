/*
 * Keeps one process-wide client, which the first getInstance creates and every later call returns.
 * The client holds the application context rather than the caller's, and it gets the shared
 * AppWebserviceClient as its webservice right after construction.
 */
package com.braverio.remotely.ha.client;

import android.content.Context;

import com.braverio.remotely.commons.client.AppWebserviceClient;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Application-wide singleton instance of the client.
 */
public final class HomeAutomationSingleton extends HomeAutomationClient {

   private static HomeAutomationSingleton instance;

   private Context context;

   private HomeAutomationSingleton(Context context) {
      super();

      this.context = context;
   }

   public static HomeAutomationSingleton getInstance(Context context) {
      if (instance == null) {
         // The current AndroidAnnotations view notifier is set aside while the client is built and
         // put back afterwards, so the construction runs with no notifier installed.
         OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
         HomeAutomationSingleton singleton = new HomeAutomationSingleton(context.getApplicationContext());
         instance = singleton;
         singleton.webservice = AppWebserviceClient.getInstance(singleton.context);
         OnViewChangedNotifier.replaceNotifier(previousNotifier);
      }
      return instance;
   }

}
