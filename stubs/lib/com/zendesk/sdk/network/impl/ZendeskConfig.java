// Stand-in for the Zendesk SDK's configuration singleton, which no registry serves. It holds the
// identity the app signs its requests with and the contact form configuration (the request subject).
package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;

public enum ZendeskConfig {
    INSTANCE;

    private BaseZendeskFeedbackConfiguration contactConfiguration;
    private String email;

    public void setContactConfiguration(BaseZendeskFeedbackConfiguration configuration) {
        contactConfiguration = configuration;
    }

    public BaseZendeskFeedbackConfiguration getContactConfiguration() {
        return contactConfiguration;
    }

    /** The requester (by email) of the requests sent from now on, and whose requests are listed. */
    public void setIdentity(String email) {
        // This takes the email itself, while the SDK's setIdentity takes an Identity object.
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
