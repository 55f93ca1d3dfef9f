package com.braverio.remotely.ha.automation;

import com.braverio.remotely.common.WebserviceMethod;

/**
 * IAutomationConverter requires its output type to implement this.
 */
public interface WebserviceMethodProvider {
    WebserviceMethod getWebserviceMethod();
}
