/*
 * Community features a resident may have, each with a numeric id, a short code and a description;
 * None marks items that need no feature.
 */
package com.braverio.remotely.common;

public enum CommunityFeatures {
    None(-1, null, null),
    Maintenance(2, "MR", "Maintenance Request"),
    ResidentBuddy(19, "RB", "Resident Buddy"),
    HomeAutomation(20, "HA", "Home Automation");

    private int mId;
    private String mCode;
    private String mDescription;

    private CommunityFeatures(int id, String code, String description) {
        mId = id;
        mCode = code;
        mDescription = description;
    }

    public static final CommunityFeatures fromId(int id) {
        for (CommunityFeatures f : values()) {
            if (f.mId == id)
                return f;
        }
        // An unknown id gives null, not None; only -1 maps to None.
        return null;
    }

    @Override
    public final String toString() {
        // Prints, for example, CommunityFeatures{mId=2, mCode='MR', mDescription='Maintenance
        // Request'}.
        return "CommunityFeatures{" +
                "mId=" + mId +
                ", mCode='" + mCode + '\'' +
                ", mDescription='" + mDescription + '\'' +
                '}';
    }
}
