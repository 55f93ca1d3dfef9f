/*
 * buildUrl places this segment before each command path.
 */
package com.braverio.remotely.commons.client;

/**
 * Gives the URL segment, such as "rb4/", that comes between the base URL and a command's path.
 */
public interface PathSegmentProvider {

    String getSegment();
}
