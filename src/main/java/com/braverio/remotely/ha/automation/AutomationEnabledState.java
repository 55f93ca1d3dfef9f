package com.braverio.remotely.ha.automation;

/**
 * Read and write access to an enabled flag, plus a name.
 */
public interface AutomationEnabledState {
    boolean isEnabled();

    void setEnabled(boolean arg);

    String getName();
}
