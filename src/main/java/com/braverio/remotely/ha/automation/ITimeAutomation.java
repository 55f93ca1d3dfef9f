/*
 * Automation with a time trigger. TimeAutomation reads the repeats and trigger time from its
 * ITimeAutomationTrigger and formats a repeat summary.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;

import com.braverio.remotely.ha.automation.management.ITimeAutomationTrigger;

import java.util.Set;

import org.joda.time.LocalTime;

public interface ITimeAutomation extends IAutomation<ITimeAutomationTrigger> {

    Set<TimeRepeat> getRepeats();

    boolean hasRepeats();

    LocalTime getTriggerTime();

    CharSequence getRepeatDescription(Resources resources);
}
