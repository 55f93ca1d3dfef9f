/*
 * Contract for objects that supply a Fragment and can be asked to refresh.
 */
package com.braverio.remotely.common;

import android.support.v4.app.Fragment;

public interface FragmentProvider {
    Fragment getFragment();
    void refresh();
}
