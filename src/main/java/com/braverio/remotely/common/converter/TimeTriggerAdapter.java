/*
 * Gson deserializer that builds a TimeAutomation Trigger from an object with time and repeats
 * fields. Each field goes back to the context, so whatever adapters are registered for LocalTime
 * and TimeRepeat decode the parts, and the results are stored straight into a new Trigger.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.braverio.remotely.ha.automation.TimeAutomation;
import com.braverio.remotely.ha.automation.TimeAutomation.Trigger;
import com.braverio.remotely.ha.automation.TimeRepeat;

import java.lang.reflect.Type;
import java.util.Set;

import org.joda.time.LocalTime;

public final class TimeTriggerAdapter implements JsonDeserializer<TimeAutomation.Trigger> {

    @Override
    public final Trigger deserialize(final JsonElement json, final Type typeOfT,
            final JsonDeserializationContext context) {
        final JsonObject jsonObject = json.getAsJsonObject();

        final LocalTime localTime = context.deserialize(jsonObject.get("time"), LocalTime.class);

        // The anonymous TypeToken subclass keeps the generic Set<TimeRepeat> type, which a plain
        // class literal would lose.
        final Type t = new TypeToken<Set<TimeRepeat>>() {
        }.getType();
        final Set<TimeRepeat> repeats = context.deserialize(jsonObject.get("repeats"), t);
        // Drops the null element left by any repeat entry that decoded to null, so the trigger
        // holds only actual repeats.
        repeats.remove(null);
        final Trigger trigger = new Trigger();
        trigger.mTriggerTime = localTime;
        trigger.mRepeats = repeats;
        return trigger;
    }
}
