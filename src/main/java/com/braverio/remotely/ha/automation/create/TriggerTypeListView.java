/*
 * Host contract for the trigger-type grid: the host supplies the types to list and receives the
 * user's pick.
 */
package com.braverio.remotely.ha.automation.create;

import com.braverio.remotely.common.BaseFragment;

import java.util.ArrayList;

public interface TriggerTypeListView extends BaseFragment.Checkable
{
    public abstract void selectType(AutomationType type);

    public abstract ArrayList<AutomationType> getTriggerTypes();
}
