package com.braverio.remotely.commons.client;

/**
 * Marks a value parsed for type T; implementations carry the parsed data themselves.
 */
public interface TypedMarker<T> {
}
