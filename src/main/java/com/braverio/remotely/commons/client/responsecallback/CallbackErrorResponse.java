/*
 * Mutable error payload for a failed webservice call. Public fields hold an error code, message
 * and raw bytes, and the failed call is reached through the interface accessors.
 */
package com.braverio.remotely.commons.client.responsecallback;

import com.braverio.remotely.commons.client.IWebserviceCall;

public class CallbackErrorResponse implements ICallbackErrorResponse
{
    public IWebserviceCall mCall;

    public int mErrorCode;

    public String mMessage;

    public byte[] mData;

    @Override
    public final IWebserviceCall getCall()
    {
        return mCall;
    }

    @Override
    public final void setCall(IWebserviceCall webserviceCall)
    {
        mCall = webserviceCall;
    }
}
