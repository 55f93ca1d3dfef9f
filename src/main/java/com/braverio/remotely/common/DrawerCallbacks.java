package com.braverio.remotely.common;

/**
 * Show, hide and visibility query on top of BaseFragment.Checkable.
 */
public interface DrawerCallbacks extends BaseFragment.Checkable {
    void show();
    void hide();
    boolean isVisible();
}
