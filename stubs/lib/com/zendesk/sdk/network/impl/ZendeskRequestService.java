// Stand-in for the Zendesk SDK's request (ticket) service, which no registry serves. Instead of a
// Zendesk server it keeps the requests sent through the contact form in memory, each signed with the
// identity set in ZendeskConfig, and lists the requests of the current identity.
package com.zendesk.sdk.network.impl;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;

public class ZendeskRequestService {

    /** Told when a list of requests starts loading, how many it got, or why it failed. */
    public interface RequestLoadingListener {
        void onLoadStarted();

        void onLoadFinished(int count);

        void onLoadError(ErrorResponse error);
    }

    /** A request sent through the contact form. */
    public static final class Request {
        final String subject;
        final String description;
        final String requesterEmail;

        Request(String subject, String description, String requesterEmail) {
            this.subject = subject;
            this.description = description;
            this.requesterEmail = requesterEmail;
        }

        /** Shown as the row text of a request list. */
        @Override
        public String toString() {
            return subject == null ? description : subject + "\n" + description;
        }
    }

    /**
     * Requests live only in this static list and are lost when the process ends; the SDK's service
     * keeps them on the Zendesk server.
     */
    private static final List<Request> requests = new ArrayList<Request>();

    public void createRequest(String subject, String description, ZendeskCallback<Request> callback) {
        if (description == null || description.trim().length() == 0) {
            callback.onError(new ErrorResponse("A request needs a description", 422));
            return;
        }
        Request request = new Request(subject, description.trim(), ZendeskConfig.INSTANCE.getEmail());
        synchronized (requests) {
            requests.add(request);
        }
        callback.onSuccess(request);
    }

    public void getAllRequests(ZendeskCallback<List<Request>> callback) {
        String email = ZendeskConfig.INSTANCE.getEmail();
        List<Request> mine = new ArrayList<Request>();
        synchronized (requests) {
            for (Request request : requests) {
                if (email == null ? request.requesterEmail == null : email.equals(request.requesterEmail)) {
                    mine.add(request);
                }
            }
        }
        callback.onSuccess(mine);
    }
}
