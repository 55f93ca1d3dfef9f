/*
 * Host contract for the time query screen: the chosen time, read and written through the picker,
 * the repeat set, and the repeat tap.
 */
package com.braverio.remotely.ha.automation.management;

import com.braverio.remotely.common.BaseFragment;
import com.braverio.remotely.ha.automation.TimeRepeat;

import java.util.Set;

import org.joda.time.LocalTime;

public interface TimeQueryView extends BaseFragment.Checkable
{
    public void setTime(LocalTime time);
    public LocalTime getTime();
    public Set<TimeRepeat> getRepeats();
    void onRepeatClicked();
}
