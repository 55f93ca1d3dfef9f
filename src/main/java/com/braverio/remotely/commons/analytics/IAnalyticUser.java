/*
 * Supplies the id, gender and birthday that FlurryAnalytics.setUser reports; each gender carries
 * the byte FlurryAnalytics passes to setGender.
 */
package com.braverio.remotely.commons.analytics;

import org.joda.time.DateTime;

public interface IAnalyticUser {

    int getUserId();

    Gender getGender();

    DateTime getBirthday();

    enum Gender {
        UNKNOWN((byte) -1),
        MALE((byte) 1),
        FEMALE((byte) 0);

        byte mFlurryGender;

        Gender(byte flurryGender) {
            mFlurryGender = flurryGender;
        }
    }
}
