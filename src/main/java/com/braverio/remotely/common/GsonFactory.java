/*
 * Supplies a Gson configured with custom converters for dates and times, devices, thermostats,
 * automations, notifications and contact methods. getGson registers the adapters on a fresh
 * GsonBuilder in this order: the fixed adapters, then a serializer for the status class of each
 * EventCode, then the two trigger creators, then an annotation-based exclusion strategy. It then
 * builds the result. As an AndroidAnnotations @EBean the class can be injected, and because
 * getGson is final, subclasses such as ContextGsonFactory share this exact configuration.
 */
package com.braverio.remotely.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.braverio.remotely.common.converter.AutomationConnectionAdapter;
import com.braverio.remotely.common.converter.AutomationTypeAdapter;
import com.braverio.remotely.common.converter.AutomationTypeIdAdapter;
import com.braverio.remotely.common.converter.ClientAdapter;
import com.braverio.remotely.common.converter.CommunityFeaturesAdapter;
import com.braverio.remotely.common.converter.ContactMethodAdapter;
import com.braverio.remotely.common.converter.DeviceAdapter;
import com.braverio.remotely.common.converter.DeviceTriggerAdapter;
import com.braverio.remotely.common.converter.DeviceTriggerCreator;
import com.braverio.remotely.common.converter.DeviceTypeAdapter;
import com.braverio.remotely.common.converter.EventStatusAdapter;
import com.braverio.remotely.common.converter.KeyCodeAdapter;
import com.braverio.remotely.common.converter.LocalTimeAdapter;
import com.braverio.remotely.common.converter.NotificationTypeAdapter;
import com.braverio.remotely.common.converter.StatusSerializer;
import com.braverio.remotely.common.converter.ThermostatFanModeAdapter;
import com.braverio.remotely.common.converter.ThermostatModeAdapter;
import com.braverio.remotely.common.converter.ThermostatOperatingStateAdapter;
import com.braverio.remotely.common.converter.ThermostatStatusAdapter;
import com.braverio.remotely.common.converter.TimeRepeatAdapter;
import com.braverio.remotely.common.converter.TimeTriggerAdapter;
import com.braverio.remotely.common.converter.TimeTriggerCreator;
import com.braverio.remotely.commons.client.TypedMarker;
import com.braverio.remotely.commons.client.adapter.DateTimeAdapter;
import com.braverio.remotely.commons.client.gson.AnnotationExclusionStrategy;
import com.braverio.remotely.commons.client.gson.GsonSupplier;
import com.braverio.remotely.commons.ha.device.common.IDevice;
import com.braverio.remotely.commons.ha.device.common.IDeviceStatus;
import com.braverio.remotely.commons.ha.device.common.IDeviceType;
import com.braverio.remotely.commons.ha.device.common.IOperatingState;
import com.braverio.remotely.commons.ha.device.common.IThermostatFanMode;
import com.braverio.remotely.commons.ha.device.common.IThermostatSetting;
import com.braverio.remotely.commons.ha.device.common.IThermostatStatus;
import com.braverio.remotely.commons.ha.device.common.ThermostatOperatingState;
import com.braverio.remotely.ha.automation.AlertConnectionType;
import com.braverio.remotely.ha.automation.EventCode;
import com.braverio.remotely.ha.automation.IAlertConnection;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IDeviceConnection;
import com.braverio.remotely.ha.automation.TimeRepeat;
import com.braverio.remotely.ha.automation.create.AutomationType;
import com.braverio.remotely.ha.automation.management.IDeviceAutomationTrigger;
import com.braverio.remotely.ha.automation.management.ITimeAutomationTrigger;
import com.braverio.remotely.ha.device.common.DeviceType;
import com.braverio.remotely.ha.device.common.IKeyCode;
import com.braverio.remotely.ha.device.thermostat.ThermostatFanMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatMode;
import com.braverio.remotely.ha.device.thermostat.ThermostatStatus;
import com.braverio.remotely.notification.NotificationType;
import com.braverio.remotely.workorder.ContactMethod;

import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.LocalTime;

/**
 * Creates GSON instances with all the type adapters the app needs.
 *
 */
@EBean
public class GsonFactory implements GsonSupplier {

    @Override
    public final Gson getGson() {
        // A new builder, new adapter objects and a new Gson are made on every call, and nothing is
        // cached, so callers that use Gson repeatedly should keep the returned instance.
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // Each object handed to registerTypeAdapter must be a JsonSerializer, JsonDeserializer,
        // InstanceCreator or TypeAdapter, or Gson throws IllegalArgumentException.
        gsonBuilder.registerTypeAdapter(DateTime.class, new DateTimeAdapter());
        gsonBuilder.registerTypeAdapter(TypedMarker.class, new ClientAdapter());

        // registerTypeAdapter matches only the exact declared type, not its subtypes, so both the
        // interface and the concrete class get an adapter; a field declared as DeviceType would
        // otherwise not use the adapter registered for IDeviceType. The same holds for the
        // thermostat pairs below.
        gsonBuilder.registerTypeAdapter(IDeviceType.class, new DeviceTypeAdapter());
        gsonBuilder.registerTypeAdapter(DeviceType.class, new DeviceTypeAdapter());
        gsonBuilder.registerTypeAdapter(CommunityFeatures.class, new CommunityFeaturesAdapter());
        gsonBuilder.registerTypeAdapter(ContactMethod.class, new ContactMethodAdapter());
        // Only the interface is registered, so this adapter applies to values declared as IDevice,
        // such as the GetDevice response and the elements of the ArrayList<IDevice> that
        // GetAllDevices returns.
        gsonBuilder.registerTypeAdapter(IDevice.class, new DeviceAdapter());
        gsonBuilder.registerTypeAdapter(ThermostatFanMode.class, new ThermostatFanModeAdapter());
        gsonBuilder.registerTypeAdapter(IThermostatFanMode.class, new ThermostatFanModeAdapter());
        gsonBuilder.registerTypeAdapter(ThermostatMode.class, new ThermostatModeAdapter());
        gsonBuilder.registerTypeAdapter(IThermostatSetting.class, new ThermostatModeAdapter());
        gsonBuilder.registerTypeAdapter(ThermostatOperatingState.class, new ThermostatOperatingStateAdapter());
        gsonBuilder.registerTypeAdapter(IOperatingState.class, new ThermostatOperatingStateAdapter());
        gsonBuilder.registerTypeAdapter(LocalTime.class, new LocalTimeAdapter());
        gsonBuilder.registerTypeAdapter(TimeRepeat.class, new TimeRepeatAdapter());
        gsonBuilder.registerTypeAdapter(NotificationType.class, new NotificationTypeAdapter());
        // GetAutomations declares its response as ArrayList<IAutomation>, so each list element is
        // read through this adapter.
        gsonBuilder.registerTypeAdapter(IAutomation.class, new AutomationTypeAdapter());
        gsonBuilder.registerTypeAdapter(AutomationType.class, new AutomationTypeIdAdapter());
        gsonBuilder.registerTypeAdapter(IDeviceAutomationTrigger.class, new DeviceTriggerAdapter());
        gsonBuilder.registerTypeAdapter(ITimeAutomationTrigger.class, new TimeTriggerAdapter());
        // One EventStatusAdapter class serves two separate declared types, and each registration
        // gets its own instance.
        gsonBuilder.registerTypeAdapter(IDeviceStatus.class, new EventStatusAdapter());
        gsonBuilder.registerTypeAdapter(AlertConnectionType.class, new EventStatusAdapter());
        gsonBuilder.registerTypeAdapter(ThermostatStatus.class, new ThermostatStatusAdapter());
        gsonBuilder.registerTypeAdapter(IThermostatStatus.class, new ThermostatStatusAdapter());
        gsonBuilder.registerTypeAdapter(IDeviceConnection.class, new AutomationConnectionAdapter());
        gsonBuilder.registerTypeAdapter(IAlertConnection.class, new AutomationConnectionAdapter());
        // GetKeyCodes responses are typed as ArrayList<IKeyCode>, so the list elements go through
        // this adapter.
        gsonBuilder.registerTypeAdapter(IKeyCode.class, new KeyCodeAdapter());


    // one serializer per concrete status class of the event codes
    for (EventCode e: EventCode.values()
        ) {
        // Every EventCode must have a non-null mStatus, or getClass throws NullPointerException.
        // If several codes share a status class, that class is registered again with an equivalent
        // serializer, and Gson consults the latest registration first.
        gsonBuilder.registerTypeAdapter(e.mStatus.getClass(), new StatusSerializer());
    }

        // Both trigger interfaces were already registered above with the trigger adapters. Gson
        // keeps instance creators apart from serializers and deserializers, so if these objects
        // are InstanceCreators both registrations stay in effect; otherwise the later registration
        // is consulted first.
        gsonBuilder.registerTypeAdapter(IDeviceAutomationTrigger.class, new DeviceTriggerCreator());
        gsonBuilder.registerTypeAdapter(ITimeAutomationTrigger.class, new TimeTriggerCreator());
        AnnotationExclusionStrategy skipper = new AnnotationExclusionStrategy();
        // setExclusionStrategies applies the strategy to both serialization and deserialization;
        // AnnotationExclusionStrategy decides which fields or classes are skipped.
        gsonBuilder.setExclusionStrategies(skipper);

        return gsonBuilder.create();
    }
}
