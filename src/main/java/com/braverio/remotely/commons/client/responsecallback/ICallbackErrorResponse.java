/*
 * Serializable error result given to callbacks, exposing the webservice call that produced it.
 */
package com.braverio.remotely.commons.client.responsecallback;

import com.braverio.remotely.commons.client.IWebserviceCall;

import java.io.Serializable;

public interface ICallbackErrorResponse extends Serializable
{
    public IWebserviceCall getCall();

    public void setCall(IWebserviceCall webserviceCall);
}
