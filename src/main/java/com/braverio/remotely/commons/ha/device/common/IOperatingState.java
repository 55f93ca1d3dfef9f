package com.braverio.remotely.commons.ha.device.common;

/**
 * A labeled thermostat operating state.
 */
public interface IOperatingState extends ILabeled
{
}
