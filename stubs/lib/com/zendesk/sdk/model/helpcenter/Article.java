// Stand-in for the Zendesk SDK's help center article, which no registry serves. Articles are read
// from the stand-in's help center data file (com/zendesk/helpcenter.json).
package com.zendesk.sdk.model.helpcenter;

import java.io.Serializable;

public class Article implements Serializable {

    private Long sectionId;
    private String title;
    private String body;

    public Long getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    /** Shown as the row text of an article list. */
    @Override
    public String toString() {
        return title;
    }
}
