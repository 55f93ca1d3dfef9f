/*
 * Fetches the version alert asynchronously and delivers it to the given callback.
 */
package com.braverio.remotely.startup;

import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

public interface VersionInfoSource {
    void fetchVersionInfo(ResponseCallback<VersionInfo> callback);
}
