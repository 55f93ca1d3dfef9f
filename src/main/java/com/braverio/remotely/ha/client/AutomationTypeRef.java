/*
 * Gson-mapped pair that holds an automation type, read and written under the JSON key typeId,
 * together with a numeric register id.
 */
package com.braverio.remotely.ha.client;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.ha.automation.create.AutomationType;

public final class AutomationTypeRef {
    @SerializedName("typeId")
    AutomationType automationType;
    @SerializedName("registerId")
    int registerId;
}
