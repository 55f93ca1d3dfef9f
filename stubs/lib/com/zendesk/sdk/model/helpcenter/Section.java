// Stand-in for the Zendesk SDK's help center section, which no registry serves. Sections are read
// from the stand-in's help center data file (com/zendesk/helpcenter.json).
package com.zendesk.sdk.model.helpcenter;

public class Section {

    private Long id;
    private Long categoryId;
    private String name;

    public Long getId() {
        return id;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    /** Shown as the row text of a section list. */
    @Override
    public String toString() {
        return name;
    }
}
