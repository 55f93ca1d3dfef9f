/*
 * Automation whose trigger is a plain IAutomationTrigger and which also acts as a
 * WebserviceMethodProvider.
 */
package com.braverio.remotely.ha.automation;

public interface IOnDemandAutomation extends IAutomation<IAutomationTrigger>, WebserviceMethodProvider {
}
