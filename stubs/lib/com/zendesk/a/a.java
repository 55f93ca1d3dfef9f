// Stand-in for the Zendesk SDK's error response (com.zendesk.service.ErrorResponse, shipped under the
// obfuscated name com.zendesk.a.a), which no registry serves. The app only logs b() and d().
package com.zendesk.a;

public class a {

    private final String reason;
    private final int status;

    public a(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }

    /** The reason of the failure. */
    public String b() {
        return reason;
    }

    /** The status code of the failure. */
    public int d() {
        return status;
    }
}
