/*
 * A Closeable that DevicesWidgetService closes to make a pending device-load callback ignore its
 * reply.
 */
package com.braverio.remotely.widget.service;

import java.io.Closeable;

public interface WidgetSubscription extends Closeable { ; }
