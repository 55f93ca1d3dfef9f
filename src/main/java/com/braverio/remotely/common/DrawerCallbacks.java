package com.braverio.remotely.common;

/**
 * Retry, reload request and its query on top of BaseFragment.Checkable.
 */
public interface DrawerCallbacks extends BaseFragment.Checkable {
    void retry();
    void requestReload();
    boolean isReloadRequested();
}
