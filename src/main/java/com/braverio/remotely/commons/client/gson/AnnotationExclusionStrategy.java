/*
 * Gson exclusion strategy that skips each field carrying the runtime-retained GsonExclude
 * annotation.
 */
package com.braverio.remotely.commons.client.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

public final class AnnotationExclusionStrategy implements ExclusionStrategy
{
    @Override
    public final boolean shouldSkipField(FieldAttributes f)
    {
        Annotation ann = f.getAnnotation(GsonExclude.class);
        return ann != null;
    }

    @Override
    public final boolean shouldSkipClass(Class<?> paramClass)
    {
        // Whole classes are never excluded; only marked fields are.
        return false;
    }
}
