/*
 * Joins both host contracts, so one host serves the details frame and its panes.
 */
package com.braverio.remotely.ha.device.common;

public interface DeviceDetailsView extends SwitchableDetailsPresenter, com.braverio.remotely.ha.device.details.DeviceDetailsView {
}
