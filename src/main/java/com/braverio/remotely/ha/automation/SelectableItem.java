/*
 * Contract for an item that exposes a name and a selected state callers can both read and change.
 */
package com.braverio.remotely.ha.automation;

/**
 * Read and write access to a selected flag, plus a name.
 */
public interface SelectableItem {
    boolean isSelected();

    void setSelected(boolean selected);

    String getName();
}
