/*
 * Marker interface that declares no methods; it only makes implementers Serializable.
 */
package com.braverio.remotely.ha.client;

import java.io.Serializable;

public interface IRetriableClient extends Serializable {}
