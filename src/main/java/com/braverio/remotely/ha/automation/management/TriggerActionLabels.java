/*
 * Gives the override description and run-now button both trigger edit holders share.
 */
package com.braverio.remotely.ha.automation.management;

import android.widget.TextView;

public interface TriggerActionLabels
{
    TextView getOverrideDescription();
    TextView getRunNowButton();
}
