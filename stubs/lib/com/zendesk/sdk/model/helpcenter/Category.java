// Stand-in for the Zendesk SDK's help center category, which no registry serves. Categories are read
// from the stand-in's help center data file (com/zendesk/helpcenter.json).
package com.zendesk.sdk.model.helpcenter;

public class Category {

    private Long id;

    public Long getId() {
        return id;
    }
}
