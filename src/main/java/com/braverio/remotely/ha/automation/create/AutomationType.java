/*
 * Enumerates the kinds of automation. Each constant binds a numeric type id, a category label and
 * icon, an automation class, a view controller class, a title string and a trigger class. The
 * create methods instantiate these classes by reflection and return null if that fails.
 * createAutomation also seeds time and on-demand automations with their defaults. fromTypeId maps
 * a stored numeric id back to a constant.
 */
package com.braverio.remotely.ha.automation.create;

import android.annotation.SuppressLint;

import com.braverio.remotely.R;
import com.braverio.remotely.ha.automation.AutomationViewController;
import com.braverio.remotely.ha.automation.DeviceAutomation;
import com.braverio.remotely.ha.automation.DeviceAutomationViewBinder;
import com.braverio.remotely.ha.automation.IAutomation;
import com.braverio.remotely.ha.automation.IAutomationTrigger;
import com.braverio.remotely.ha.automation.OnDemandAutomation;
import com.braverio.remotely.ha.automation.OnDemandAutomationHandler;
import com.braverio.remotely.ha.automation.TimeAutomation;
import com.braverio.remotely.ha.automation.TimeAutomationHandler;
import com.braverio.remotely.ha.automation.TimeRepeat;
import com.braverio.remotely.ha.automation.management.ITimeAutomationTrigger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.joda.time.LocalTime;

public enum AutomationType {
    TIME(
            // Type
            2,

            // Category
            R.string.tt_time_category_label,
            R.drawable.trigger_type_time,

            // Classes
            TimeAutomation.class,
            TimeAutomationHandler.class,

            // Label
            R.string.at_time_automation_title_text,

            // Trigger type
            TimeAutomation.Trigger.class),

    /**
     * SENSOR and DEVICE share type id 1 and the same classes, so fromTypeId(1) always returns
     * SENSOR, the first of the two in declaration order.
     */
    SENSOR(
            // Type
            1,

            // Category
            R.string.tt_sensors_category_label,
            R.drawable.trigger_type_sensors,

            // Classes
            DeviceAutomation.class,
            DeviceAutomationViewBinder.class,

            // Label
            R.string.at_sensor_automation_title_text,

            // Trigger type
            DeviceAutomation.Trigger.class),

    DEVICE(
            // Type
            1,

            // Category
            R.string.tt_devices_category_label,
            R.drawable.trigger_type_devices,

            // Classes
            DeviceAutomation.class,
            DeviceAutomationViewBinder.class,

            // Label
            R.string.at_device_automation_title_text,

            // Trigger type
            DeviceAutomation.Trigger.class),

    ON_DEMAND(
            // Type
            4,

            // Category
            R.string.tt_on_demand_category_label,
            R.drawable.trigger_type_on_demand,

            // Classes
            OnDemandAutomation.class,
            OnDemandAutomationHandler.class,

            // Label
            R.string.DEAD_BEEF_STRING_ID,

            // Trigger type
            OnDemandAutomation.Trigger.class),;

    /**
     * The numeric id that fromTypeId matches. It is not unique across constants.
     */
    public final int mTypeId;
    public final int mCategoryLabel;
    final int mCategoryIcon;
    public final Class<? extends IAutomation> mAutomationClass;
    /**
     * The class must have an accessible no-argument constructor, because createViewController
     * builds it with newInstance.
     */
    private final Class<? extends AutomationViewController> mViewControllerClass;
    public final int mAutomationTitleText;
    private final Class<? extends IAutomationTrigger> mTriggerClass;

    private AutomationType(int typeId, int categoryLabel, int categoryIcon,
            Class<? extends IAutomation> automationClass,
            Class<? extends AutomationViewController> viewControllerClass,
            int automationTitleText,
            Class<? extends IAutomationTrigger> triggerClass) {
        mTypeId = typeId;

        mCategoryLabel = categoryLabel;
        mCategoryIcon = categoryIcon;

        mAutomationClass = automationClass;
        mViewControllerClass = viewControllerClass;
        mAutomationTitleText = automationTitleText;
        mTriggerClass = triggerClass;
    }

    private static final String LOG_TAG = AutomationType.class.getSimpleName();

    @SuppressLint("NewApi")
    public AutomationViewController createViewController() {
        AutomationViewController viewController;
        try {
            // If reflection fails, null is returned, and callers such as selectType use the result
            // without checking it.
            viewController = mViewControllerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            viewController = null;
        }

        return viewController;
    }

    @SuppressLint("NewApi")
    public IAutomation createAutomation() {
        IAutomation automation;
        try {
            automation = mAutomationClass.newInstance();
            // The switch reads the type back through getType, so it relies on setType storing this
            // constant.
            automation.setType(this);
            switch (automation.getType()) {
                case TIME: {
                    TimeAutomation timeAutomation = (TimeAutomation) automation;
                    // A new time automation triggers at the current local time and repeats ONCE.
                    // Its trigger must already exist once the automation is constructed.
                    LocalTime triggerTime = new LocalTime();
                    ITimeAutomationTrigger trigger = timeAutomation.mTrigger;
                    trigger.setTriggerTime(triggerTime);
                    // The singleton is copied into a HashSet because Collections.singleton is
                    // immutable, so later code can change the repeats.
                    Set<TimeRepeat> repeats = new HashSet<TimeRepeat>(Collections.singleton(TimeRepeat.ONCE));
                    trigger.setRepeats(repeats);
                    break;
                }
                case ON_DEMAND:
                    OnDemandAutomation od = (OnDemandAutomation) automation;
                    // On-demand automations start with a fixed label. SENSOR and DEVICE need no
                    // seeding here.
                    od.mLabel = "On Demand";
                    break;

                default: {
                    break;
                }
            }
        } catch (InstantiationException|IllegalAccessException e) {
            automation = null;
        }

        return automation;
    }

    @SuppressLint("NewApi")
    public IAutomationTrigger createTrigger() {
        IAutomationTrigger trigger;
        try {
            trigger = mTriggerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            trigger = null;
        }

        return trigger;
    }

    /**
     * Scans the constants in declaration order and returns the first match: 2 gives TIME, 4 gives
     * ON_DEMAND, 1 gives SENSOR, and an unknown id such as 3 gives null.
     */
    public static final AutomationType fromTypeId(int typeId) {
        AutomationType retval = null;
        for (AutomationType type : values()) {
            if (typeId == type.mTypeId) {
                retval = type;
                break;
            }
        }

        return retval;
    }
}
