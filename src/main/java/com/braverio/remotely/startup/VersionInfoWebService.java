/*
 * Fetches version info by sending a Version call with platform, OS and app version parameters
 * through webserviceCaller, which passes the response straight to the caller's callback.
 */
package com.braverio.remotely.startup;

import com.braverio.remotely.common.WebserviceMethod;
import com.braverio.remotely.commons.client.IWebserviceCall;
import com.braverio.remotely.commons.client.WebserviceMethodType;
import com.braverio.remotely.commons.client.WebserviceAsyncClient;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.HashMap;

import org.androidannotations.annotations.EBean;

@EBean
public class VersionInfoWebService implements VersionInfoSource {

    @Override
    public void fetchVersionInfo(ResponseCallback<VersionInfo> callback) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("platform", "R");
        params.put("os", "A");
        params.put("appVersion", String.valueOf(WebserviceMethodType.getMaxApiVersion()));

        IWebserviceCall call = WebserviceMethod.Version.newCall(params, null);
        // webserviceCaller must be set before this call, as StartupActivity_ does for the shared
        // instance.
        webserviceCaller.sendCall(call, callback);
    }

    WebserviceAsyncClient webserviceCaller;
}
