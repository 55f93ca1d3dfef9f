/*
 * Error response that additionally holds an entity and its typed errors in private fields.
 */
package com.braverio.remotely.commons.client.responsecallback;

import com.braverio.remotely.commons.client.TypedMarker;

public class EntityCallbackErrorResponse<T> extends CallbackErrorResponse
{
    private T mEntity;

    private TypedMarker<T> mEntityErrors;
}
