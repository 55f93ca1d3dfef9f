/*
 * Serializable link from an automation to a target. It has an id and an active flag, builds a
 * styled description from resources, and reacts to a selector view.
 */
package com.braverio.remotely.ha.automation;

import android.content.res.Resources;
import android.text.Spannable;

import com.braverio.remotely.ha.automation.management.ConnectionSelectorView;

import java.io.Serializable;

public interface IAutomationConnection extends Serializable {

    int getId();

    void setActive(boolean active);

    Spannable getDescription(Resources resources);

    boolean isActive();

    boolean handleSelection(ConnectionSelectorView selector);
}
