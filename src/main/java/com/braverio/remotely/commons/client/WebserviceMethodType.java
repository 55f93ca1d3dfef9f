/*
 * Lists URL path segments for webservice methods, each paired with an API version. getSegment
 * returns the segment, and getMaxApiVersion returns the highest version.
 */
package com.braverio.remotely.commons.client;

public enum WebserviceMethodType implements PathSegmentProvider{
    RB4("rb4/", 3),
    HA("sl/", 3),
    HA_V4("v4/sl/", 4),
    HA_V5("v5/sl/", 5),
    ;

    private final String mUrlSuffix;
    private final int mApiVersion;

    private WebserviceMethodType(String urlSuffix, int apiVersion) {
        mUrlSuffix = urlSuffix;
        mApiVersion = apiVersion;
    }

    @Override
    public final String getSegment() {
        return mUrlSuffix;
    }

    public static int getMaxApiVersion() {
        // Scans every constant starting from 0; with the constants shown it returns 5.
        int max = 0;
        WebserviceMethodType[] values = WebserviceMethodType.values();
        for (WebserviceMethodType value : values) {
            if (value.mApiVersion > max) {
                max = value.mApiVersion;
            }
        }
        return max;
    }
}
