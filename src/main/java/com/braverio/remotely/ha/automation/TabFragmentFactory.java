/*
 * Builds the Fragment that shows one tab page, chosen from a page definition of type T.
 */
package com.braverio.remotely.ha.automation;

import android.support.v4.app.Fragment;

import com.braverio.remotely.ha.automation.management.ITabPageDefinition;

public interface TabFragmentFactory<T extends ITabPageDefinition> {
    Fragment createFragment(T definition);
}
