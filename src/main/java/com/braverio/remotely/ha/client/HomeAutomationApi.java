/*
 * Contract for working with automations on the home automation service, and Closeable so that
 * whoever holds it can reset it. Loading, saving, deleting and running are asynchronous and report
 * through a callback. The getters return what the last load left in memory without making a
 * request, and getAutomationHash tells whether the loaded list has changed.
 */
package com.braverio.remotely.ha.client;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.create.AutomationType;

import java.io.Closeable;
import java.util.ArrayList;

public interface HomeAutomationApi extends Closeable {

   void loadAutomations(final ResponseCallback<ArrayList<IAutomation>> callback);

   void deleteAutomation(final IAutomation automation, final ResponseCallback<Void> callback);

   void saveAutomation(final IAutomation automation, final ResponseCallback<Void> callback);

   /**
    * Makes the next loadAutomations fetch again instead of reusing the list it already holds.
    */
   void invalidateAutomations();

   int getAutomationHash();

   void runAutomation(final IAutomation automation, final ResponseCallback<Void> callback);

   ArrayList<IAutomation> getAutomations();

   ArrayList<IAutomation> getDeviceAutomations(final IDevice forDevice);

   ArrayList<IDeviceConnection<? extends IDeviceStatus>> getDeviceConnections();

   ArrayList<IDevice> getDevicesByType(final AutomationType automationType);

   ArrayList<IAutomation> getAutomationsForDevice(final IDevice forDevice);

   ArrayList<IAlertConnection> getAlertConnections();

}
