/*
 * AndroidAnnotations bean with the base URL; DefaultServerConfig is its singleton subclass.
 */
package com.braverio.remotely.commons.client;

import org.androidannotations.annotations.EBean;

@EBean
public class ServerConfig
{
    /**
     * Root of every web service URL; the endpoint segment and the command path follow it.
     */
    public String baseUrl;
}
