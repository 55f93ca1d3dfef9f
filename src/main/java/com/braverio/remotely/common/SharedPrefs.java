/*
 * Preference key names; keyFor appends a feature's constant name to the prefix, giving for example
 * COMMUNITY_FEATURE_Maintenance.
 */
package com.braverio.remotely.common;

public enum SharedPrefs {

    ACCOUNT_PREFS("ACCOUNT_PREFS"),
    COMMUNITY_FEATURES_PREFIX("COMMUNITY_FEATURE_");

    public String key;

    private SharedPrefs(String key) {
        this.key = key;
    }

    public static String keyFor(CommunityFeatures feature) {
        return COMMUNITY_FEATURES_PREFIX.key + feature.name();
    }

}
