/*
 * Serves the app's device and automation requests by building webservice calls, sending them
 * through webservice, and keeping the last results in fields that later calls reuse. loadDevices
 * and loadAutomations fetch only when nothing is cached or a reload is forced or flagged; loading
 * devices rebuilds devicesById, which automations use to resolve their connections. Writes report
 * through helper callbacks in this package that do follow-up work first: saves and deletes reload
 * the automation list, switches poll the device's status, and thermostat edits can be debounced on
 * timer.
 */
package com.braverio.remotely.ha.client;

import android.util.Log;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.WebserviceAsyncClient;
import com.braverio.remotely.commons.client.WebserviceCall;
import com.braverio.remotely.commons.client.WebserviceCommand;
import com.braverio.remotely.commons.client.responsecallback.CallbackWrapper;
import com.braverio.remotely.commons.client.responsecallback.ICallbackErrorResponse;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.ha.device.common.ISwitchableDevice;
import com.braverio.remotely.commons.ha.device.common.IThermostatDevice;
import com.braverio.remotely.commons.ui.ThermostatUtils;
import com.braverio.remotely.ha.automation.AlertConnection;
import com.braverio.remotely.ha.automation.AlertConnectionType;
import com.braverio.remotely.ha.automation.IAutomationConverter;
import com.braverio.remotely.ha.automation.AutomationHelper;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IDeviceAutomation;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.WebserviceMethodProvider;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.device.common.DeviceFactory;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.common.KeyCodeDevice;
import com.braverio.remotely.ha.device.defaultdevice.DefaultDevice;
import com.braverio.remotely.ha.device.defaultdevice.DeviceConnectionProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EBean;

/**
 * Fetches home automation data from the webservice and keeps the last loaded devices,
 * key codes and automations in memory.
 */
@EBean
public class HomeAutomationClient implements HomeAutomationApi, HomeAutomationDeviceApi {

   /**
    * Log tag, also used by SwitchStatusCheckCallback.
    */
   static final String TAG = HomeAutomationClient.class.getSimpleName();

   /**
    * Last loaded devices.
    * */
   private ArrayList<IDevice> devices;

   /**
    * Last loaded devices, by Id.
    * */
   private Map<Integer, IDevice> devicesById = Collections.EMPTY_MAP;

   /**
    * Keycodes by device id
    * */
   private HashMap<Integer, ArrayList<IKeyCode>> keyCodesByDevice = new HashMap<Integer, ArrayList<IKeyCode>>();

   /**
    * Helper for delaying network activity
    * */
   Timer timer = new Timer("delayed updater");

   /**
    * Pending delayed thermostat update
    * */
   private TimerTask delayedThermostatTask;

   /**
    * Status polling retries left after switching a device
    * */
   int retriesLeft;

   /**
    * True while devices are being loaded
    * */
   private boolean loading;

   /**
    * Last loaded automations
    * */
   private ArrayList<IAutomation> automations;

   /**
    * Last known automations hash code
    * */
   private int automationHash;

   /**
    * True if need to refresh the automations list
    * */
   private boolean automationsStale = true;

   /**
    * Polls for device status
    * */
   TimerTask refreshTask;

   /**
    * Every request goes through this client. HomeAutomationSingleton assigns it right after
    * construction, so it must be set before any load or update.
    */
   WebserviceAsyncClient webservice;

   /**
    * Cancels the pending delayed work and starts a fresh timer, so the client keeps working after
    * the next sign-in. Clearing devices makes the next loadDevices fetch again.
    */
   @Override
   public void close() {
      this.loading = false;
      devices = null;
      devicesById.clear();
      // A cancelled Timer throws IllegalStateException on any later schedule, and both
      // updateThermostat and the switch polling schedule on it, which is why a replacement is
      // created.
      timer.cancel();
      timer = new Timer("delayed updater");
   }


   //region Device API
   @Override
   public final void loadDevices(final ResponseCallback<ArrayList<IDevice>> callback, boolean forceReload, final boolean loadStatuses, Object tag) {
      // Fetches when a reload is forced or nothing has been loaded since construction or close.
      // Otherwise it answers with the cached list synchronously, before loadDevices returns.
      if (forceReload || devices == null) {
         this.loading = true;
         HashMap<String,String> args = new HashMap<String,String>(1);
         // Sent as the string "true" or "false"; the same flag also steers the filtering of the
         // reply below.
         args.put("loadStatuses", String.valueOf(loadStatuses));
         IWebserviceCall call = WebserviceMethod.GetAllDevices.newCall(args, tag);
         webservice.sendCall(call, new CallbackWrapper(callback) {
            @Override
            public void onSuccess(Object arg) {
               // The filtered list, not the raw reply, is cached and returned. setDevices also
               // rebuilds devicesById, which updateDevice, loadAutomations and the automation
               // lookups all read.
               ArrayList<IDevice> devices = ThermostatUtils.filterAndSortDevices((ArrayList<IDevice>) arg, loadStatuses);
               setDevices(devices);
               loading = false;
               callback.onSuccess(devices);
            }

            @Override
            public void onError(ICallbackErrorResponse e) {
               // On failure the previous devices stay cached, so a forced reload that fails leaves
               // the old list in place.
               super.onError(e);
               loading = false;
            }
         });
      } else {
         //Reuse last devices
         callback.onSuccess(devices);
      }
   }

   @Override
   public final ArrayList<IDevice> getDevices() {
      return devices;
   }

   /**
    * devices must not be null. The map is replaced with a new HashMap rather than cleared. With
    * duplicate ids the later device wins: ids [4, 7, 4] give two entries, and id 4 maps to the
    * third device.
    */
   @Override
   public final void setDevices(ArrayList<IDevice> devices) {
      this.devices = devices;
      devicesById = new HashMap<Integer, IDevice>(this.devices.size());
      for (IDevice device : this.devices) {
         devicesById.put(device.getId(), device);
      }
   }

   @Override
   public final IDevice getDevice(Integer deviceId) {
      // Returns null for an unknown id, and also before any load, since the map is empty until
      // then.
      return devicesById.get(deviceId);
   }

   @Override
   public final void loadKeyCodes(final KeyCodeDevice device, final ResponseCallback<ArrayList<IKeyCode>> callback) {
      // A null entry counts as not cached, so invalidateKeyCodes forces a refetch on the next call.
      ArrayList<IKeyCode> keyCodes = keyCodesByDevice.get(device.mDeviceId);
      // A cached list is returned synchronously, before loadKeyCodes returns.
      if (keyCodes != null) {
         callback.onSuccess(keyCodes);
      } else {
         HashMap<String,String> args = new HashMap<String,String>();
         args.put("deviceId", String.valueOf(device.mDeviceId));
         final IWebserviceCall call = WebserviceMethod.GetKeyCodes.newCall(args, null);

         webservice.sendCall(call, new CallbackWrapper(callback) {
            @Override
            public final void onSuccess(Object arg) {
               ArrayList<IKeyCode> deviceKeyCodes = (ArrayList<IKeyCode>) arg;
               // The list is cached before the ids are stamped, but it is the same list object, so
               // the cached copy and the returned copy both carry device.mDeviceId.
               keyCodesByDevice.put(device.mDeviceId, deviceKeyCodes);
               for (IKeyCode keyCode : deviceKeyCodes) {
                  keyCode.setDeviceId(device.mDeviceId);
               }
               super.onSuccess(deviceKeyCodes);
            }
         });
      }
   }

   @Override
   public final void invalidateKeyCodes(KeyCodeDevice device) {
      //Invalidate cache, the reply cached by the client too, as invalidateAutomations does
      keyCodesByDevice.put(device.mDeviceId, null);
      webservice.clearCache(WebserviceMethod.GetKeyCodes);
   }

   /**
    * Null until loadKeyCodes succeeds for this device, and null again after invalidateKeyCodes.
    */
   @Override
   public final ArrayList<IKeyCode> getKeyCodes(KeyCodeDevice device) {
      return keyCodesByDevice.get(device.mDeviceId);
   }

   /**
    * None of the three key-code writes touches keyCodesByDevice, so loadKeyCodes keeps answering
    * from its cache until invalidateKeyCodes is called.
    */
   @Override
   public final void updateKeyCode(IKeyCode keyCode, ResponseCallback<Void> callback) {
      IWebserviceCall call = WebserviceMethod.UpdateKeyCode.newCall(null, null);
      call.setUpdateEntity(keyCode);
      webservice.sendCall(call, callback);
   }

   @Override
   public final void deleteKeyCode(IKeyCode keyCode, ResponseCallback<Void> callback) {
      IWebserviceCall call = WebserviceMethod.DeleteKeyCode.newCall(null, null);
      call.setDeletable(keyCode);
      webservice.sendCall(call, callback);
   }

   @Override
   public final void sendKeyCode(IKeyCode keyCode, ResponseCallback<Void> callback) {
      IWebserviceCall call = WebserviceMethod.CreateKeyCode.newCall(null, null);
      call.setUpdateEntity(keyCode);
      webservice.sendCall(call, callback);
   }

   /**
    * Sends up to three independent requests, depending on what d carries: a label change if it has
    * a name, a switch command if it is switchable and has a status, and a thermostat update if it
    * is a thermostat. Each request reports to callback separately, so a named thermostat, for
    * example, produces two results.
    */
   @Override
   public final void updateDevice(IDevice d, final ResponseCallback<Void> callback, Object tag) {


      // Read before any request is sent. SwitchDeviceCallback restores the status from this copy
      // on failure; it is null if the id is not in devicesById.
      final IDevice currentDevice = devicesById.get(d.getId());
      if (d.getName() != null) {
         if (d instanceof IThermostatDevice) {
            // The label request gets a plain device holding only the id, type and name, instead of
            // the thermostat object.
            IDevice thermostat = new DefaultDevice();
            thermostat.setId(d.getId());
            thermostat.setType(d.getType());
            thermostat.setName(d.getName());
            updateDeviceLabel(thermostat, callback, tag);
         } else {
            updateDeviceLabel(d, callback, tag);
         }
      }
      if (d instanceof ISwitchableDevice && d.getStatus() != null) {
         final ISwitchableDevice device = (ISwitchableDevice) d;
         final ISwitchableDevice currentSwitchableDevice = (ISwitchableDevice) currentDevice;
         final SwitchDeviceCallback switchDeviceCallback = new SwitchDeviceCallback(this, callback, device, callback, currentSwitchableDevice);

         // Types without a capability command send no switch request, so callback gets no result
         // from this branch.
         WebserviceCommand command = device.getType().getCapability();
         if (command != null) {
            DeviceState state = new DeviceState();
            state.deviceId = device.getId();
            state.state = device.getStatus().getProtocolValue();

            IWebserviceCall switchCall = command.newCall();
            switchCall.setUpdateEntity(state);

            webservice.sendCall(switchCall, switchDeviceCallback);
         }
      }

      if (d instanceof IThermostatDevice) {
         final IThermostatDevice device = (IThermostatDevice) d;
         final ThermostatUpdateCallback mainCallback = new ThermostatUpdateCallback(this, callback, device);

         PostThermostat thermostat = PostThermostat.fromDevice(device);
         IWebserviceCall updateCall = WebserviceMethod.UpdateThermostat.newCall(null, tag);
         updateCall.setUpdateEntity(thermostat);

         webservice.sendCall(updateCall, mainCallback);
      }
   }

   /**
    * Each call cancels the task that is still pending and schedules a new one 1500 ms out, so only
    * the last call in a quick series is sent. For example, calls at 0, 500 and 1000 ms produce a
    * single update at about 2500 ms.
    */
   @Override
   public final void updateThermostat(final IThermostatDevice device, final Runnable runnable, final ResponseCallback<Void> callback) {
      if (delayedThermostatTask != null) {
         delayedThermostatTask.cancel();
      }
      delayedThermostatTask = new DelayedThermostatUpdateTask(this, runnable, device, callback);
      timer.schedule(delayedThermostatTask, 1500);
   }

   /**
    * Thermostats are identified by unitDeviceId and every other type by deviceId; only one of the
    * two fields is set.
    */
   private void updateDeviceLabel(final IDevice device, final ResponseCallback<Void> callback, Object tag) {
      DeviceInfo deviceInfo = new DeviceInfo();
      deviceInfo.deviceName = device.getName();
      if (DeviceType.THERMOSTAT == device.getType()) {
         deviceInfo.unitDeviceId = device.getId();
      } else {
         deviceInfo.deviceId = device.getId();
      }

      IWebserviceCall call = WebserviceMethod.ChangeDeviceLabel.newCall(null, tag);
      call.setUpdateEntity(deviceInfo);
      webservice.sendCall(call, callback);
   }
   //endregion


   //region Automations
   @Override
   public final int getAutomationHash() {
      // Hash of the last filtered automation list, recomputed on each successful load and 0 until
      // the first one. ArrayList.hashCode depends on each automation's hashCode and on their
      // order.
      return automationHash;
   }

   /**
    * Refetches when automationsStale is set or nothing is loaded; otherwise it answers
    * synchronously from the cache. Connections resolve against devicesById as it stands when the
    * reply arrives, and null entries or automations that fail to resolve are dropped: a reply of
    * five with one null and one failing gives three.
    */
   @Override
   public final void loadAutomations(final ResponseCallback<ArrayList<IAutomation>> callback) {
      if (automationsStale || automations == null) {
         final IWebserviceCall call = WebserviceMethod.GetAutomations.newCall(null, null);
         webservice.sendCall(call, new ResponseCallback() {
            @Override
            public final void onSuccess(Object arg) {
               ArrayList<IAutomation> response = (ArrayList<IAutomation>) arg;
               ArrayList<IAutomation> filteredAutomations = new ArrayList<IAutomation>(response.size());
               for (IAutomation automation : response) {
                  if (automation != null && automation.resolveConnections(devicesById)) {
                     filteredAutomations.add(automation);
                  }
               }
               automations = filteredAutomations;
               automationHash = automations.hashCode();
               callback.onSuccess(automations);
            }

            @Override
            public void onError(ICallbackErrorResponse e) {
               // Attaches the failing call so the receiver can tell which request failed.
               e.setCall(call);
               callback.onError(e);
            }
         });
      } else {
         callback.onSuccess(automations);
      }
   }

   /**
    * Sets the in-memory flag and asks webservice to clear what it holds for GetAutomations, so the
    * next load is answered by neither cache.
    */
   @Override
   public final void invalidateAutomations() {
      this.automationsStale = true;
      webservice.clearCache(WebserviceMethod.GetAutomations);
   }


   /**
    * Returns the cached list object itself, or null before the first successful load.
    */
   @Override
   public final ArrayList<IAutomation> getAutomations() {
      return automations;
   }


   /**
    * Checks every connection of every cached automation against forDevice's id. An automation
    * linked to the device through several connections is added once for each matching connection.
    * automations must already be loaded.
    */
   @Override
   public final ArrayList<IAutomation> getAutomationsForDevice(IDevice forDevice) {
      ArrayList<IAutomation> deviceAutomations = new ArrayList<IAutomation>(automations.size());
      for (IAutomation automation : automations) {
         for (IDeviceConnection connection : (LinkedList<IDeviceConnection>) automation.getConnections()) {
            if (forDevice.getId() == connection.getDevice().getId()) {
               deviceAutomations.add(automation);
            }
         }
      }

      return deviceAutomations;
   }

   /**
    * Unlike getAutomationsForDevice, this matches only the trigger device of automations that are
    * IDeviceAutomation, so each automation is added at most once.
    */
   @Override
   public final ArrayList<IAutomation> getDeviceAutomations(IDevice forDevice) {
      ArrayList<IAutomation> deviceAutomations = new ArrayList<IAutomation>(automations.size());
      for (IAutomation automation : automations) {
         if (automation instanceof IDeviceAutomation) {
            IDeviceAutomation deviceAutomation = (IDeviceAutomation) automation;
            if (forDevice.getId() == deviceAutomation.getTriggerDevice().getId()) {
               deviceAutomations.add(automation);
            }
         }
      }

      return deviceAutomations;
   }

   /**
    * Makes a connection for each loaded device whose type is automation-controllable and that is
    * not common, casting it to DeviceConnectionProvider. The order follows HashMap iteration, not
    * the device list.
    */
   @Override
   public final ArrayList<IDeviceConnection<? extends IDeviceStatus>> getDeviceConnections() {
      ArrayList<IDeviceConnection<? extends IDeviceStatus>> connections = new ArrayList<IDeviceConnection<? extends IDeviceStatus>>();
      for (Map.Entry<Integer, IDevice> deviceEntry : devicesById.entrySet()) {
         if (deviceEntry.getValue() == null) {
            Log.d(TAG, "Empty value for key: " + deviceEntry.getKey());
         } else {
            IDevice device = deviceEntry.getValue();
            IDeviceType type = device.getType();
            if (type.isAutomationControllable() && !device.isCommon()) {
               connections.add(AutomationHelper.getDeviceConnection((DeviceConnectionProvider) device));
            }
         }
      }

      return connections;
   }

   /**
    * Keeps devices that are automation triggers, are not common, and whose type DeviceFactory maps
    * to automationType. It is empty until devices are loaded.
    */
   @Override
   public final ArrayList<IDevice> getDevicesByType(AutomationType automationType) {
      ArrayList<IDevice> automationDevices = new ArrayList<IDevice>();
      for (Map.Entry<Integer, IDevice> deviceEntry : devicesById.entrySet()) {
         if (deviceEntry.getValue() == null) {
            Log.d(TAG, "Empty value for key: " + deviceEntry.getKey());
         } else {
            IDevice device = deviceEntry.getValue();
            IDeviceType type = device.getType();
            if (DeviceFactory.getAutomationType(type) == automationType && type.isAutomationTrigger() && !device.isCommon()) {
               automationDevices.add(device);
            }
         }
      }

      return automationDevices;
   }

   /**
    * Builds a new, inactive connection for each AlertConnectionType constant on every call, in
    * declaration order, without a request.
    */
   @Override
   public final ArrayList<IAlertConnection> getAlertConnections() {
      ArrayList<IAlertConnection> connections = new ArrayList<IAlertConnection>(AlertConnectionType.values().length);
      for (AlertConnectionType type : AlertConnectionType.values()) {
         AlertConnection connection = new AlertConnection();
         connection.mType = type;
         connection.mActive = false;
         connections.add(connection);
      }

      return connections;
   }

   /**
    * The automation's converter produces a provider that names its own webservice method and
    * serves as the request body. AutomationSaveCallback invalidates and reloads the automation
    * list before callback hears of success.
    */
   @Override
   public final void saveAutomation(IAutomation automation, final ResponseCallback<Void> callback) {
      WebserviceMethodProvider provider = ((IAutomationConverter) automation.createConverter()).convert(automation);

      final IWebserviceCall call = provider.getWebserviceMethod().newCall(null, null);
      call.setUpdateEntity(provider);
      webservice.sendCall(call, new AutomationSaveCallback(this, callback, callback));
   }

   /**
    * The call is built by hand because the delete method comes from the automation. The body
    * carries the type and register id, and the automation is the deletable. As with saving,
    * success reloads the list before callback is told.
    */
   @Override
   public final void deleteAutomation(final IAutomation automation, final ResponseCallback<Void> callback) {
      AutomationTypeRef provider = new AutomationTypeRef();
      provider.automationType = automation.getType();
      provider.registerId = automation.getEventRegisterId();

      final WebserviceCall call = new WebserviceCall();
      call.mWebserviceMethod = automation.getDeleteMethod();
      call.mUpdateEntity = provider;
      call.mDeletable = automation;

      webservice.sendCall(call, new AutomationDeleteCallback(this, callback, callback));
   }

   /**
    * Identifies the automation only by its register id and type id, and leaves the automation
    * cache as it is.
    */
   @Override
   public final void runAutomation(final IAutomation automation, final ResponseCallback<Void> callback) {
      RegisterRef ref = new RegisterRef();
      ref.registerId = automation.getEventRegisterId();
      ref.typeId = automation.getType().mTypeId;

      final IWebserviceCall call = WebserviceMethod.RunAutomation.newCall(null, null);
      call.setUpdateEntity(ref);
      webservice.sendCall(call, callback);
   }
   //endregion
}
