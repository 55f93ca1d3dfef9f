/*
 * Automation trigger holding a local time of day and a set of repeats, each readable and
 * replaceable.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.ha.automation.IAutomationTrigger;
import com.braverio.remotely.ha.automation.TimeRepeat;

import java.util.Set;

import org.joda.time.LocalTime;

public interface ITimeAutomationTrigger extends IAutomationTrigger {

    LocalTime getTriggerTime();

    void setTriggerTime(LocalTime localTime);

    Set<TimeRepeat> getRepeats();

    void setRepeats(Set<TimeRepeat> timeRepeats);
}
