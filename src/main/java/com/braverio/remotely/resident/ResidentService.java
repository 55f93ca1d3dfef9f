/*
 * Contract for resident operations: fetching and saving the profile, registering a device token,
 * checking and loading community features, and starting the data preload. Results come back
 * through ResponseCallback, except for hasFeature and getResident, which answer at once.
 */
package com.braverio.remotely.resident;

import com.braverio.remotely.common.CommunityFeatures;
import com.braverio.remotely.commons.client.responsecallback.ResponseCallback;

import java.util.HashSet;

public interface ResidentService {

    void fetchResident(ResponseCallback<Resident> callback);

    void saveResident(Resident resident, ResponseCallback<Void> callback);

    void registerDevice(String token, ResponseCallback<Void> callback);

    boolean hasFeature(CommunityFeatures feature);

    Resident getResident();

    void fetchCommunityFeatures(ResponseCallback<HashSet<CommunityFeatures>> callback);

    void preloadData(ResponseCallback<Void> callback);
}
