/*
 * Turns a tab page definition into the fragment for that page. The definition is cast to a
 * management page definition, its page type picks one of three fragment types, and that type's
 * getFragment result is returned. Every call builds a fresh fragment, and nothing is cached
 * between calls.
 */
package com.braverio.remotely.ha.automation;

import android.support.v4.app.Fragment;

import com.braverio.remotely.ha.automation.management.ConnectionDescriptionFragment;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorFragment;
import com.braverio.remotely.ha.automation.management.IManagementTabPageDefinition;
import com.braverio.remotely.ha.automation.management.ITabPageDefinition;
import com.braverio.remotely.ha.automation.management.TimeTriggerEditFragment;

/**
 * Maps management page types to new fragments.
 */
public class TimeTabPageFactory implements TabFragmentFactory{
    private static final String TAG = TimeTabPageFactory.class.getSimpleName();

    @Override
    public final Fragment createFragment(ITabPageDefinition definition) {
        Fragment fragment = null;
        // The cast throws ClassCastException for any definition that is not an
        // IManagementTabPageDefinition, so only management page definitions may be passed in.
        IManagementTabPageDefinition pageDefinition = (IManagementTabPageDefinition) definition;
        // Page types not listed here yield null. A null page type throws NullPointerException in
        // the switch.
        switch (pageDefinition.getPageType()) {
            case TRIGGER: {
                // Create edit fragment
                fragment = TimeTriggerEditFragment.newInstance().getFragment();
                break;
            }

            case CONNECTION: {
                // Create list selector
                fragment = ConnectionSelectorFragment.newInstance().getFragment();
                break;
            }
            case DESCRIPTION: {
                // Create fragment that shows description
                fragment = ConnectionDescriptionFragment.newInstance().getFragment();
                break;
            }
        }

        return fragment;
    }
}
