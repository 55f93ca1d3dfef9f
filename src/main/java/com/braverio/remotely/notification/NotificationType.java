/*
 * Known notification kinds, each holding the code the webservice uses, which is sent back when
 * marking a notification read.
 */
package com.braverio.remotely.notification;

public enum NotificationType {
    Workorder("W");

    String mWebserviceCode;

    private NotificationType(String code) {
        mWebserviceCode = code;
    }

    /**
     * Linear scan over the constants; an unknown or null code returns null.
     */
    public static NotificationType fromWebserviceCode(String code) {
        for (NotificationType type : NotificationType.values()) {
            if (type.mWebserviceCode.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
