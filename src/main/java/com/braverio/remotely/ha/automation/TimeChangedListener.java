/*
 * Writes time-picker changes into the automation's trigger. Each change builds a LocalTime from
 * the picked hour and minute with zero seconds; for example, 7 and 30 become 07:30:00. That time
 * is stored into the existing trigger object in place, and the trigger is then passed to the edit
 * view.
 */
package com.braverio.remotely.ha.automation;

import android.widget.TimePicker;

import com.braverio.remotely.ha.automation.management.TimeTriggerEditView;

import org.joda.time.LocalTime;

final class TimeChangedListener implements TimePicker.OnTimeChangedListener {

    final TimeAutomationHandler handler;
    final ITimeAutomation automation;
    final TimeTriggerEditView editView;

    TimeChangedListener(TimeAutomationHandler handler, ITimeAutomation automation, TimeTriggerEditView editView) {
        this.handler = handler;
        this.automation = automation;
        this.editView = editView;
    }

    @Override    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        LocalTime triggerTime = new LocalTime(hourOfDay, minute);
        // The automation's trigger must be a TimeAutomation.Trigger, or this cast throws
        // ClassCastException.
        TimeAutomation.Trigger trigger = (TimeAutomation.Trigger) automation.getTrigger();
        trigger.mTriggerTime = triggerTime;
        editView.setTrigger(trigger);
    }

}
