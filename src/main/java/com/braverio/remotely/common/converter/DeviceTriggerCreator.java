/*
 * Gson instance creator that gives Gson an empty DeviceAutomation.Trigger to fill, whatever type
 * is requested.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.InstanceCreator;
import com.braverio.remotely.ha.automation.DeviceAutomation;

import java.lang.reflect.Type;

public final class DeviceTriggerCreator implements InstanceCreator {

    @Override
    public Object createInstance(Type type) {
        return new DeviceAutomation.Trigger();
    }

}
