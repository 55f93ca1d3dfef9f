/*
 * Top-level resident record parsed from JSON, where the resident object holds the profile and
 * preferences holds the notification flags. It exposes id, gender and birthday to analytics
 * through IAnalyticUser.
 */
package com.braverio.remotely.resident;

import com.google.gson.annotations.SerializedName;
import com.braverio.remotely.commons.analytics.IAnalyticUser;

import java.io.Serializable;

import org.joda.time.DateTime;

public class Resident implements Serializable, IAnalyticUser {
    @SerializedName("resident")
    public ResidentInfo mResidentInfo = new ResidentInfo();

    @SerializedName("preferences")
    public NotificationPreferences mNotificationPreferences;

    @Override
    public final int getUserId() {
        return mResidentInfo.id;
    }

    @Override
    public final Gender getGender() {
        // Only the exact codes M and F are recognised, so anything else, including null, gives
        // UNKNOWN. A missing ResidentInfo gives null instead.
        if (mResidentInfo == null) { return null; }
        return "M".equals(mResidentInfo.gender) ? Gender.MALE : ("F".equals(mResidentInfo.gender) ? Gender.FEMALE : Gender.UNKNOWN);
    }

    @Override
    public final DateTime getBirthday() {
        return mResidentInfo == null ? null : mResidentInfo.birthday;
    }
}
