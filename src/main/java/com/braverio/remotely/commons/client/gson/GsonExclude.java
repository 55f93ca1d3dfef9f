/*
 * Marker annotation for fields, retained at runtime so AnnotationExclusionStrategy can find it and
 * skip the field.
 */
package com.braverio.remotely.commons.client.gson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GsonExclude
{
}
