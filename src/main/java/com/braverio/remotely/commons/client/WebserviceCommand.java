/*
 * Describes one web service. A client reads it to build the URL, pick the method, timeout and
 * credentials and parse the reply. newCall makes a call for it.
 */
package com.braverio.remotely.commons.client;

import java.lang.reflect.Type;

/**
 * One web service: its HTTP method (Volley's Request.Method: 0 GET, 1 POST, 2 PUT, 3 DELETE), the
 * path under its endpoint segment, the type the reply is parsed into, the timeout and whether the
 * session's credentials go with it.
 */
public interface WebserviceCommand {

    int getRequestType();

    String getPath();

    Type getResponseType();

    /**
     * AppWebserviceClient uses it as the limit of its one attempt.
     */
    int getTimeoutMs();

    PathSegmentProvider getEndpoint();

    boolean requiresAuth();

    IWebserviceCall newCall();
}
