// Stand-in for the Zendesk SDK's error response (com.zendesk.service.ErrorResponse), which no registry
// serves. The app only logs getReason() and getStatus().
package com.zendesk.service;

public class ErrorResponse {

    private final String reason;
    private final int status;

    public ErrorResponse(String reason, int status) {
        this.reason = reason;
        this.status = status;
    }

    /** The reason of the failure. */
    public String getReason() {
        return reason;
    }

    /** The status code of the failure. */
    public int getStatus() {
        return status;
    }
}
