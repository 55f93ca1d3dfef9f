/*
 * Reads a JSON object into a CommunityFeatures value using only its integer id member, looked up
 * through CommunityFeatures.fromId; all other members are ignored.
 */
package com.braverio.remotely.common.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.braverio.remotely.common.CommunityFeatures;

import java.lang.reflect.Type;

public final class CommunityFeaturesAdapter implements JsonDeserializer {

    @Override
    public final Object deserialize(JsonElement json, Type unused, JsonDeserializationContext context) {
        JsonObject jsonObject = json.getAsJsonObject();

        int id = jsonObject.get("id").getAsInt();
        // The lookup's result is returned unchanged, including for an id it does not know.
        CommunityFeatures feature = CommunityFeatures.fromId(id);

        return feature;
    }

}
