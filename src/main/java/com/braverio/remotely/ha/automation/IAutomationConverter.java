/*
 * Generic conversion hook from an automation to the provider sent to the web service.
 */
package com.braverio.remotely.ha.automation;

/**
 * Turns an automation of type T into a WebserviceMethodProvider of type U.
 */
public interface IAutomationConverter<T extends IAutomation, U extends WebserviceMethodProvider> {
    U convert(T source);
}
