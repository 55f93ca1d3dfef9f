/*
 * Turns a management tab page definition into its fragment by switching on the page type. TRIGGER,
 * CONNECTION and DESCRIPTION each map to a fragment created through that fragment class's
 * newInstance builder.
 */
package com.braverio.remotely.ha.automation;

import android.support.v4.app.Fragment;

import com.braverio.remotely.ha.automation.management.ConnectionDescriptionFragment;
import com.braverio.remotely.ha.automation.management.ConnectionSelectorFragment;
import com.braverio.remotely.ha.automation.management.IManagementTabPageDefinition;
import com.braverio.remotely.ha.automation.management.TriggerEditFragment;

public class TabPageFragmentFactory implements TabFragmentFactory<IManagementTabPageDefinition> {
    private static final String TAG = TabPageFragmentFactory.class.getSimpleName();

    @Override
    public final Fragment createFragment(IManagementTabPageDefinition page) {
        Fragment retval = null;

        // Only these three page types produce a fragment. Any other type falls through and null is
        // returned, so callers must handle null.
        switch (page.getPageType()) {
        case TRIGGER: {
            // newInstance returns a builder, and getFragment on it produces the actual Fragment.
            retval = TriggerEditFragment.newInstance().getFragment();
            break;
        }

        case CONNECTION: {
            retval = ConnectionSelectorFragment.newInstance().getFragment();
            break;
        }

        case DESCRIPTION: {
            retval = ConnectionDescriptionFragment.newInstance().getFragment();
            break;
        }
        }

        return retval;
    }
}
