/*
 * Joins BaseFragment.Checkable and DrawerCallbacks into one interface and declares no members of
 * its own.
 */
package com.braverio.remotely.common;

public interface CompositeCallbacks extends BaseFragment.Checkable, DrawerCallbacks {

}
