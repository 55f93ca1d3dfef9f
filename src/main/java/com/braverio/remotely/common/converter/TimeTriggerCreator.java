/*
 * Gson instance creator for TimeAutomation.Trigger that presets defaults, which Gson keeps for any
 * member missing from the JSON.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.InstanceCreator;
import com.braverio.remotely.ha.automation.TimeAutomation;
import com.braverio.remotely.ha.automation.TimeRepeat;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashSet;

import org.joda.time.LocalTime;

public final class TimeTriggerCreator implements InstanceCreator {

    @Override
    public Object createInstance(Type type) {
        TimeAutomation.Trigger timeTrigger = new TimeAutomation.Trigger();
        // new LocalTime() is the current time in the default time zone.
        timeTrigger.mTriggerTime = new LocalTime();
        // Copying into a HashSet gives a mutable set, unlike the immutable Collections.singleton.
        timeTrigger.mRepeats = new HashSet<TimeRepeat>(Collections.singleton(TimeRepeat.ONCE));
        return timeTrigger;
    }

}
