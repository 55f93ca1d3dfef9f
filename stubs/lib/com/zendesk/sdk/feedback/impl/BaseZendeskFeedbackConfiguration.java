// Stand-in for the Zendesk SDK's contact form configuration, which no registry serves. The app
// supplies the subject its requests are sent with.
package com.zendesk.sdk.feedback.impl;

public abstract class BaseZendeskFeedbackConfiguration {

    public abstract String getRequestSubject();
}
